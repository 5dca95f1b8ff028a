/*
 * Splash screen that decides when to open MainActivity. It starts the shimmer animation and a
 * billing helper. On the first launch it waits three seconds. On later launches it loads an ad and
 * races several countdown timers and ad callbacks. Every path ends in navigateToMain, and its
 * finished flag makes sure only the first caller starts MainActivity and closes the splash.
 * Billing results can set the remove-ad preference at any point.
 */
package com.pribelio.moviemaker.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.external.ads.loader.AdEventListener;
import com.pribelio.moviemaker.external.ads.loader.FacebookAdLoader;
import com.pribelio.moviemaker.external.billing.BillingHelper;
import com.pribelio.moviemaker.external.billing.BillingListener;
import com.pribelio.moviemaker.util.PrefUtils;

import java.util.List;

public class SplashActivity extends BaseActivity implements AdEventListener, BillingListener {

    @BindView(R.id.adContainer)
    ViewGroup mAdViewContainer;
    @BindView(R.id.tvTimer)
    Button mTvTimer;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerLayout;

    /**
     * splashTimer runs for four seconds from the ad request. fallbackTimer runs for three seconds
     * and starts when the ad loads or is clicked. Both end in navigateToMain.
     */
    private CountDownTimer splashTimer, fallbackTimer;
    private BillingHelper billingHelper;
    private FacebookAdLoader adLoader;
    /**
     * Set by the first navigateToMain call. Every later call then does nothing.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);
        // start timers
        startTimers();
        startSplash();
    }

    private void startTimers() {
        // The ticks are ignored, and only onFinish matters. If no ad is presented within 4000 ms,
        // this timer opens the main screen.
        splashTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                navigateToMain();
            }
        };

        fallbackTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                navigateToMain();
            }
        };
    }

    /**
     * Load ad
     */
    private void loadAd() {
        adLoader = new FacebookAdLoader(this, mAdViewContainer, "YOUR_FB_PLACEMENT_ID_2", R.layout.ad_facebook_splash,
                "YOUR_ADMOB_AD_UNIT_ID");
        // splashTimer starts straight after the request, so a slow or failing ad load cannot hold
        // up the splash.
        adLoader.load(2, this);
        splashTimer.start();
    }

    @Override
    protected String getScreenName() {
        return "Splash screen";
    }

    @Override
    public void onAdError(int reason) {
    }

    @Override
    public void onPermissionGranted(int requestCode) {}

    @Override
    public void onAdLoaded(String placeId) {
        fallbackTimer.start();
    }

    @Override
    public void onAdClicked(String placeId) {
        fallbackTimer.start();
    }

    @Override
    public void onAdPresented(int type) {
        // A presented ad cancels the four- and three-second timers and replaces them with a visible
        // six-second countdown. Each tick shows the whole seconds left, so 4999 ms displays as "4".
        splashTimer.cancel();
        fallbackTimer.cancel();
        mTvTimer.setVisibility(View.VISIBLE);
        new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvTimer.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                navigateToMain();
            }
        }.start();
    }

    @Override
    public void onAdSkipped(int type) {
        // A skipped ad opens the main screen at once.
        navigateToMain();
    }

    /**
     * Timers and ad callbacks may each call this method. Synchronizing with the flag means
     * MainActivity is started and the splash is finished exactly once.
     */
    private synchronized void navigateToMain() {
        if (!finished) {
            finished = true;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    protected void startSplash() {
        // The shimmer is given a 3000 ms duration before it is started.
        mShimmerLayout.setDuration(3000);
        mShimmerLayout.startShimmerAnimation();
        // The billing helper is created on every launch, so purchase checks also run on the first
        // launch.
        this.billingHelper = new BillingHelper(this, this);
        // The first launch shows no ad. After three seconds the first-launch flag is cleared, so
        // the next launch takes the ad path.
        if (PrefUtils.isFirstTimeLaunch()) {
            CountDownTimer timer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    PrefUtils.setFirstTimeLaunch(false);
                    navigateToMain();
                    startActivity(new Intent(SplashActivity.this, AboutUsActivity.class));
                }
            };
            timer.start();
        } else {
            loadAd();
        }
    }

    @Override
    public void onBillingReady() {
        // The helper connects only after it reports that it is ready.
        this.billingHelper.connect();
    }

    @Override
    public void onPurchasesQueried(List<Purchase> purchases) {
        // A null or empty purchase list changes nothing. The preference is only ever set to true
        // here and is never cleared.
        if (purchases != null) {
            if (!purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    if (purchase.getSku().equals("sku_remove_ad")) {
                        PrefUtils.saveBoolean("PREF_REMOVE_AD", true);
                    }
                }
            }
        }
    }
}
