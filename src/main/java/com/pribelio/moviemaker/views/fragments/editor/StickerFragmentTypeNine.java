package com.pribelio.moviemaker.views.fragments.editor;

public class StickerFragmentTypeNine extends StickerFragment {
    /**
     * Fixes this sticker panel's track index to 9.
     */
    public StickerFragmentTypeNine(){
        this.trackIndex = 9;
    }
}
