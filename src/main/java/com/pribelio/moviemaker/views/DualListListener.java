/*
 * Callback contract reporting a chosen list of media sources and a changed list of captions.
 */
package com.pribelio.moviemaker.views;

import com.pribelio.moviemaker.model.Caption;
import com.pribelio.moviemaker.model.MediaSource;

import java.util.ArrayList;

public interface DualListListener {
    void onMediaSet(ArrayList<MediaSource> files);

    void onEffectsChanged(ArrayList<Caption> captions);
}
