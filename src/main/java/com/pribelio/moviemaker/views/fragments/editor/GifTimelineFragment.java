package com.pribelio.moviemaker.views.fragments.editor;

public class GifTimelineFragment extends StickerFragment {
    /**
     * Fixes this sticker panel's track index to 17.
     */
    public GifTimelineFragment(){
        this.trackIndex = 17;
    }
}
