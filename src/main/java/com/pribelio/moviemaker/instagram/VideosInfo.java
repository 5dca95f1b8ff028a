/*
 * Gson model for a post's video set, exposing only the "standard_resolution" rendition.
 */
package com.pribelio.moviemaker.instagram;

import com.google.gson.annotations.SerializedName;

public class VideosInfo {
    @SerializedName("standard_resolution")
    private VideoResource standardResolution;

    public VideoResource getStandardResolution() {
        return standardResolution;
    }
}
