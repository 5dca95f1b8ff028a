/*
 * Gson model of one image rendition, holding only its "url".
 */
package com.pribelio.moviemaker.instagram;

import com.google.gson.annotations.SerializedName;

public class ImageResource {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
