/*
 * Adds a chosen-media callback to FolderManager's base listener, so implementers also handle
 * whatever that interface declares.
 */
package com.pribelio.moviemaker.views;

import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.util.FolderManager;

import java.util.ArrayList;

public interface SelectionListener extends FolderManager.BaseListener {
    void onMediaChosen(ArrayList<MediaSource> mediaSources);
}
