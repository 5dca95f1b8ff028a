/*
 * Holds a named aspect ratio as a title with a width and a height, and lets it pass through an
 * Android Parcel. The Parcel constructor reads the fields back in the same order that
 * writeToParcel writes them, and CREATOR is the hook the platform calls to rebuild single
 * instances or arrays.
 */
package com.pribelio.moviemaker.views.crop.custom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class - wrapper for aspect ratio values.
 * It consists of a title, a width and a height.
 */
public class AspectRatio implements Parcelable {

    private final String title;
    private final float width, height;

    public AspectRatio(String title, float width, float height) {
        this.title = title;
        this.width = width;
        this.height = height;
    }

    /**
     * The reads must keep the title, width, height order of writeToParcel, because a Parcel is
     * read back in sequence and any mismatch would shift the values.
     */
    protected AspectRatio(Parcel in) {
        title = in.readString();
        width = in.readFloat();
        height = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel in) {
            return new AspectRatio(in);
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
