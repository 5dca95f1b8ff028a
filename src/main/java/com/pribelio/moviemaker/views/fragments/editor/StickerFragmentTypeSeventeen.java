package com.pribelio.moviemaker.views.fragments.editor;

public class StickerFragmentTypeSeventeen extends StickerFragment {
    /**
     * Fixes this sticker panel's track index to 17.
     */
    public StickerFragmentTypeSeventeen(){
        this.trackIndex = 17;
    }
}
