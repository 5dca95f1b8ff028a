package com.pribelio.moviemaker.model;

/**
 * Pairs an index with a label. Only the index is exposed.
 */
public class IndexedLabel {
    private int index;
    private String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }
}
