/*
 * Gson model of the recent-media response, mapping its "data" array to FeedPost objects.
 */
package com.pribelio.moviemaker.instagram;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaResponse {
    @SerializedName("data")
    private List<FeedPost> data;

    public List<FeedPost> getData() {
        return data;
    }
}
