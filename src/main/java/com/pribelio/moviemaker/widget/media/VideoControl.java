/*
 * VideoView implements this interface and passes most calls on to its TrimmedMediaPlayer.
 * setVideoIndex chooses which segment to load, and getVideoRotation returns the view's own
 * rotation in degrees.
 */
package com.pribelio.moviemaker.widget.media;

import android.widget.MediaController;

import com.pribelio.moviemaker.codec.ExportSettings;
import com.pribelio.moviemaker.model.MusicTrack;

/**
 * MediaPlayerControl extended with trim, speed, reverse, music, segment and export details for the
 * editor.
 */
public interface VideoControl extends MediaController.MediaPlayerControl {
    void setTrimLeft(int left);

    void setTrimRight(int right);

    int getTrimLeft();

    int getTrimRight();

    boolean isTrimmed();

    void resetTrim();

    void setSpeed(float speed);

    float getSpeed();

    boolean getReversed();

    void setReversed(boolean reversed);

    boolean hasMusic();

    void setMusic(MusicTrack musicTrack);

    void setVideoSoundEnable(boolean enable);

    void setVideoIndex(int index);

    boolean isSourceAvailable();

    ExportSettings getClipInfo();

    int getVideoRotation();
}
