/*
 * Lets the user pick videos from an album list, a gallery, Facebook or Instagram by swapping the
 * matching fragment into the content container and retitling the toolbar. Choices arrive through
 * onLayerSelected. Back navigation always returns to the album before it closes the screen. The
 * toolbar OK action or a camera recording opens EditorActivity with the current action type. With
 * action type 104 a selection panel is attached and wired to three of the source fragments, and
 * the camera button is hidden; otherwise an ad loader fills the ad container.
 */
package com.pribelio.moviemaker.views.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.external.ads.loader.FacebookAdLoader;
import com.pribelio.moviemaker.model.MediaItem;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.presenter.SelectionPresenter;
import com.pribelio.moviemaker.util.FileUtils;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.views.LayerListener;
import com.pribelio.moviemaker.views.fragments.AlbumFragment;
import com.pribelio.moviemaker.views.fragments.FacebookFragment;
import com.pribelio.moviemaker.views.fragments.GalleryFragment;
import com.pribelio.moviemaker.views.fragments.InstagramFragment;
import com.pribelio.moviemaker.views.fragments.SelectedVideoFragment;

import java.util.ArrayList;

public class VideoLibraryActivity extends BaseActivity implements SelectedVideoFragment.SelectionCallback, LayerListener {
    private enum SourceType {
        GALLERY,
        FACEBOOK,
        ALBUM,
        INSTAGRAM
    }

    @BindView(R.id.tool_ok)
    ImageView mDoneBtn;

    @BindView(R.id.tool_back)
    ImageView mBtnBack;

    @BindView(R.id.adContainer)
    LinearLayout mAdView;

    @BindView(R.id.fab)
    FloatingActionButton mCameraBtn;

    @BindView(R.id.tool_title)
    TextView mTvSourceTitle;

    @BindView(R.id.selected_items_container)
    FrameLayout selectedContainer;

    /**
     * Tracks which of the four sources is showing. onBackPressed reads this, while onBack compares
     * currentFragment instead; setSource keeps the two in step.
     */
    SourceType currentSource;

    AlbumFragment albumFragment;
    GalleryFragment galleryFragment;
    FacebookFragment facebookFragment;
    InstagramFragment instagramFragment;
    SelectedVideoFragment selectedFragment;
    Fragment currentFragment;

    private boolean adEnabled = PrefUtils.getBoolean("ad_library_video", true);

