package com.pribelio.moviemaker.views.fragments.editor;

public class DrawTimelineFragment extends StickerFragment {
    /**
     * Fixes this panel's creation tool id to 12.
     */
    public DrawTimelineFragment(){
        this.creationToolId = 12;
    }
}
