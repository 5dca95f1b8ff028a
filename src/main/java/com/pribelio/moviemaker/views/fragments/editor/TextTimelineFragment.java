package com.pribelio.moviemaker.views.fragments.editor;

public class TextTimelineFragment extends StickerFragment {
    /**
     * Fixes this panel's creation tool id to 9.
     */
    public TextTimelineFragment(){
        this.creationToolId = 9;
    }
}
