/*
 * Callback receiving one selected music track at a time.
 */
package com.pribelio.moviemaker.views;

import com.pribelio.moviemaker.model.MusicTrack;

public interface SingleItemListener {
    void onItemSelected(MusicTrack track);
}
