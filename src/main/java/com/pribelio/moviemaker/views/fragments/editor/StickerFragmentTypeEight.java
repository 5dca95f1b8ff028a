package com.pribelio.moviemaker.views.fragments.editor;

public class StickerFragmentTypeEight extends StickerFragment {
    /**
     * Fixes this sticker panel's track index to 8.
     */
    public StickerFragmentTypeEight(){
        this.trackIndex = 8;
    }
}
