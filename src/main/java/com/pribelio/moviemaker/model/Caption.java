/*
 * Holds a caption text string behind a read-only getter.
 */
package com.pribelio.moviemaker.model;

public class Caption {
    private String text;

    public String getText(){
        return  text;
    }
}
