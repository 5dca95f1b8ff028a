/*
 * Callback receiving the single media item chosen as a layer.
 */
package com.pribelio.moviemaker.views;

import com.pribelio.moviemaker.model.MediaItem;

public interface LayerListener {
    void onLayerSelected(MediaItem item);
}
