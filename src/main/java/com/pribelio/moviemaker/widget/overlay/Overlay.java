package com.pribelio.moviemaker.widget.overlay;

import com.pribelio.moviemaker.views.fragments.VideoViewFragment;

/**
 * What OverlayManager asks of every overlay it holds: player times, trim and speed changes, and
 * placing its GL sticker over the video.
 */
public interface Overlay {
    void onSeek(int time);

    void onPlaybackTime(int time);

    /**
     * Clips the overlay's time range to the new trim bounds; true when nothing of it is left.
     */
    boolean isExpired(int trimLeft, int trimRight);

    void rescale(float scale);

    void draw(VideoViewFragment videoFragment);
}
