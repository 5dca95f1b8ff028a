/*
 * Share screen that exports a project and hands the output file to another app. The user picks a
 * share target from a three-column grid. If that app is missing, a toast is shown; if an exported
 * file already exists, it is shared right away; otherwise the target is stored in pendingTarget
 * and ExportActivity is started for a result. onActivityResult passes the output path to
 * onExportFinished. That method stores the path, swaps the export panel for the preview panel,
 * scans the file into the media store, saves it to MediaRepository, loads a preview and finally
 * shares to any pending target.
 */
package com.pribelio.moviemaker.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.data.MediaRepository;
import com.pribelio.moviemaker.external.ads.loader.FacebookAdLoader;
import com.pribelio.moviemaker.model.MediaInfo;
import com.pribelio.moviemaker.model.ShareTarget;
import com.pribelio.moviemaker.util.ActivityUtils;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.util.ResourceUtils;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.ShareAdapter;

import java.io.File;
import java.util.ArrayList;

public class ShareActivity extends BaseActivity implements BaseItemAdapter.ItemClickListener {

    @BindView(R.id.adContainer)
    LinearLayout mAdView;

    @BindView(R.id.result_layout)
    LinearLayout previewLayout;

    @BindView(R.id.export_layout)
    LinearLayout exportLayout;

    @BindView(R.id.result_preview)
    AppCompatImageView previewImage;

