package com.pribelio.moviemaker.views.fragments.editor;

public class GifTimelineFragment extends StickerFragment {
    /**
     * Fixes this panel's creation tool id to 17.
     */
    public GifTimelineFragment(){
        this.creationToolId = 17;
    }
}
