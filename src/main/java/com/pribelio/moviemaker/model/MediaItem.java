package com.pribelio.moviemaker.model;

/**
 * Immutable holder for a media item's title, path and duration.
 */
public class MediaItem {
    private int duration;

    private String title, path;

    public MediaItem(String title, int duration, String path) {
        this.title = title;
        this.duration = duration;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }
    public String getPath(){
        return path;
    }
}
