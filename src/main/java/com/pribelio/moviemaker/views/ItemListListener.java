/*
 * Callback receiving a list of selected music tracks in one call.
 */
package com.pribelio.moviemaker.views;

import com.pribelio.moviemaker.model.MusicTrack;

import java.util.ArrayList;

public interface ItemListListener {
    void onItemsSelected(ArrayList<MusicTrack> selectedItems);
}
