/*
 * Wraps a single MediaItem reference, set at construction and returned unchanged by getItem.
 */
package com.pribelio.moviemaker.model.scan;

import com.pribelio.moviemaker.model.MediaItem;

public class MediaItemRef{
    private MediaItem item;

    public MediaItem getItem() {
        return item;
    }

    public MediaItemRef(MediaItem item){
        this.item = item;
    }
}
