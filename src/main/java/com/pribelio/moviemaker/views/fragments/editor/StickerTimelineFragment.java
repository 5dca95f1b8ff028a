package com.pribelio.moviemaker.views.fragments.editor;

public class StickerTimelineFragment extends StickerFragment {
    /**
     * Fixes this panel's creation tool id to 8.
     */
    public StickerTimelineFragment(){
        this.creationToolId = 8;
    }
}
