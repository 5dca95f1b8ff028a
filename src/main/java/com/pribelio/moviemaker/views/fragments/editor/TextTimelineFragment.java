package com.pribelio.moviemaker.views.fragments.editor;

public class TextTimelineFragment extends StickerFragment {
    /**
     * Fixes this sticker panel's track index to 9.
     */
    public TextTimelineFragment(){
        this.trackIndex = 9;
    }
}
