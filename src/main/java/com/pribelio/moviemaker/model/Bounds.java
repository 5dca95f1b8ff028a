/*
 * Read-only right, left and top integer edges; no code in this class assigns them.
 */
package com.pribelio.moviemaker.model;

public class Bounds {
    private int right, left, top;
    public int getRight(){
        return right;
    }

    public int getLeft(){
        return left;
    }

    public int getTop(){
        return top;
    }
}
