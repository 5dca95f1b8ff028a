package com.pribelio.moviemaker.widget.media;

import android.widget.MediaController;

import com.pribelio.moviemaker.codec.ExportSettings;
import com.pribelio.moviemaker.model.MusicTrack;

/**
 * MediaPlayerControl extended with trim, speed, reverse, music, segment and export details for the
 * editor; getTrimRigth is named as it stands.
 */
public interface VideoControl extends MediaController.MediaPlayerControl {
    void setTrimLeft(int parseInt);

    void setTrimRight(int parseInt);

    int getTrimLeft();

    int getTrimRigth();

    boolean isTrimmed();

    void resetTrim();

    void setSpeed(float speed);

    float getSpeed();

    boolean getReversed();

    void setReversed(boolean reversed);

    boolean hasMusic();

    void setMusic(MusicTrack musicTrack);

    void setVideoSoundEnable(boolean checked);

    /**
     * Switches playback to the segment at this index.
     */
    void setVideoIndex(int prevIndex);

    boolean isSourceAvailable();

    ExportSettings getClipInfo();

    int getVideoRotation();
}
