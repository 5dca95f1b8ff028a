package com.pribelio.moviemaker.model;

/**
 * Pairs a colour resource id with its name. Only the colour is exposed.
 */
public class IndexedLabel {
    private int colorResId;
    private String label;

    public IndexedLabel(int colorResId, String label) {
        this.colorResId = colorResId;
        this.label = label;
    }

    public int getColorResId() {
        return colorResId;
    }
}
