package com.pribelio.moviemaker.model;

/**
 * Wraps a single int position.
 */
public class Position {
    private int position;

    public Position(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
