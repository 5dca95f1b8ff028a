/*
 * Callback receiving the whole media source list after it changes.
 */
package com.pribelio.moviemaker.views;

import com.pribelio.moviemaker.model.MediaSource;

import java.util.ArrayList;

public interface MediaListener {
    void onMediaListChanged(ArrayList<MediaSource> mediaSources);
}
