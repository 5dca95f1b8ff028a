/*
 * Hosts the player: a VideoView playing one path or a list of MediaSource items, a media
 * controller, a crop view, an overlay frame image, and a container where sticker overlays sit
 * while in progress. Paths can be set before or after the view exists. The setters store them in
 * fields, and setupVideoView applies them when the view is created, or they go straight to the
 * VideoView if it is already bound. A TimelinePresenter attached to this fragment registers its
 * manager on view creation and listens on the event bus between onStart and onStop. With no path,
 * or on a playback error, the host BaseActivity is told the video is unavailable.
 */
package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.presenter.TimelinePresenter;
import com.pribelio.moviemaker.views.ProgressListener;
import com.pribelio.moviemaker.views.activities.BaseActivity;
import com.pribelio.moviemaker.widget.media.MediaControllerView;
import com.pribelio.moviemaker.widget.media.VideoView;
import com.pribelio.moviemaker.widget.sticker.ClampedStickerView;
import com.pribelio.moviemaker.widget.sticker.ClipItem;

import java.util.ArrayList;

public class VideoViewFragment extends Fragment implements ProgressListener, VideoView.VideoErrorListener {
    @BindView(R.id.videoview)
    VideoView mVideoView;

    @BindView(R.id.control_btn)
    ImageView controlBtn;
    @BindView(R.id.viewMediaController)
    LinearLayout controllerView;
    @BindView(R.id.cropImageView)
    CropImageView mCropImageView;

    @BindView(R.id.frame_view)
    ImageView mFrameView;

    String videoPath;
    String videoTitle;
    ArrayList<MediaSource> videoItems;
    MediaControllerView mediaController;
    FrameLayout stickerContainer;
    /**
     * Last resource passed to setFrame. R.drawable.frame_none means no frame, and showFrame keeps
     * the frame hidden then.
     */
    private int frameRes;
    /**
     * Read only in setupVideoView, to decide whether a newly built controller starts shown.
     */
    boolean controllerVisible = false;
    Context context;

    TimelinePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view, a new binding and a new presenter are made on every call; nothing is cached
        // in a field.
        View view = inflater.inflate(R.layout.fragment_videoview, container, false);
        this.context = getActivity();
        ButterKnife.bind(this, view);
        initPresenter();
        setupVideoView();
        // Called after setupVideoView, so the player is configured before the presenter's manager
        // is registered.
        this.presenter.registerManager();
        return view;
    }

    private void initPresenter() {
        this.presenter = new TimelinePresenter();
        this.presenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterEventBus in onStop, so events reach the presenter only while the
        // fragment is started.
        this.presenter.registerEventBus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void releasePlayer() {
        mVideoView.release();
    }

    public void renewPlayer() {
        mVideoView.renewPlayer();
    }

    public void notifyVideoUnavailable() {
        BaseActivity activity = (BaseActivity) this.getActivity();
        if (activity != null) {
            activity.handleVideoUnavailable();
        }
    }

    private void setupVideoView() {
        // Without a path, no controller or sticker container is created, so pausePlayback,
        // layoutSticker and onProgressStart need a path to have been set first.
        if (videoPath == null) {
            this.notifyVideoUnavailable();
        } else {
            mediaController = new MediaControllerView(context, controlBtn, controllerView);
            if (controllerVisible) {
                mediaController.show();
            }

            mVideoView.setVideoErrorListener(this);
            mVideoView.setMediaController(mediaController);
            // The player is reset before the new path is set, so the previous source is dropped
            // first.
            mVideoView.getMediaPlayer().reset();
            mVideoView.setVideoPath(videoPath);

            // The single path is set first, then the item list if one was given.
            if (videoItems != null) {
                mVideoView.setVideoPaths(videoItems);
            }
            // Stickers are laid out relative to the video's surface container, not the whole
            // fragment.
            stickerContainer = mVideoView.getSurfaceContainer();
        }
    }

    public void setVideoPath(String videoPath) {
        Logger.logInfo("setVideoPath = " + videoPath);
        this.videoPath = videoPath;

        // Before the view is bound the path is only stored; setupVideoView applies it later.
        if (mVideoView != null) {
            mVideoView.setVideoPath(videoPath);
        }
    }

    public void setVideoItems(ArrayList<MediaSource> mediaSources) {
        // The first item's path becomes the current path, so the list must be non-empty. The list
        // is kept by reference.
        this.videoPath = mediaSources.get(0).getPath();
        this.videoItems = mediaSources;
        if (mVideoView != null) {
            mVideoView.setVideoPaths(mediaSources);
            mVideoView.setVideoPath(videoPath);
        }
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }


    public String getVideoPath() {
        return videoPath;
    }

    public void updateVideoPath(String videoPath) {
        this.videoPath = videoPath;
        // Unlike setVideoPath, this calls the view directly, so the view must already be bound.
        mVideoView.setVideoPath(videoPath);
    }

    public String getVideoTitle() {
        return videoTitle;
    }


    public VideoView getVideoView() {
        return mVideoView;
    }


    public void setControllerVisibilityState(int state) {
        if (mediaController != null) {
            mediaController.setVisibilityState(state);
        }
    }


    public void rotateVideo() {
        // The frame is resized after rotating, to keep it matched to the surface container.
        mVideoView.rotateBy90();
        updateFrameSize();
    }

    public void hideFrame() {
        mFrameView.setVisibility(View.INVISIBLE);
    }

    public void showFrame() {
        // The frame is shown only if setFrame chose a real frame; hideFrame and showFrame toggle
        // it around other work.
        if (frameRes != R.drawable.frame_none) {
            mFrameView.setVisibility(View.VISIBLE);
        }
    }

    public void pausePlayback() {
        // Needs mediaController, which exists only after the video view was set up with a path.
        mediaController.pause();
    }

    public void startPlayback() {
        if (mediaController != null) {
            mediaController.play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.presenter.unregisterEventBus();
        // The controller is null when no path was set, hence the check.
        if (this.mediaController != null) {
            this.mediaController.pause();
        }
    }


    public void stopPlayback() {
        // Same call as releasePlayer.
        mVideoView.release();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Converts the sticker's bounds inside the video surface into normalized
     * coordinates in the range [-1, 1] and passes them to the sticker.
     */
    public void layoutSticker(ClipItem stickerView) {
        int[] srcLocation = new int[2];
        int[] dstLocation = new int[2];
        Rect rect = new Rect();
        stickerView.getHitRect(rect);

        float[] stickerPos = new float[2];
        float[] stickerSize = new float[2];

        stickerView.getLocationInWindow(srcLocation);
        stickerContainer.getLocationInWindow(dstLocation);

        int[] srcSize = new int[]{stickerView.getMeasuredWidth(), stickerView.getMeasuredHeight()};
        int[] dstSize = new int[]{stickerContainer.getMeasuredWidth(), stickerContainer.getMeasuredHeight()};

        int[] offset = stickerView.getOffset();
        if (stickerView instanceof ClampedStickerView) {
            offset[0] = 0;
        }
        // The hit rect is in the parent's coordinates, so this assumes the sticker sits in
        // stickerContainer, where onProgressStart adds it. Its size replaces the measured size.
        srcSize[0] = rect.right - rect.left;
        srcSize[1] = rect.bottom - rect.top;
        float stickX = rect.left + offset[0];
        // Y is measured up from the container's bottom, so +1 ends up at the top.
        float stickY = dstSize[1] - rect.bottom + offset[1];
        // Example with a 1000x500 container, rect left 250, right 450, top 100, bottom 300 and
        // zero offset: x = 250/1000*2-1 = -0.5, y = (500-300)/500*2-1 = -0.2, width = 200/1000*2 =
        // 0.4, height = 200/500*2 = 0.8.
        stickerPos[0] = ((stickX) / dstSize[0]) * 2 - 1;
        stickerPos[1] = ((stickY) / dstSize[1]) * 2 - 1;
        // The offset is added to the position and taken off the size twice, trimming a margin on
        // both sides. A ClampedStickerView gets no horizontal trim.
        stickerSize[0] = ((float) (srcSize[0] - offset[0] * 2)) / dstSize[0] * 2;
        stickerSize[1] = ((float) (srcSize[1] - offset[1] * 2)) / dstSize[1] * 2;

        stickerView.transformPoints(stickerPos, stickerSize);
    }

    @Override
    public void onProgressStart(ClipItem stickerView) {
        // Needs stickerContainer, which exists only after setupVideoView ran with a path.
        stickerContainer.addView(stickerView);
    }

    @Override
    public void onProgressEnd(ClipItem stickerView) {
        // Removes the sticker only if it is still a child of this container, so a repeated end
        // call or a sticker placed elsewhere does nothing.
        if (stickerView.getParent() == stickerContainer) {
            stickerContainer.removeView(stickerView);
        }
    }

    @Override
    public void onVideoError() {
        // Uses the application context, so the toast does not need the fragment to be attached.
        Toast.makeText(MainApplication.getInstance(), R.string.txt_format_notsupport, Toast.LENGTH_SHORT).show();
        notifyVideoUnavailable();
    }

    public void updateFrameSize() {
        // Copies the surface container's layout width and height as they are, which may be size
        // constants rather than pixel values.
        ViewGroup.LayoutParams videoViewParams = mVideoView.getSurfaceContainer().getLayoutParams();
        ViewGroup.LayoutParams frameViewParams = mFrameView.getLayoutParams();
        frameViewParams.width = videoViewParams.width;
        frameViewParams.height = videoViewParams.height;
        mFrameView.setLayoutParams(frameViewParams);
    }

    public void setFrame(int resId) {
        // The resource is stored before resizing. R.drawable.frame_none hides the frame instead of
        // loading an image.
        frameRes = resId;
        updateFrameSize();
        if (frameRes != R.drawable.frame_none) {
            mFrameView.setImageResource(frameRes);
            mFrameView.setVisibility(View.VISIBLE);
        } else {
            mFrameView.setVisibility(View.INVISIBLE);
        }
    }

    public CropImageView getCropImageView() {
        return mCropImageView;
    }
}
