/*
 * Common base for the app's screens. On create it requests window content transitions, hides the
 * status bar, reads the "MEDIA_KEY" and "ACTION_TYPE" extras (defaulting to 200 and 100), reports
 * the screen name to analytics and starts Crashlytics. It runs permission requests, records per
 * request code which message to show on denial, and calls the subclass's onPermissionGranted once
 * all are granted. onExpand animates expandView, which a subclass must assign.
 */
package com.pribelio.moviemaker.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.crashlytics.android.Crashlytics;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.external.ads.loader.AdEventListener;
import com.pribelio.moviemaker.external.services.engine.EngineController;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.views.anim.ResizeAnimation;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements Animation.AnimationListener, AdEventListener {
    /**
     * Static, so one selection list is shared by every subclass instance across screens;
     * VideoLibraryActivity clears it on create.
     */
    protected static ArrayList<MediaSource> selectedItems = new ArrayList<>();

    protected int mediaKey;
    protected int actionType;
    protected boolean expanded;
    View expandView;            //FrameLayout for Expanding
    protected View expandedButton;
    protected boolean finishRequested;
    protected boolean paused;
    protected EngineController analyticsTracker = MainApplication.getInstance().getEngine();

    /**
     * Maps a permission request code to the string resource shown in the Snackbar.
     * requestPermissionsWithRationale fills it, and it is read when results arrive.
     */
    private SparseIntArray permissionMessages;

    protected abstract String getScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        expanded = false;
        expandedButton = null;

        // requestFeature must come before any content is set, so subclasses call setContentView
        // only after super.onCreate returns.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        // Both helpers are private, so these calls always run this class's versions even when a
        // subclass declares methods with the same names.
        configureSystemUi();
        setupHook();

        permissionMessages = new SparseIntArray();
        // Subclasses read mediaKey and actionType after super.onCreate, which is when these values
        // become available.
        mediaKey = getIntent().getIntExtra("MEDIA_KEY", 200);
        actionType = getIntent().getIntExtra("ACTION_TYPE", 100);
        analyticsTracker.trackScreen(getScreenName());

        Fabric.with(this, new Crashlytics());
    }

    // Wrap the context so Calligraphy fonts apply
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupHook() {
    }

    private void configureSystemUi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {  // if lower than Jelly Bean
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PERMISSION_GRANTED is 0 and a denied entry is -1, so the sum is 0 only when every
        // permission was granted. Two denials give -2.
        int sum = 0;
        for (int i : grantResults) {
            sum += i;
        }

        if (grantResults.length > 0 && sum == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        }
        else {
            // Denied: offer a shortcut to the app's settings page
            final Snackbar bar = Snackbar.make(findViewById(android.R.id.content), permissionMessages.get(requestCode), Snackbar.LENGTH_INDEFINITE);
            bar.setAction("ENABLE", view -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }).show();
        }
    }

    public void requestPermissionsWithRationale(String[] permissions, int messageId, final int requestCode) {
        // Stored before requesting, so onRequestPermissionsResult can find the message id for this
        // code when a denial comes back.
        permissionMessages.put(requestCode, messageId);

        // The per-permission values are added, and a total other than PERMISSION_GRANTED triggers
        // a request. If any permission wants a rationale, the request waits for the Snackbar's
        // GRANT action.
        int sum = 0;
        boolean shouldRationale = false;
        for (String permission : permissions) {
            sum += android.support.v4.content.ContextCompat.checkSelfPermission(this, permission);
            shouldRationale = shouldRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        if (sum != PackageManager.PERMISSION_GRANTED) {
            if (shouldRationale) {
                final Snackbar bar = Snackbar.make(findViewById(android.R.id.content), messageId, Snackbar.LENGTH_INDEFINITE);
                bar.setAction("GRANT", view -> ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode)).show();
            } else {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
            }
        } else {
            onPermissionGranted(requestCode);
        }
    }

    public abstract void onPermissionGranted(int requestCode);

    public void closeActivity() {
        finishRequested = true;
        finish();
    }

    /**
     * Sets the screen's toolbar as its action bar, so the title and the back arrow show in it.
     */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Called by VideoViewFragment when its video can't be played: the screen closes.
     */
    public void handleVideoUnavailable() {
        closeActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Ads listener: a screen that loads an ad without its own listener hears the result here.
     */
    @Override
    public void onAdError(int code) {
    }

    @Override
    public void onAdLoaded(int type) {
    }

    public void onExpand(View button) {
        Logger.logInfo("onExpand " + !expanded);

        // if target view is not "null" for Expanded
        if (expandView != null) {
            Animation anim;

            if (!expanded) {
                // Expanding animates from 0 to five times the current measured height, so 100 px
                // measured gives 500. Collapsing goes from the measured height back to the fifth
                // of it, the height it expanded from.
                int deltaY = expandView.getMeasuredHeight() * 5;
                anim = new ResizeAnimation(expandView, 0, deltaY);
            } else {
                int deltaY = expandView.getMeasuredHeight();
                anim = new ResizeAnimation(expandView, deltaY, deltaY / 5);
            }

            // The flag flips as soon as the animation starts; the animation callbacks below do
            // nothing.
            expanded = !expanded;
            expandedButton = button;

            anim.setInterpolator(new AccelerateInterpolator());
            anim.setAnimationListener(this);
            anim.setDuration(300);
            expandView.setAnimation(anim);
            expandView.startAnimation(anim);

            // Turns the button half a turn each time, wrapping at 360. 270 becomes 90, and two
            // taps restore the original angle.
            float rotation = (button.getRotation() + 180) % 360;
            button.setRotation(rotation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
