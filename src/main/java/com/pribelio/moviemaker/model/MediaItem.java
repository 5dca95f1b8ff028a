package com.pribelio.moviemaker.model;

/**
 * Immutable holder for a media item's title, path and count of items.
 */
public class MediaItem {
    private int count;

    private String title, path;

    public MediaItem(String title, int count, String path) {
        this.title = title;
        this.count = count;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
    public String getPath(){
        return path;
    }
}
