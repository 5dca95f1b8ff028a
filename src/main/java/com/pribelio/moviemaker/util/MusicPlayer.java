package com.pribelio.moviemaker.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.common.MainApplication;

import java.io.IOException;

/**
 * Lazy singleton with no synchronization, meant for use from a single thread.
 */
public class MusicPlayer {
    private static MusicPlayer instance = null;
    private MediaPlayer player;

    private boolean prepared = false;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    private MusicPlayer() {

    }

    // Accepts a Uri or an AssetFileDescriptor; null releases the player, so nothing plays.
    public void setDataSource(Object source) {
        // Null releases the player and returns, leaving nothing prepared.
        if (source == null) {
            release();
            return;
        }

        // A new MediaPlayer is created whenever nothing is prepared, including after release(),
        // whose player cannot be reused; an unprepared one left by a failure is released first.
        if (!prepared || player == null) {
            release();
            player = new MediaPlayer();
        }

        try {
            // Reset lets a prepared player take a new source without building another one.
            player.reset();
            if (source instanceof Uri) {
                Uri uri = (Uri) source;
                player.setDataSource(MainApplication.getInstance(), uri);
            } else if (source instanceof AssetFileDescriptor) {
                AssetFileDescriptor file = (AssetFileDescriptor) source;
                player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            }

            // Synchronous prepare blocks the caller until the source is ready; any other source
            // type reaches it with no data source set and fails there.
            player.prepare();
            prepared = true;
            Logger.logInfo("Setup successfully");
        } catch (IOException e) {
            Logger.logInfo("Setup failed");
            e.printStackTrace();
            // After a failure every playback call below does nothing and the getters return false
            // or -1.
            prepared = false;
        }
    }

    public void start() {
        if (!prepared) {
            Logger.logInfo("Start faileeeed");
        } else {
            Logger.logInfo("Start play music");
            player.start();
        }
    }

    public void pause() {
        if (prepared) {
            player.pause();
        }
    }

    public void stop() {
        if (prepared) {
            player.stop();
        }
    }

    /**
     * Releases the player, prepared or not; the next setDataSource makes a new one.
     */
    public void release() {
        Logger.logInfo("Release soudn utitls");
        if (player != null) {
            prepared = false;
            player.release();
            player = null;
        }
    }

    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return !prepared ? false : player.isPlaying();
    }

    public int getCurrentPosition() {
        // -1 means no prepared source, not a position.
        return !prepared ? -1 : player.getCurrentPosition();
    }

    public int getDuration() {
        return !prepared ? -1 : player.getDuration();
    }
}
