package com.pribelio.moviemaker.views.fragments.editor;

public class StickerFragmentTypeTwelve extends StickerFragment {
    /**
     * Fixes this sticker panel's track index to 12.
     */
    public StickerFragmentTypeTwelve(){
        this.trackIndex = 12;
    }
}
