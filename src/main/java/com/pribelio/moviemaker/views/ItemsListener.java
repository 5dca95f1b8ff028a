/*
 * Callback for two outcomes: a list of chosen media items, or a chosen segment as a scan request.
 */
package com.pribelio.moviemaker.views;

import com.pribelio.moviemaker.model.MediaItem;
import com.pribelio.moviemaker.model.scan.ScanRequest;

import java.util.ArrayList;

public interface ItemsListener {
    void onItemsChosen(ArrayList<MediaItem> mediaItems);

    void onSegmentChosen(ScanRequest scanRequest);
}
