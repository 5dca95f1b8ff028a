/*
 * Gson model for a post's image set, exposing only the "standard_resolution" rendition.
 */
package com.pribelio.moviemaker.instagram;

import com.google.gson.annotations.SerializedName;

public class ImagesInfo {
    @SerializedName("standard_resolution")
    private ImageResource standardResolution;

    public ImageResource getStandardResolution() {
        return standardResolution;
    }
}
