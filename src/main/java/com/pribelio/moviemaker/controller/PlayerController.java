/*
 * Fronts the active video view and its playback controls for the rest of the app: it forwards
 * trim, speed, reverse, music and seek calls and holds the crop rectangle. Query methods fall back
 * to defaults of 0, 1 or false when no player is set. Play, pause, seek, export and several others
 * call the player directly, so setPlayer must have run first. setLocked freezes the current player
 * and controls against replacement until it is unlocked.
 */
package com.pribelio.moviemaker.controller;

import android.graphics.Rect;

import com.pribelio.moviemaker.codec.ExportSettings;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.widget.media.PlaybackControl;
import com.pribelio.moviemaker.widget.media.VideoControl;

public class PlayerController {
    private static PlayerController instance;

    private VideoControl player;
    private PlaybackControl playerControls;
    private Rect cropRect;

    /**
     * While true, setPlayer and setPlayerControls ignore new values.
     */
    private boolean locked = false;

    private PlayerController() {
    }

    /**
     * Ignores locked, so it drops the player and controls even while they are locked.
     */
    public void reset() {
        cropRect = null;
        player = null;
        playerControls = null;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPlayer(VideoControl player) {
        if (!locked) {
            this.player = player;
        }
    }

    public void setPlayerControls(PlaybackControl playerControls) {
        if (!locked) {
            this.playerControls = playerControls;
        }
    }

    public void play() {
        playerControls.play();
    }

    public void pause() {
        playerControls.pause();
    }

    public void seekTo(int time) {
        player.seekTo(time);
    }

    public int getVideoRotation() {
        return player.getVideoRotation();
    }

    /**
     * Needs a player; the controls are re-enabled only if they are set.
     */
    public void restartPlayback() {
        player.resetTrim();
        if (playerControls != null) {
            playerControls.setEnabled(true);
        }
    }

    public float getPlaybackSpeed() {
        if (player != null) {
            return player.getSpeed();
        }
        return 1;
    }

    /**
     * Overlays outside the new range are removed before the player takes the new bounds. The
     * controls are re-enabled even when no player is attached.
     */
    public void setTrim(int left, int right) {
        if (player != null) {
            OverlayManager.getInstance().removeExpired(left, right);

            player.setTrimLeft(left);
            player.setTrimRight(right);
        }

        if (playerControls != null) {
            playerControls.setEnabled(true);
        }
    }
    public void setReversed(boolean reversed) {
        if (player != null) {
            player.setReversed(reversed);
        }
    }

    public boolean isReversed() {
        if (player != null) {
            return player.getReversed();
        }
        return false;
    }
    
    public void setVideoIndex(int videoIndex){
        player.setVideoIndex(videoIndex);
    }

    public int getTrimLeft() {
        if (player != null) {
            return player.getTrimLeft();
        }
        return 0;
    }

    public int getTrimRight() {
        if (player != null) {
            return player.getTrimRight();
        }
        return 0;
    }

    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public boolean isTrimmed() {
        return player.isTrimmed();
    }

    /**
     * When a crop is set, its width and height replace the ones the clip reports; otherwise the
     * clip's values stand.
     */
    public ExportSettings getExportInfo() {
        ExportSettings clipInfo = player.getClipInfo();

        if (cropRect != null) {
            clipInfo.setWidth(cropRect.width());
            clipInfo.setHeight(cropRect.height());
        }
        return clipInfo;
    }

    public void setMusic(MusicTrack musicTrack) {
        player.setMusic(musicTrack);
    }

    public void setVideoSoundEnabled(boolean enable) {
        player.setVideoSoundEnable(enable);
    }

    public boolean isSourceAvailable() {
        return player.isSourceAvailable();
    }

    public boolean hasMusic() {
        return player.hasMusic();
    }

    /**
     * Checks short-circuit in order, so getVideoRotation, which needs a player, runs only when no
     * shader or overlay change was found.
     */
    public boolean hasEdits() {
        ShaderManager shaderManager = ShaderManager.getInstance();
        OverlayManager overlayManager = OverlayManager.getInstance();

        return shaderManager.hasChanges() || overlayManager.hasContent() || getVideoRotation() != 0 || cropRect != null;
    }

    public void setCropRect(Rect rect) {
        this.cropRect = rect;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * Overlays are rescaled to the new speed even when no player is attached.
     */
    public void setPlaybackSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
        OverlayManager.getInstance().rescale(speed);
    }

    /**
     * Synchronized lazy creation of the single instance.
     */
    public static synchronized PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }

        return instance;
    }
}
