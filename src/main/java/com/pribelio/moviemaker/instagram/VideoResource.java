/*
 * Gson model of one video rendition, holding only its "url".
 */
package com.pribelio.moviemaker.instagram;

import com.google.gson.annotations.SerializedName;

public class VideoResource {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
