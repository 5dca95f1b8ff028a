/*
 * Settings screen. onCreate inflates the layout, binds the views, sets up the toolbar and back
 * action, puts a SettingsFragment into the container and then, unless the "ad_setting" preference
 * is off, asks for an ad in the ad container.
 * ButterKnife.bind must run before setUpViews and loadAd, because both of them read the bound
 * fields.
 */
package com.pribelio.moviemaker.views.activities;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.external.ads.loader.FacebookAdLoader;
import com.pribelio.moviemaker.util.ActivityUtils;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.views.fragments.SettingsFragment;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.adContainer)
    LinearLayout mAdView;
    @BindView(R.id.setting_root)
    LinearLayout mRootLayout;
    @BindView(R.id.setting_container)
    FrameLayout mSettingContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Read from preferences once, when the activity is constructed. It is true when the key has
     * never been saved.
     */
    private boolean showAd = PrefUtils.getBoolean("ad_setting", true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setUpViews();
        loadAd();
    }

    @Override
    protected String getScreenName() {
        return "Setting screen";
    }

    private void loadAd() {
        if (showAd) {
            // The loader is given the bound ad container and the ad item layout, and load is
            // called with no listener argument.
            new FacebookAdLoader(this, mAdView, "YOUR_FB_PLACEMENT_ID_1", R.layout.item_album_ad,
                    "YOUR_ADMOB_AD_UNIT_ID")
                    .load(2, null);
        }
    }

    @Override
    public void onAdError(int reason) {

    }

    @Override
    public void onPermissionGranted(int requestCode) {}

    /**
     * The toolbar must be set up before setTitle and the back listener, since both act on it.
     */
    private void setUpViews() {
        setupToolbar(mToolbar);
        ActivityUtils.setBackListener(this, v -> finish());
        setTitle(getString(R.string.settings_label));
        // This is the platform fragment manager, not the support one. replace swaps out anything
        // already in setting_container instead of stacking a second fragment on top.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.setting_container, new SettingsFragment());
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
