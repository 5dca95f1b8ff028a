package com.pribelio.moviemaker.views.fragments.editor;

public class DrawTimelineFragment extends StickerFragment {
    /**
     * Fixes this sticker panel's track index to 12.
     */
    public DrawTimelineFragment(){
        this.trackIndex = 12;
    }
}
