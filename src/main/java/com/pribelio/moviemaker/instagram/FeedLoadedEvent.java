/*
 * Event carrying the media sources built from a loaded feed; the constructor keeps the caller's
 * list itself, not a copy.
 */
package com.pribelio.moviemaker.instagram;

import com.pribelio.moviemaker.model.MediaSource;

import java.util.ArrayList;

public class FeedLoadedEvent {
    private ArrayList<MediaSource> items;

    public FeedLoadedEvent(ArrayList<MediaSource> items) {
        this.items = items;
    }

    public ArrayList<MediaSource> getItems() {
        return items;
    }
}
