package com.pribelio.moviemaker.views.fragments.editor;

public class StickerTimelineFragment extends StickerFragment {
    /**
     * Fixes this sticker panel's track index to 8.
     */
    public StickerTimelineFragment(){
        this.trackIndex = 8;
    }
}
