package com.pribelio.moviemaker.model;

import android.media.MediaMetadataRetriever;

import com.pribelio.moviemaker.util.MediaProbe;

/**
 * Duration stays 0 until loadDuration is called. The progress listener is static, so every
 * instance shares it.
 */
public class MediaSource {
    private  boolean ready;
    private String path, title, artist;
    private int duration;
    private static ProgressListener progressListener = null;
    /**
     * Only one listener is kept, so each call replaces the previous one. Passing null turns
     * notification off.
     */
    public static void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public static void notifyProgress(int progress) {
        if(progressListener != null){
            progressListener.onProgress(progress);
        }
    }
    public interface ProgressListener{
        void onProgress(int progress);
    }
    public MediaSource(String path, String title, String artist) {
        this.path = path;
        this.title = title;
        this.artist = artist;
    }
    public int getDuration() {
        return duration;
    }

    /**
     * A failed read or a missing duration tag leaves 0 instead of a stale value.
     */
    public void loadDuration(){
        this.duration = MediaProbe.getDuration(path);
    }
    /**
     * A file the device can't read as a video: its metadata can't be opened or it has no video
     * track.
     */
    public boolean isUnsupported() {
        return !"yes".equals(MediaProbe.extract(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
