/*
 * A MediaPlayer that reports positions and durations inside a trim window, or across several
 * segments placed end to end by cumulative offsets. All values are in milliseconds. When a music
 * track is set, start, pause, seek and release are passed on to the shared MusicPlayer. The trim
 * points stay -1 until captureDuration, after prepare, fills them with the full length, and
 * release sets them back to -1. setSource probes for audio only once, and buildClipInfo collects
 * trim, rotation, sound and music into ExportSettings.
 */
package com.pribelio.moviemaker.widget.media;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import com.pribelio.moviemaker.codec.ExportSettings;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.util.MediaProbe;
import com.pribelio.moviemaker.util.MusicPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TrimmedMediaPlayer extends MediaPlayer {

    /**
     * -1 means no trim is set yet, and only then does captureDuration replace it.
     */
    private int trimLeft = -1;
    private int trimRight = -1;
    private float speed = 1;
    private int rotation;
    /**
     * Used as the duration whenever super.getDuration() throws.
     */
    private int lastDuration;
    private MusicTrack music = null;
    private MusicPlayer musicPlayer = MusicPlayer.getInstance();
    private boolean soundEnabled = true;
    /**
     * Decided by the first setSource call only; later sources are not probed again.
     */
    SourceState sourceState = SourceState.UNKNOWN;
    private String sourcePath;
    private ArrayList<MediaSource> segments;
    private int[] segmentOffsets;
    private int segmentIndex = 0;


    enum SourceState {UNKNOWN, AVAILABLE, UNAVAILABLE}

    public boolean isTrimmed() {
        int duration;

        try {
            duration = super.getDuration();
        } catch (Exception e) {
            duration = lastDuration;
        }

        // The clip counts as trimmed when more than 100 ms is cut from either end. For example, a
        // duration of 10000 with trimRight 9850 cuts 150 ms and returns true.
        return trimLeft > 100 ? true : (duration - trimRight) > 100;
    }

    public void setSpeed(float speed) {
        // Trim points scale by old speed / new speed. Going from 1 to 2 turns trimLeft 4000 into
        // 2000; the compound assignment truncates the float result to an int.
        float ratio = (this.speed / speed);
        this.speed = speed;
        trimLeft *= ratio;
        trimRight *= ratio;
    }

    public float getSpeed() {
        return speed;
    }

    public void resetTrim() {
        trimLeft = 0;
        trimRight = super.getDuration();
    }

    public void captureDuration() {
        if (trimLeft < 0) {
            trimLeft = 0;
            trimRight = super.getDuration();
        }
        lastDuration = super.getDuration();
    }

    public void setRotation(int angle) {
        rotation = angle;
    }

    @Override
    public void start() {
        super.start();
        if (music != null) musicPlayer.start();
    }

    @Override
    public void pause() {
        super.pause();
        if (music != null) musicPlayer.pause();
    }

    @Override
    public void release() {
        super.release();
        trimLeft = -1;
        trimRight = -1;
        if (music != null) {
            musicPlayer.stop();
            musicPlayer.release();
        }
    }

    public void setTrimLeft(int left) {
        // Negative values are ignored.
        if (left >= 0) {
            trimLeft = left;
        }
    }

    public void setTrimRight(int right) {
        // The new end must be strictly greater than the current trimLeft, otherwise it is ignored.
        // When setting both points, set the left one first.
        if (right > trimLeft) trimRight = right;
    }

    public int getTrimLeft() {
        return trimLeft;
    }

    public int getTrimRight() {
        return trimRight;
    }

    // with segments, the total length of all segments; otherwise the trimmed length
    @Override
    public int getDuration() {
        synchronized (this) {
            if (segments != null) {
                // If the list now holds more entries than when the offsets were computed, this
                // returns 0.
                if (segmentOffsets.length >= segments.size() + 1) {
                    return segmentOffsets[segments.size()];
                } else {
                    return 0;
                }
            }
        }

        int duration;

        try {
            duration = super.getDuration();
        } catch (Exception e) {
            duration = lastDuration;
        }

        // trimRight is clamped to the real duration. For example, a duration of 8000 with
        // trimRight 9000 and trimLeft 1000 returns 7000.
        return ((trimRight <= duration) ? trimRight : duration) - trimLeft;
    }

    @Override
    public int getCurrentPosition() {
        int position = super.getCurrentPosition();
        if (position < 0) position = 0;
        synchronized (this) {
            if (segments != null) {
                // Adds the start time of the current segment. With offsets [0, 5000, 12000], index
                // 1 and a raw position of 2000, this gives 7000 before trimLeft is subtracted.
                position += segmentOffsets[segmentIndex];
            }
        }

        return position - trimLeft;
    }

    public void pauseMusic() {
        if (musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    @Override
    public void seekTo(int position) {
        // The position is relative to the trim start. Music seeks to the same relative position
        // only when that lies within the music's length.
        super.seekTo(trimLeft + position);
        if (music != null && musicPlayer.getDuration() >= position)
            musicPlayer.seekTo(position);
    }

    public ExportSettings buildClipInfo() {
        ExportSettings settings = new ExportSettings();
        settings.setSourcePath(sourcePath);
        settings.setRotation(rotation);
        settings.setTrimmed(isTrimmed());
        settings.setSoundEnabled(soundEnabled);
        settings.setMusic(music);
        // Trim points are exported only when the clip counts as trimmed.
        if (isTrimmed()) {
            settings.setTrimLeft(trimLeft);
            settings.setTrimRight(trimRight);
        }

        settings.setSourceRotation(readRotation());
        // These 640x480 defaults stay if a call below throws. getDuration runs first, so a throw
        // there leaves the duration, width and height all unset.
        settings.setWidth(640);
        settings.setHeight(480);
        try {
            settings.setDuration(getDuration());
            settings.setWidth(getVideoWidth());
            settings.setHeight(getVideoHeight());
        } catch (Exception ex) {
        }
        return settings;
    }

    private int readRotation() {
        int degrees = 0;

        try {
            String value = MediaProbe.extract(sourcePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (value != null) {
                // A non-numeric value throws, is caught below, and the result stays 0.
                degrees = Integer.parseInt(value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return degrees;

    }

    public boolean isAvailable() {
        return sourceState == SourceState.AVAILABLE;
    }

    public void setSource(String sourcePath) throws IOException {
        this.sourcePath = sourcePath;
        setDataSource(MainApplication.getInstance(), Uri.fromFile(new File(sourcePath)));
        if (sourceState == SourceState.UNKNOWN) {
            if (MediaProbe.hasAudio(this.sourcePath))
                sourceState = SourceState.AVAILABLE;
            else {
                sourceState = SourceState.UNAVAILABLE;
                // sound stays off for an unavailable source
                soundEnabled = false;
            }
        }
    }

    public boolean hasMusic() {
        // True when a track is set, or when the source has audio but its sound is turned off.
        return music != null || ((sourceState == SourceState.AVAILABLE) && !soundEnabled);
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        float volume = soundEnabled ? 1f : 0;
        try {
            // setVolume can throw in some player states. The flag keeps its new value even then.
            setVolume(volume, volume);
        } catch (Exception ex) {
        }
    }

    public void setMusic(MusicTrack track) {
        music = track;
        if (music != null) {
            musicPlayer.setDataSource(music.getUri());
        } else
            musicPlayer.stop();
    }

    public void setSegments(ArrayList<MediaSource> segments) {
        synchronized (this) {
            // Runs under the same lock that getDuration and getCurrentPosition take to read the
            // offsets.
            this.segmentIndex = 0;
            this.segments = segments;
            computeSegmentOffsets();
        }
    }

    public void setSegmentIndex(int index) {
        this.segmentIndex = index;
    }

    // segmentOffsets[i] is the start time of segment i; the last entry is the total length
    private void computeSegmentOffsets() {
        // Each segment loads its duration before it is read. Durations of 5000 and 7000 give
        // offsets [0, 5000, 12000].
        int count = this.segments.size();
        segmentOffsets = new int[count + 1];
        segmentOffsets[0] = 0;
        for (int i = 0; i < count; ++i) {
            MediaSource segment = segments.get(i);
            segment.loadDuration();
            segmentOffsets[i + 1] = segmentOffsets[i] + segment.getDuration();
        }
    }
}
