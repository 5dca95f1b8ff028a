/*
 * Gson model of one feed post: a type string plus nested video, image and caption objects. Gson
 * leaves each of these null when the JSON lacks that field.
 */
package com.pribelio.moviemaker.instagram;

import com.google.gson.annotations.SerializedName;

public class FeedPost {
    @SerializedName("type")
    private String type;
    @SerializedName("videos")
    private VideosInfo videos;

    @SerializedName("images")
    private ImagesInfo images;

    @SerializedName("caption")
    private Caption caption;

    public Caption getCaption() {
        return caption;
    }

    public VideosInfo getVideos() {
        return videos;
    }

    public ImagesInfo getImages() {
        return images;
    }

    public String getType() {
        return type;
    }
}
