package com.pribelio.moviemaker.controller;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.sticker.AnimatedSticker;
import com.pribelio.moviemaker.sticker.Sticker;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;
import com.pribelio.moviemaker.widget.overlay.FrameOverlay;
import com.pribelio.moviemaker.widget.overlay.Overlay;
import com.pribelio.moviemaker.widget.overlay.PlayableOverlay;
import com.pribelio.moviemaker.widget.sticker.ClipItem;
import com.pribelio.moviemaker.widget.sticker.GifStickerView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Manages the preview overlays and the frame.
 */
public class OverlayManager {

    /**
     * Overlays are kept in insertion order, which is the order they are drawn, so later overlays
     * paint over earlier ones.
     */
    private ArrayList<Overlay> overlays = new ArrayList<>();
    private static OverlayManager instance;
    private OverlayListener listener;
    private FrameOverlay frame;
    private float scale;

    public interface OverlayListener {
        public void onOverlayAdded(Overlay overlay);
        public void onOverlayRemoved(Overlay overlay);
    }

    private OverlayManager() {
    }

    /**
     * Must run before any method that touches frame, since frame stays null until the first reset.
     */
    public void reset() {
        frame = new FrameOverlay(MainApplication.getInstance());
        frame.setRotation(0f);
        frame.setStartTime(0);
        // The frame spans from zero to the largest int, so it never expires whatever the video
        // length.
        frame.setEndTime(Integer.MAX_VALUE);
        if (overlays != null) {
            overlays.clear();
        }
        // The scale goes back to 1 because rescale divides the new scale by the old one, so it
        // needs a known base.
        scale = 1;
    }

    public static synchronized OverlayManager getInstance() {
        if (null == instance) {
            instance = new OverlayManager();
        }
        return instance;
    }

    public void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
        // A listener must be set before adding, or this throws a NullPointerException.
        listener.onOverlayAdded(overlay);
    }

    public void removeOverlay(Overlay overlay) {
        if (overlay != null) {
            if (overlays.contains(overlay)) {
                overlays.remove(overlay);
            }
            // The listener is told even when the overlay was not in the list, so callers may get
            // removal events for unknown overlays.
            listener.onOverlayRemoved(overlay);
        }
    }

    public boolean hasContent() {
        return overlays.size() != 0
                || frame.getImageResource() != R.drawable.frame_none;
    }

    /**
     * Only seek iterates under the lock; the other loops here do not synchronize on this.
     */
    public void notifySeek(int time) {
        synchronized (this) {
            for (Overlay overlay : overlays) {
                overlay.onSeek(time);
            }
        }
    }

    public void notifyPlayback(int time) {
        for (Overlay overlay : overlays) {
            overlay.onPlaybackTime(time);
        }
    }

    public void removeExpired(int currentTime, int videoDuration) {
        Iterator<Overlay> iterator = overlays.iterator();
        while (iterator.hasNext()) {
            Overlay overlay = iterator.next();
            if (overlay.isExpired(currentTime,
                    videoDuration)) {
                listener.onOverlayRemoved(overlay);
                // The iterator's own remove is used so the list can shrink during the loop without
                // a ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    public void rescale(float newScale) {
        // Overlays get the ratio of new to old scale, not the absolute scale; going from 1 to 2
        // passes 2, which halves their times.
        float scaleDiff = newScale / scale;
        scale = newScale;
        for (Overlay overlay : overlays) {
            overlay.rescale(scaleDiff);
        }
    }

    public void pauseOverlays() {
        for (Overlay overlay : overlays) {
            if (overlay instanceof PlayableOverlay) {
                ((PlayableOverlay) overlay).pause();
            }
        }
    }

    public void resumeOverlays() {
        for (Overlay overlay : overlays) {
            if (overlay instanceof PlayableOverlay) {
                ((PlayableOverlay) overlay).resume();
            }
        }
    }

    public void drawOverlays() {
        VideoViewFragment videoView = ToolManager.getInstance().getVideoViewFragment();
        for (Overlay overlay : overlays) {
            overlay.draw(videoView);
        }

        if (frame.getImageResource() != R.drawable.frame_none) {
            // The origin (-1, -1) and size (2, 2) cover the whole view in normalized device
            // coordinates.
            frame.draw(new float[] {
                    -1f, -1f
            }, new float[] {
                    2f, 2f
            });
        }
    }

    /**
     * The GL stickers drawOverlays placed that show at the time (ms from the trim start), in
     * drawing order: those of the overlays whose time range covers it (or that have none, as
     * the preview never hides them), then the frame's. A GIF steps to the time's frame as
     * GifStickerView's clock steps it.
     */
    public ArrayList<Sticker> getStickers(int time) {
        ArrayList<Sticker> stickers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            ClipItem item = (ClipItem) overlay;
            if (item.getGLSticker() != null && (!item.hasTimeRange()
                    || item.getStartTime() <= time && time <= item.getEndTime())) {
                if (item.getGLSticker() instanceof AnimatedSticker) {
                    ((AnimatedSticker) item.getGLSticker()).setFrame((int) (time / GifStickerView.FRAME_INTERVAL_MS));
                }
                stickers.add(item.getGLSticker());
            }
        }
        if (frame.getGLSticker() != null) {
            stickers.add(frame.getGLSticker());
        }
        return stickers;
    }

    public void setFrameResource(int id) {
        frame.setImageResource(id);
        ToolManager.getInstance().getVideoViewFragment().setFrame(id);
    }
}
