/*
 * Base for editors that place timed overlays on the video, with one timeline button driving a
 * three-mode cycle. In ADD the button opens the creation tool; in APPLY a new overlay plays from
 * its start time until the button marks its end; in EDIT a selected overlay can be deleted. An
 * overlay made by the tool arrives as pending data when the view is rebuilt, and initSticker picks
 * the mode from whether the stickers list already holds it. Removal goes through OverlayManager,
 * while stickers tracks the overlays this editor added.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;
import com.pribelio.moviemaker.widget.sticker.BitmapOverlay;
import com.pribelio.moviemaker.widget.sticker.ClipItem;
import com.pribelio.moviemaker.widget.custom.VideoTimeline;
import com.pribelio.moviemaker.widget.custom.VideoTimelineSeekbar;

import java.util.ArrayList;

public abstract class StickerFragment extends BaseEditorFragment implements ClipItem.StickerListener, VideoTimeline.VideoTimelineListener {


    /**
     * Tool index passed to openTool from the add button and to showTool from onStickerAdded.
     */
    protected int creationToolId;

    VideoTimelineSeekbar timelineSeekbar;

    ArrayList<ClipItem> stickers = new ArrayList<>();

    protected OverlayManager overlayManager;

    private enum StickerMode {
        ADD, EDIT, APPLY
    }

    private StickerMode mode;

    @BindView(R.id.videoTimeline)
    VideoTimeline mVideoTimeline;
    @BindView(R.id.timelineLayout)
    ViewGroup mTimelineLayout;

    /**
     * The overlay currently being timed or edited; null when none is selected.
     */
    ClipItem activeSticker;

    VideoViewFragment videoFragment;

    /**
     * Tracks the attach state so selection callbacks that arrive while detached are ignored.
     */
    boolean attached;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        overlayManager = OverlayManager.getInstance();

        rootView = inflater.inflate(R.layout.fragment_text_sticker, container, false);
        ButterKnife.bind(this, rootView);

        setupTimeline(rootView);
        initSticker();

        return rootView;
    }

    private void setupTimeline(View rootView) {
        videoFragment = ToolManager.getInstance().getVideoViewFragment();
        mVideoTimeline.setVideoPath(videoFragment.getVideoPath());
        mVideoTimeline.setPlayerControl(videoFragment.getVideoView().getMediaController());
        mVideoTimeline.setVideoTimeLineListener(this);

        timelineSeekbar = mVideoTimeline.getTimelineSeekbar();
        // Hands the sticker list to the seekbar; setMode and onAddClicked later select or hide its
        // thumbs.
        timelineSeekbar.setStickerList(stickers);
    }

    /**
     * A new pending overlay is registered, starts at the current player position and plays until
     * the user taps done (APPLY). A pending overlay already in the list is reopened for editing.
     * With nothing pending, the timeline rewinds to 0 unless the previous mode was EDIT, and the
     * editor waits in ADD.
     */
    private void initSticker() {
        Object pendingData = getPendingData();
        if (pendingData != null && !stickers.contains(pendingData)) {
            ClipItem sticker = (ClipItem) pendingData;
            sticker.setListener(this);

            stickers.add(sticker);

            activeSticker = sticker;
            activeSticker.setStartTime(PlayerController.getInstance().getCurrentPosition());

            mVideoTimeline.play();
            setMode(StickerMode.APPLY);
        } else if (pendingData != null && stickers.contains(pendingData)) {
            setMode(StickerMode.EDIT);
        } else {
            if (mode != StickerMode.EDIT) {
                mVideoTimeline.seekTo(0);
            }
            setMode(StickerMode.ADD);
        }
    }

    @Override
    public void onAddClicked() {
        if (mode == StickerMode.ADD) {
            mVideoTimeline.pause();
            ToolManager.getInstance().openTool(creationToolId);
        } else if (mode == StickerMode.EDIT) {
            if (activeSticker != null) {
                overlayManager.removeOverlay(activeSticker);
                if (stickers.contains(activeSticker)) {
                    stickers.remove(activeSticker);
                }
            }
            timelineSeekbar.hideThumbs();
            setMode(StickerMode.ADD);
        } else {
            //currently in apply mode
            setMode(StickerMode.ADD);

            //end time of sticker
            mVideoTimeline.pause();
            // The end time is read after pausing, so it is the position where playback stopped.
            if (activeSticker != null) {
                activeSticker.setEndTime(PlayerController.getInstance().getCurrentPosition());
            }
        }
    }


    /**
     * Each mode sets the button icon to add, trash or done; EDIT also selects activeSticker on the
     * seekbar, so activeSticker must be set before switching to EDIT.
     */
    private void setMode(StickerMode mode) {
        this.mode = mode;
        if (mode == StickerMode.ADD) {
            ToolManager.getInstance().setPanelVisible(true);
            mVideoTimeline.setControlButtonResource(R.drawable.ic_add_white_24dp);
        } else if (mode == StickerMode.EDIT) {
            mVideoTimeline.setControlButtonResource(R.drawable.ic_trash_24dp);
            timelineSeekbar.setTimeRange(activeSticker);
        } else {
            mVideoTimeline.setControlButtonResource(R.drawable.ic_done_white_24dp);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void previewEdit() {
        if (activeSticker != null) {
            // An end time of -1 marks an overlay whose end was never set; it is closed at the
            // current position.
            if (activeSticker.getEndTime() == -1) {
                activeSticker.setEndTime(PlayerController.getInstance().getCurrentPosition());
            }
            activeSticker.hideControls();
        }
    }

    @Override
    public void resetEdit() {
        // Removes every overlay this editor added from the player and empties the list.
        ToolManager.getInstance().setPanelVisible(true);

        for (ClipItem sticker : stickers) {
            overlayManager.removeOverlay(sticker);
        }

        stickers.clear();
    }

    @Override
    public void onStickerAdded(ClipItem sticker) {
        mVideoTimeline.setTimeRange(sticker);
        mVideoTimeline.pause();
        ToolManager.getInstance().showTool(creationToolId, activeSticker);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        return stickers.size() != 0;
    }

    @Override
    public void onStickerSelected(ClipItem sticker) {
        // Selections are ignored while detached or while a new overlay is still being timed, so
        // APPLY cannot be interrupted.
        if (!attached || mode == StickerMode.APPLY) {
            return;
        }

        if (activeSticker != null) {
            activeSticker.hideControls();
        }

        activeSticker = sticker;

        // Bitmap overlays never get on-screen controls; other kinds do.
        if (!(activeSticker instanceof BitmapOverlay)) {
            activeSticker.showControls();
        }

        setMode(StickerMode.EDIT);
        mVideoTimeline.pause();
    }

    @Override
    public void onEditorReady() {
        super.onEditorReady();
        // On returning to the editor, an overlay left selected in EDIT is deselected and the
        // button goes back to add.
        if (mode == StickerMode.EDIT && activeSticker != null) {
            activeSticker.hideControls();
            activeSticker = null;
            setMode(StickerMode.ADD);
            timelineSeekbar.hideThumbs();
        }
    }
}
