package com.pribelio.moviemaker.model;

/**
 * Range from start to end. Selected is always false, because nothing here sets it.
 */
public class Selection {
    private int start, end;
    private boolean selected;

    public Selection(int start, int end) {
        this.start = start;
        this.end = end;
        this.selected = false;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isSelected() {
        return selected;
    }
}
