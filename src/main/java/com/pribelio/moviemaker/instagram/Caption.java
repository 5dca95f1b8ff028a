/*
 * Gson model that holds a post caption's text, read from the "text" field.
 */
package com.pribelio.moviemaker.instagram;

import com.google.gson.annotations.SerializedName;

public class Caption {
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
