/*
 * Runs the sign-in inside the app and hands its outcome back through setResult, so only a caller
 * that started this activity for a result receives the token or the cancel.
 */
package com.pribelio.moviemaker.views.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.instagram.api.InstagramClient;

/**
 * Instagram sign-in page: a WebView on the API host's authorize page (implicit flow). When the page
 * sends the browser to the redirect URI with "#access_token=...", the token is returned with
 * RESULT_OK under "INSTAGRAM_EXTRA_ACCESS_TOKEN"; a redirect without a token cancels.
 */
public class InstagramAuthActivity extends BaseActivity {
    private static final String CLIENT_ID = "YOUR_INSTAGRAM_CLIENT_ID";
    private static final String REDIRECT_URI = "moviemaker://instagram-auth";
    /**
     * The token is taken as the whole rest of the URL after this marker.
     */
    private static final String TOKEN_MARKER = "#access_token=";

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.progress_bar)
    View mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_auth);
        ButterKnife.bind(this);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true only for the redirect URI, so the WebView never loads it; every
                // other URL loads normally inside the view.
                return handleRedirect(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the progress view once any page finishes; nothing here shows it again.
                mProgressView.setVisibility(View.GONE);
            }
        });
        // appendQueryParameter encodes each value, so the redirect URI travels as
        // moviemaker%3A%2F%2Finstagram-auth; response_type=token asks for the token in the
        // redirect's fragment.
        mWebView.loadUrl(Uri.parse(InstagramClient.getApiHost()).buildUpon()
                .appendEncodedPath("oauth/authorize/")
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("response_type", "token")
                .build().toString());
    }

    @Override
    protected String getScreenName() {
        return "Instagram login screen";
    }

    /**
     * Nothing is requested from this screen, so a granted permission needs no action.
     */
    @Override
    public void onPermissionGranted(int requestCode) {}

    private boolean handleRedirect(String url) {
        // A prefix match, so the redirect counts with any query or fragment after it.
        if (!url.startsWith(REDIRECT_URI)) {
            return false;
        }
        int at = url.indexOf(TOKEN_MARKER);
        if (at < 0) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("INSTAGRAM_EXTRA_ACCESS_TOKEN",
                    url.substring(at + TOKEN_MARKER.length())));
        }
        // Finishing in both branches hands the chosen result straight back to the caller.
        finish();
        return true;
    }
}
