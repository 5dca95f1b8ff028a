package com.pribelio.moviemaker.model;

/**
 * Wraps a single drawable resource id.
 */
public class Position {
    private int resId;

    public Position(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
