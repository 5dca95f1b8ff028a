/*
 * Play, pause and enable calls shared by playback controllers.
 */
package com.pribelio.moviemaker.widget.media;

public interface PlaybackControl {
    void play();

    void pause();

    void setEnabled(boolean enabled);
}