    @BindView(R.id.card_recycler_view)
    RecyclerView mShareRecycleView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.share_shareto)
    TextView mShareTo;

    private BaseItemAdapter shareAdapter;

    /**
     * Read from preferences once, when the activity is constructed, with a default of true.
     */
    private boolean showAd = PrefUtils.getBoolean("ad_share", true);
    /**
     * The order of this list sets the order of the grid cells.
     */
    private ArrayList<ShareTarget> targets = new ArrayList<>();

    /**
     * Null until an export returns a path, so the first target pick always goes through export.
     */
    String filePath;
    /**
     * Set only when a target is picked before any file exists. onExportFinished reads it after a
     * successful export and clears it once shared.
     */
    private ShareTarget pendingTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        setUpViews();
        filePath = null;
        pendingTarget = null;
        // The ad is requested after setUpViews, once the ad container has been bound.
        loadAd();
    }

    @Override
    protected String getScreenName() {
        return "Share screen";
    }

    private void loadAd() {
        if (showAd) {
            new FacebookAdLoader(this,
                    mAdView,
                    "YOUR_FB_PLACEMENT_ID_3",
                    R.layout.item_album_ad, "YOUR_ADMOB_AD_UNIT_ID")
                    .load(2, null);
        }
    }

    @Override
    public void onAdError(int reason) {

    }

    @Override
    public void onPermissionGranted(int requestCode) {}

    private void setUpViews() {
        // Each target holds an icon, a label and the package name of the app that must handle the
        // share.
        targets.add(new ShareTarget(R.drawable.facebook_share, R.string.share_facebook,
                "com.facebook.katana"));
        targets.add(new ShareTarget(R.drawable.messenger_share, R.string.share_messenger,
                "com.facebook.orca"));
        targets.add(new ShareTarget(R.drawable.instagram_share, R.string.share_Instagram,
                "com.instagram.android"));
        targets.add(new ShareTarget(R.drawable.gmail_share, R.string.share_email,
                "com.google.android.gm"));
        targets.add(new ShareTarget(R.drawable.youtube_share, R.string.share_youtube,
                "com.google.android.youtube"));
        // The last entry has a null package. This skips the install check in onTargetSelected and
        // leaves the share intent open to every app that can handle it.
        targets.add(new ShareTarget(R.drawable.more_share, R.string.share_more,
                null));
        setupToolbar(mToolbar);
        ActivityUtils.setBackListener(this, v -> finish());
        // Fixed size tells RecyclerView that the view's own size does not change as items change.
        // With three columns, the six targets fill two rows.
        mShareRecycleView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mShareRecycleView.setLayoutManager(layoutManager);
        shareAdapter = new ShareAdapter(targets);
        shareAdapter.setOnItemClickListener(this);
        mShareRecycleView.setAdapter(shareAdapter);
    }

    private void onTargetSelected(Object item) {
        ShareTarget target = (ShareTarget) item;
        // The install check comes before the file check. A missing app therefore blocks sharing
        // even when an exported file already exists.
        if (target.getPackageName() != null && !isAppInstalled(this, target.getPackageName())) {
            Toast.makeText(this, ResourceUtils.getString(R.string.no_app_warning), Toast.LENGTH_SHORT).show();
        } else if (filePath != null) {
            shareToTarget(target);
        } else {
            pendingTarget = target;
            launchExport();
        }
    }


    public void shareToTarget(ShareTarget target) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (filePath.contains(".aac") || filePath.contains(".mp3"))
            shareIntent.setType("audio/*");
        else
            shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "");
        // The file is sent as a file URI built from the stored path. If filePath is null, the
        // contains check above already throws.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        if (target.getPackageName() != null) {
            // Setting the package limits the chooser to that single app.
            shareIntent.setPackage(target.getPackageName());
        }
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    /**
     * Returns true when getPackageInfo succeeds and false when it throws NameNotFoundException.
     * The package info itself is discarded, and only whether the lookup threw matters.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @OnClick(R.id.export_to_gallery)
    public void onExportClicked() {
        launchExport();
    }

    public void launchExport() {
        Intent exportIntent = new Intent(this, ExportActivity.class);
        // Request code 100 must match the check in onActivityResult, or the exported path is never
        // delivered.
        exportIntent.putExtra("EXPORT_TYPE", 3);
        startActivityForResult(exportIntent, 100);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object item, int position) {
        onTargetSelected(item);
    }

    public void onExportFinished(final String filePath) {
        Logger.logInfo("ShareActivity handleOutput");
        // A null path, for example when the result carries no EXPORT_OUTPUT_KEY extra, only shows
        // an error toast. filePath and pendingTarget stay as they were.
        if (filePath == null) {
            Toast.makeText(this, R.string.export_error, Toast.LENGTH_SHORT).show();
        } else {
            this.filePath = filePath;
            // Hiding the export panel and showing the result panel marks the switch from exporting
            // to sharing.
            exportLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            // scan file into the media store
            Logger.logInfo("ShareActivity  Scan file " + filePath);
            // Scanning adds the new file to the media store so other apps can find it. The
            // callback only logs.
            MediaScannerConnection.scanFile(MainApplication.getInstance(), new String[]{filePath}, null,
                    (path, uri) -> Logger.logInfo("ShareActivity  Scan completed: " + path + ", uri: " + uri));
            // save media info
            long createTime = System.currentTimeMillis();
            MediaInfo item = null;
            // If building the MediaInfo throws, the error is printed and the file is not saved to
            // the repository, but the preview and share steps still run.
            try {
                item = new MediaInfo(createTime, filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item != null) {
                MediaRepository.getInstance(this).add(item);
            }
            // load preview image
            BitmapPool bitmapPool = Glide.get(this).getBitmapPool();
            FileDescriptorBitmapDecoder videoDecoder = new FileDescriptorBitmapDecoder(new VideoBitmapDecoder(1000000),
                    bitmapPool, DecodeFormat.PREFER_ARGB_8888);
            // Audio output uses the same substring rule as shareToTarget. It gets a fixed music
            // drawable that is fitted inside the view, while a video gets a frame decoded by Glide
            // and center-cropped.
            if (filePath.contains(".aac") || filePath.contains(".mp3")) {
                previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                previewImage.setImageResource(R.drawable.music_preview);
            } else {
                Uri fileUri = Uri.fromFile(new File(filePath));
                previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(this)
                        .load(fileUri)
                        .asBitmap()
                        .videoDecoder(videoDecoder)
                        .into(previewImage);
            }

            // Sharing comes last, after the preview and the repository have been updated.
            if (pendingTarget != null) {
                shareToTarget(pendingTarget);
                pendingTarget = null;
            }
        }
    }

    @OnClick(R.id.previewBtn)
    void previewClick() {
        // Sends the current filePath under the "video_path" key. Before any export this value is
        // null.
        Intent previewVideo = new Intent(this, VideoPreviewActivity.class);
        previewVideo.putExtra("video_path", filePath);
        startActivity(previewVideo);
    }

    @OnClick(R.id.infoBtn)
    public void showVideoInfo() {
        Toast.makeText(this, filePath, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to request 100 is handled. Cancellation and other codes leave
        // the screen as it was.
        if (requestCode == 100) {
            if (resultCode != RESULT_CANCELED) {
                if (resultCode == RESULT_OK) {
                    onExportFinished(data.getStringExtra("EXPORT_OUTPUT_KEY"));
                }
            }
        }
    }
}