    private SelectionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_library);

        // selectedItems is static in BaseActivity, so entries left by an earlier screen are
        // dropped before views are bound.
        selectedItems.clear();
        ButterKnife.bind(this);

        // Creates the SelectionPresenter that onStart registers and onStop unregisters.
        initPresenter();
        // Must run before showSelectedVideo, which sets listeners on the gallery, Facebook and
        // Instagram fragments created here.
        setupFragments();

        // Action type 104 shows the selection panel in place of the ad. setupFragments also hides
        // the camera button for this type.
        if(actionType == 104){
            showSelectedVideo();
        }else{
            loadAd();
        }
    }

    @Override
    protected String getScreenName() {
        return "Video library screen";
    }

    private void loadAd() {
        if (adEnabled) {
            FacebookAdLoader loader = new FacebookAdLoader(
                    this,
                    mAdView,
                    "YOUR_FACEBOOK_PLACEMENT_ID",
                    R.layout.item_album_ad,
                    "YOUR_ADMOB_AD_UNIT_ID");
            loader.load(2, null);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {}

    private void initPresenter() {
        presenter = new SelectionPresenter();
        presenter.attachView(this);
    }

    private void showSelectedVideo() {
        selectedFragment = new SelectedVideoFragment();
        SelectedVideoFragment.clearSelection();
        selectedFragment.setSelectionCallback(this);
        // Handing this container to BaseActivity lets onExpand animate the selection panel.
        expandView = selectedContainer;
        selectedContainer.setVisibility(View.VISIBLE);

        // The album fragment gets no listener, so only picks from these three sources reach the
        // selection panel.
        galleryFragment.setSelectListener(selectedFragment);
        facebookFragment.setSelectListener(selectedFragment);
        instagramFragment.setSelectListener(selectedFragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.selected_items_container, selectedFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void setupFragments() {
        mDoneBtn.setVisibility(View.INVISIBLE);

        albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        // Each fragment gets its own bundle with the mediaKey and actionType that
        // BaseActivity.onCreate has already read by this point.
        bundle.putInt("MEDIA_KEY", mediaKey);
        bundle.putInt("ACTION_TYPE", actionType);
        albumFragment.setArguments(bundle);

        galleryFragment = new GalleryFragment();
        bundle = new Bundle();
        bundle.putInt("MEDIA_KEY", mediaKey);
        bundle.putInt("ACTION_TYPE", actionType);
        galleryFragment.setArguments(bundle);

        facebookFragment = new FacebookFragment();
        bundle = new Bundle();
        bundle.putInt("MEDIA_KEY", mediaKey);
        bundle.putInt("ACTION_TYPE", actionType);
        facebookFragment.setArguments(bundle);

        instagramFragment = new InstagramFragment();
        bundle = new Bundle();
        bundle.putInt("MEDIA_KEY", mediaKey);
        bundle.putInt("ACTION_TYPE", actionType);
        instagramFragment.setArguments(bundle);


        // The album is the starting source, so a back press right after launch finishes the
        // activity.
        setSource(SourceType.ALBUM);

        if (actionType == 104) {
            mCameraBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        presenter.register();
    }

    @Override
    protected void onStop() {
        super.onStop();

        presenter.unregister();
    }



    @OnClick(R.id.tool_back)
    public void onBack() {
        if (currentFragment == albumFragment) {
            finish();
        } else {
            setSource(SourceType.ALBUM);
        }
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        // The camera is offered only when mediaKey is 200, which is also the default when the
        // intent carries no MEDIA_KEY.
        if (mediaKey == 200) {
            openCamera();
        }
    }

    private void openCamera() {
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Request code 100 is the one onActivityResult matches to pick up the recording.
            startActivityForResult(captureIntent, 100);
        } catch (ActivityNotFoundException e) {
            // On a device with no app for video capture, the user gets a short toast instead of a
            // crash.
            Toast.makeText(this, R.string.no_recorder, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tool_ok)
    public void onDoneClick() {
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtra("ACTION_TYPE", actionType);
        startActivity(intent);
    }

    private void setSource(SourceType source) {
        currentSource = source;
        switch (currentSource) {
            case ALBUM:
                currentFragment = albumFragment;
                break;
            case GALLERY:
                currentFragment = galleryFragment;
                break;
            case FACEBOOK:
                currentFragment = facebookFragment;
                break;
            case INSTAGRAM:
                currentFragment = instagramFragment;
                break;
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, currentFragment).commit();

        // Every source gets the album title here. onLayerSelected then replaces it with the chosen
        // item's title.
        mTvSourceTitle.setText(R.string.album_title);
    }

    @Override
    public void onSelectionChanged(ArrayList<MediaSource> selectedItems) {}

    @Override
    public void onLayerSelected(MediaItem item) {
        String title = item.getTitle();
        // A negative count marks an entry as a source rather than a video album. Its title is
        // compared case-insensitively with the Facebook and Instagram names, and a title matching
        // neither leaves the current fragment in place. Any other item is passed to the gallery
        // fragment, which then becomes the shown source.
        if (item.getCount() < 0) {
            if (title.toLowerCase().equals(getString(R.string.facebook_title).toLowerCase())) {
                setSource(SourceType.FACEBOOK);
            } else if (title.toLowerCase().equals(getString(R.string.instagram_title).toLowerCase())) {
                setSource(SourceType.INSTAGRAM);
            }
        } else {
            galleryFragment.setMediaFilter(item);
            setSource(SourceType.GALLERY);
        }

        // Runs after setSource, so it overrides the album title that setSource always writes.
        mTvSourceTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        // Back from any source other than the album returns to the album; only from the album does
        // it close the screen.
        if (currentSource == SourceType.ALBUM) {
            finish();
        } else {
            setSource(SourceType.ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result of the capture request from openCamera is handled. A URI or
        // path that cannot be resolved is dropped silently.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            Uri videoUri = data.getData();

            if (videoUri != null) {
                String videoPath = FileUtils.getPathFromUri(VideoLibraryActivity.this, videoUri);
                if (videoPath != null) {
                    Logger.logInfo("Video Path: " + videoPath);
                    startEditor(videoPath);
                }
            }
        }
    }

    private void startEditor(String videoPath) {
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtra("ACTION_TYPE", actionType);
        // The editor receives the recorded file's path as "video_path" along with the action type.
        intent.putExtra("video_path", videoPath);
        startActivity(intent);
    }
}
