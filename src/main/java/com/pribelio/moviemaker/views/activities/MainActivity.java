/*
 * Runs the app's start screen. On creation it prepares storage folders, counts launches, builds a
 * three-column grid of menu buttons, starts billing and ad loading, loads the FFmpeg binary and,
 * from API 23, asks for storage and internet permissions. Button taps are routed by each item's
 * title resource id to another screen, the store page or a purchase. A completed remove-ad
 * purchase is saved in preferences and swaps the last button for a rating button. Back shows a
 * rate prompt on every third launch until the user agrees to rate, and an update dialog appears at
 * most once per activity instance.
 */
package com.pribelio.moviemaker.views.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.controller.ShaderManager;
import com.pribelio.moviemaker.controller.StorageDirectories;
import com.pribelio.moviemaker.external.ads.loader.AdEventListener;
import com.pribelio.moviemaker.external.ads.loader.FacebookAdLoader;
import com.pribelio.moviemaker.external.billing.BillingHelper;
import com.pribelio.moviemaker.external.billing.BillingListener;
import com.pribelio.moviemaker.model.Selection;
import com.pribelio.moviemaker.util.NetworkUtils;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.MainButtonAdapter;
import com.pribelio.moviemaker.views.adapters.UpdateFeatureAdapter;
import com.pribelio.moviemaker.views.customize.LetterSpacingTextView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements AdEventListener, BillingListener, BaseItemAdapter.ItemClickListener {
    @BindView(R.id.tvAppName) LetterSpacingTextView mTvAppName;
    @BindView(R.id.adContainer) ViewGroup mAdViewContainer;
    @BindView(R.id.rootLayout) View mRootLayout;
    @BindView(R.id.rvButton) RecyclerView mRvButton;
    @BindView(R.id.appThumb) ImageView mAppThumb;
    @BindView(R.id.mainContent) View mMainContentLayout;
    private BaseItemAdapter buttonAdapter;
    /**
     * Backing list for the button grid; loadMenuItems refills this same object in place, and
     * onItemClick indexes it by the clicked position.
     */
    private ArrayList<Selection> menuItems = new ArrayList<>();
    /**
     * Launch count, read and incremented once per onCreate; onBackPressed uses it to decide
     * whether to show the rate prompt.
     */
    private int usageCount;
    private FacebookAdLoader adLoader;
    private BillingHelper billingManager;
    /**
     * Kept so that onStop can dismiss the prompt if it is still open.
     */
    private Dialog promptDialog = null;
    private Dialog updateDialog = null;
    /**
     * Set when the update dialog is first shown and never reset, so onStart shows it only once per
     * activity instance, even after onStop has dismissed it.
     */
    private boolean updateShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageDirectories.getInstance().prepareDirectories();
        ShaderManager.getInstance().reset();
        setContentView(R.layout.activity_start);
        // Binding must come before setupButtons, which uses the bound text view, image view and
        // RecyclerView.
        ButterKnife.bind(this);
        // Counted on each creation of this activity, recreations included, before any back press
        // can read it.
        updateUsageCount();
        setupButtons();
        initAds();

        loadFfmpeg();
        // Runtime permission requests exist only from API 23; results come back under request code
        // 100, and onPermissionGranted does nothing with them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsWithRationale(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, R.string.permission_explain, 100);
        }
    }

    private void initAds() {
        // This activity listens to both billing and ads; the ad callbacks are empty, while the
        // billing callbacks reveal the main content.
        billingManager = new BillingHelper(this, this);
        adLoader = new FacebookAdLoader(this,
                mAdViewContainer,
                "YOUR_FACEBOOK_PLACEMENT_ID",
                R.layout.ad_facebook_splash,
                "YOUR_ADMOB_AD_UNIT_ID");
        adLoader.load(2, this);

    }

    @Override
    protected String getScreenName() {
        return "Main screen";
    }

    public void showRateDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog);
        // Declining closes the dialog and finishes the activity, completing the exit the back
        // press started. It does not set the never-rate flag, so the prompt can return on a later
        // third launch.
        dialog.findViewById(R.id.rate_no).setOnClickListener(v -> {
            dialog.dismiss();
            MainActivity.this.finish();
        });
        dialog.findViewById(R.id.rate_yes).setOnClickListener(v -> {
            // Accepting stores the never-rate flag first, so later back presses exit directly,
            // then opens the store page and finishes.
            PrefUtils.saveBoolean("NEVER_RATE_KEY", true);
            RatingHelper.openRating(MainActivity.this);
            MainActivity.this.finish();
        });
        // Neither back nor a tap outside closes the prompt, so the user must pick one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        promptDialog = dialog;
    }

    private void loadFfmpeg() {
        // The result callbacks only log. A device without FFmpeg support prints the exception, and
        // the screen carries on.
        FFmpeg ffmpegLoader = FFmpeg.getInstance(this);
        try {
            ffmpegLoader.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Logger.logInfo("appdebug loadBin onFailure");
                }

                @Override
                public void onSuccess() {
                    Logger.logInfo("appdebug loadBin onSuccess");
                }

                @Override
                public void onFinish() {
                    Logger.logInfo("appdebug loadBin onFinish");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
            // Handle if FFmpeg is not supported by device
        }
    }

    private void updateUsageCount() {
        // Example: a stored count of 2 becomes 3 and is saved, so this launch qualifies for the
        // rate prompt.
        usageCount = PrefUtils.getInt("usage_count_key", 0);
        PrefUtils.saveInt("usage_count_key", ++usageCount);
    }

    private void setupButtons() {
        // workaournd fix
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTvAppName.setLetterSpacing(0.1f);
        } else {
            mTvAppName.setSpacing(10);
            mTvAppName.setText(R.string.app_name);
        }
        Glide.with(this).load(R.drawable.bg_main).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(mAppThumb);
        loadMenuItems();
        buttonAdapter = new MainButtonAdapter(menuItems);
        // Three columns lay out the six menu items as two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRvButton.setLayoutManager(layoutManager);
        mRvButton.setAdapter(buttonAdapter);
        buttonAdapter.setOnItemClickListener(this);
    }

    private void loadMenuItems() {
        menuItems.clear();
        boolean removeAdPurchased = PrefUtils.getBoolean("PREF_REMOVE_AD", false);
        Selection editor = new Selection(R.string.main_title_editor, R.drawable.ic_video_edit_black_24dp);
        Selection converter = new Selection(R.string.main_title_converter, R.drawable.ic_extension_black_24dp);
        Selection merge = new Selection(R.string.main_title_merge, R.drawable.ic_merge_black_24dp);
        Selection studio = new Selection(R.string.main_title_studio, R.drawable.ic_studio_black_24dp);
        Selection settings = new Selection(R.string.main_title_setting, R.drawable.ic_setting_black_24dp);
        Selection ad = new Selection(R.string.main_title_remove_ad, R.drawable.ic_advertising);
        Selection rating = new Selection(R.string.main_title_rate, R.drawable.ic_rate_24dp);
        menuItems.add(editor);
        menuItems.add(converter);
        menuItems.add(merge);
        menuItems.add(studio);
        menuItems.add(settings);
        // The sixth slot shows remove-ad until the purchase flag is saved, then rate; the other
        // five items are fixed.
        menuItems.add(!removeAdPurchased ? ad : rating);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object item, int position) {
        Selection selection = menuItems.get(position);
        // Dispatch is by title resource rather than position, so swapping the last slot needs no
        // index changes here; a title not listed does nothing.
        switch (selection.getTitleResId()) {
            case R.string.main_title_converter:
                openConverter();
                break;
            case R.string.main_title_editor:
                openEditor();
                break;
            case R.string.main_title_merge:
                openMerge();
                break;
            case R.string.main_title_rate:
                RatingHelper.openRating(this);
                break;
            case R.string.main_title_remove_ad:
                startRemoveAdPurchase();
                break;
            case R.string.main_title_setting:
                openSettings();
                break;
            case R.string.main_title_studio:
                openStudio();
                break;
        }
    }

    private void startRemoveAdPurchase() {
        // billingManager is created in initAds during onCreate; this guard only skips the purchase
        // if that has not happened yet.
        if (billingManager != null) {
            billingManager.purchase("sku_remove_ad", null, "inapp");
        }
    }

    private void openEditor() {
        // Editor, converter and merge all open VideoLibraryActivity with the same MEDIA_KEY and
        // differ only in ACTION_TYPE.
        Intent intent = new Intent(this, VideoLibraryActivity.class);
        intent.putExtra("MEDIA_KEY", 200);
        intent.putExtra("ACTION_TYPE", 100);
        startActivity(intent);

    }

    private void openStudio() {
        startActivity(new Intent(this, StudioActivity.class));
    }

    private void openConverter() {
        Intent intent = new Intent(this, VideoLibraryActivity.class);
        intent.putExtra("MEDIA_KEY", 200);
        intent.putExtra("ACTION_TYPE", 103);
        startActivity(intent);
    }

    private void openMerge() {
        Intent intent = new Intent(this, VideoLibraryActivity.class);
        intent.putExtra("MEDIA_KEY", 200);
        intent.putExtra("ACTION_TYPE", 104);
        startActivity(intent);
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    @Override
    public void onAdLoaded(int type) {
    }

    @Override
    public void onAdClicked(int type) {

    }

    @Override
    public void onAdError(int code) {

    }

    @Override
    public void onPermissionGranted(int requestCode) {}

    @Override
    public void onBackPressed() {
        boolean neverRate = PrefUtils.getBoolean("NEVER_RATE_KEY", false);
        // Example: on launch 6 with no never-rate flag, 6 % 3 == 0, so the prompt shows and back
        // does not exit; on launch 7 the screen exits normally. The usageCount > 0 test excludes a
        // zero count, which would otherwise pass the modulo check.
        if (!neverRate && usageCount > 0 && usageCount % 3 == 0) {
            showRateDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showUpdateDialog() {
        List<String> features = PrefUtils.getUpdateNewFeatures();
        String version = PrefUtils.getUpdateVersionName();
        // A missing feature list is treated as empty, so the dialog still opens with only its
        // title and buttons.
        if (features == null) {
            features = new ArrayList<>();
        }

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_update_dialog);
        Button btnLater = dialog.findViewById(R.id.dialog_btnLater);
        Button btnUpdate = dialog.findViewById(R.id.dialog_btnUpdate);
        RecyclerView recyclerView = dialog.findViewById(R.id.featureRecyclerView);
        UpdateFeatureAdapter adapter = new UpdateFeatureAdapter(features);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        btnLater.setOnClickListener(v -> dialog.dismiss());
        btnUpdate.setOnClickListener(v -> {
            // The update button opens the store page but leaves the dialog open.
            RatingHelper.openRating(this);
        });
        // The title joins the localized heading and the stored version name with a space.
        dialog.setTitle(getString(R.string.app_common_title_what_new) + " " + version);
        dialog.show();
        updateDialog = dialog;
        updateShown = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen; updateShown keeps the dialog from
        // reappearing.
        if (!updateShown && NetworkUtils.isUpdateNeeded()) {
            showUpdateDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both dialogs are dismissed and their references dropped when the activity stops, so
        // neither is left showing over a stopped screen.
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    /* Billing manager callbacks */
    @Override
    public void onBillingReady() {

    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        if (purchases != null && !purchases.isEmpty()) {
            // Each purchase that matches the remove-ad SKU saves the flag and refreshes the menu;
            // other SKUs are ignored, and a null or empty list does nothing.
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("sku_remove_ad")) {
                    PrefUtils.saveBoolean("PREF_REMOVE_AD", true);
                    onRemoveAdPurchased();
                }
            }
        }
    }

    private void onRemoveAdPurchased() {
        // Rebuilding the items swaps the last button to rate, and the full data refresh redraws
        // the grid.
        showMainContent();
        loadMenuItems();
        buttonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBillingError(String message) {
        // Billing errors and failures both fall back to showing the main content with the ad area
        // gone.
        showMainContent();
    }

    @Override
    public void onBillingFailure(String message) {
        showMainContent();
    }

    private void showMainContent() {
        mMainContentLayout.setVisibility(View.VISIBLE);
        mAdViewContainer.setVisibility(View.GONE);
    }

    /**
     * Opens this app's page in the store, where the user can rate it or install an update.
     */
    static class RatingHelper {
        static void openRating(Activity activity) {
            SocialActions.rateApp(activity);
        }
    }
}
