/*
 * Studio screen listing the videos saved in MediaRepository. StudioAdapter shows them and calls
 * back here to delete, share or preview an item by position. The videos list is the same object
 * the adapter shows. Every change to it is followed by notifyDataSetChanged and updateEmptyState,
 * which shows either the list or the empty view.
 */
package com.pribelio.moviemaker.views.activities;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.data.MediaRepository;
import com.pribelio.moviemaker.external.ads.loader.FacebookAdLoader;
import com.pribelio.moviemaker.model.MediaInfo;
import com.pribelio.moviemaker.util.ActivityUtils;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.views.adapters.StudioAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudioActivity extends BaseActivity implements StudioAdapter.StudioActionListener {

    @BindView(R.id.adContainer)
    LinearLayout mAdView;
    @BindView(R.id.studio_recycleview)
    ListView mListView;
    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.emptyText)
    TextView mEmptyText;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Found inside the toolbar and then hidden. Its icon still follows gridMode.
     */
    ImageView optionButton;
    StudioAdapter adapter;
    private boolean showAd = PrefUtils.getBoolean("ad_studio", true);

    /**
     * While this stays at its default of false, the reorder icon is used.
     */
    boolean gridMode = false;

    /**
     * Shared with the adapter by reference. Adding or removing items here changes what the list
     * shows after the next notify.
     */
    List<MediaInfo> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio);

        ButterKnife.bind(this);

        setUpViews();
        loadAd();
    }

    @Override
    protected String getScreenName() {
        return "Studio screen";
    }

    private void loadAd() {
        if (showAd) {
            new FacebookAdLoader(this, mAdView, "YOUR_FB_PLACEMENT_ID_2",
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
        setupToolbar(mToolbar);
        ActivityUtils.setBackListener(this, v -> finish());
        // setupToolbar runs first so the toolbar is in place before its option button is looked
        // up.
        optionButton = mToolbar.findViewById(R.id.toolbarOption);
        optionButton.setVisibility(View.GONE);
        if (gridMode) {
            optionButton.setImageResource(R.drawable.ic_view_module_white_24dp);
        } else {
            optionButton.setImageResource(R.drawable.ic_reorder_white_24dp);
        }
        // The adapter is attached before loadVideos fills the list, so the first notify refreshes
        // an adapter that is already showing.
        adapter = new StudioAdapter(this, videos);
        adapter.setActionListener(this);
        mListView.setAdapter(adapter);
        loadVideos();
    }

    /**
     * Loads the saved videos into the list
     */
    private void loadVideos() {
        // addAll appends rather than replaces. In this file loadVideos runs only once, from
        // setUpViews.
        videos.addAll(MediaRepository.getInstance(this).getAll());
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void updateEmptyState() {
        // An empty list hides the ListView and shows the empty view. Any other size does the
        // reverse.
        if (videos.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDelete(int position) {
        // A position at or past the end is logged and ignored, and no dialog opens.
        if (position >= videos.size()) {
            Logger.logInfo("Can't delete photo at " + position);
            return;
        }
        // Nothing is removed until the user confirms with OK. Cancel closes the dialog and changes
        // nothing.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(R.string.delete_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The path is read before the item is removed, because it is needed for the
                    // media scan afterwards.
                    String path = videos.get(position).getPath();
                    // The item is removed from the repository first, then from the in-memory list,
                    // and then the adapter is refreshed.
                    MediaRepository.getInstance(this).remove(videos.get(position));
                    videos.remove(position);
                    adapter.notifyDataSetChanged();
                    // Scanning the path again lets the media store update its record of the file.
                    MediaScannerConnection.scanFile(MainApplication.getInstance(), new String[]{
                                    path}, null,
                            (scannedPath, uri) -> Logger.logInfo("Scan completed: " + scannedPath + ", uri: " + uri));
                    // Deleting the last video switches the screen to the empty view.
                    updateEmptyState();
                })
                .create()
                .show();
    }

    @Override
    public void onShare(int position) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The MIME type is always video/mp4, whatever the file is.
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videos
                .get(position).getPath())));
        startActivity(Intent.createChooser(share, getString(R.string.ve_studio_share_title)));
    }

    @Override
    public void onPreview(int position) {
        String filePath = videos.get(position).getPath();
        Intent previewIntent = new Intent(this, VideoPreviewActivity.class);
        // Uses the same "video_path" key that ShareActivity uses to open VideoPreviewActivity.
        previewIntent.putExtra("video_path", filePath);
        startActivity(previewIntent);
    }
}
