/*
 * Describes one music track that comes either from the app's bundled assets (MY_MUSIC) or from a
 * file path (MUSIC_LIBRARY), and branches on that source for its duration and playback handle.
 * Bundled tracks read their duration from metadata on each request, while file tracks parse a
 * duration string given at construction. The class is Parcelable, and the parcel constructor reads
 * fields in the order writeToParcel writes them.
 */
package com.pribelio.moviemaker.model;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.util.TimeFormatter;
import com.pribelio.moviemaker.views.fragments.editor.MusicLibraryFragment;

import java.io.File;
import java.io.IOException;

public class MusicTrack implements Parcelable {
    private MusicLibraryFragment.MusicSource source;
    private String path, name, duration;

    /**
     * Leaves duration null, so getStoredDuration and the MUSIC_LIBRARY duration paths need the
     * four-argument or parcel constructor.
     */
    public MusicTrack(String path, String name, MusicLibraryFragment.MusicSource source) {
        this.path = path;
        this.name = name;
        this.source = source;

        Logger.logInfo(toString());
    }

    public MusicTrack(String path, String name, String duration, MusicLibraryFragment.MusicSource source) {
        this.source = source;
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /**
     * A source matching neither case returns null; for MUSIC_LIBRARY a stored "185000" is parsed
     * to 185000 before TimeFormatter.formatTime formats it.
     */
    public String getFormattedDuration() {
        String value = null;
        switch (source){
            case MY_MUSIC:
                value = TimeFormatter.formatTime(readDurationFromMetadata());
                break;
            case MUSIC_LIBRARY:
                value = TimeFormatter.formatTime(parseStoredDuration());
                break;
        }
        return value;
    }

    public int getDurationMillis() {
        int value = 0;
        switch (source){
            case MY_MUSIC:
                value = readDurationFromMetadata();
                break;
            case MUSIC_LIBRARY:
                value = parseStoredDuration();
                break;
        }
        return value;
    }

    public int getStoredDuration() {
        return Integer.parseInt(duration);
    }
    /**
     * Opens the asset at path and asks the retriever for its duration tag in milliseconds. The
     * finally block closes the descriptor and releases the retriever whether setDataSource
     * succeeds or throws. If any step fails, the exception is printed and metadata stays null, so
     * parseInt throws NumberFormatException.
     */
    private int readDurationFromMetadata(){

        String metadata = null;
        try {
            AssetFileDescriptor afd = MainApplication.getInstance().getAssets().openFd(path);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                metadata =
                        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                afd.close();
                mediaMetadataRetriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Integer.parseInt(metadata);
    }
    private int parseStoredDuration(){
        return Integer.parseInt(duration);
    }

    /**
     * Returns an AssetFileDescriptor for MY_MUSIC and a file Uri for MUSIC_LIBRARY, so callers
     * must check the type before using it.
     */
    public Object getUri(){
        Object value = null;
        switch (source){
            case MY_MUSIC:
                value = openAssetDescriptor();
                break;
            case MUSIC_LIBRARY:
                value = Uri.fromFile(new File(path));
                break;
        }
        return value;
    }
    /**
     * The returned descriptor is open and belongs to the caller, who must close it; an IOException
     * from openFd is printed and yields null.
     */
    public AssetFileDescriptor openAssetDescriptor() {
        AssetFileDescriptor assetFileDescriptor;
        try {
            assetFileDescriptor = MainApplication.getInstance().getAssets().openFd(path);
        } catch (IOException e) {
            assetFileDescriptor = null;
            e.printStackTrace();
        }
        return assetFileDescriptor;
    }

    @Override
    public String toString() {
        return "Music Name: "+name;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return parse(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return newArrayOf(i);
        }

        public MusicTrack parse(Parcel parcel){
            return new MusicTrack(parcel);
        }

        public MusicTrack[] newArrayOf(int size){
            return new MusicTrack[size];
        }
    };

    /**
     * Reads in writeToParcel's order: source name, path, name, duration; valueOf throws
     * IllegalArgumentException for a string that names no MusicSource constant.
     */
    public MusicTrack(Parcel parcel){

        String source = parcel.readString();
        this.source = MusicLibraryFragment.MusicSource.valueOf(source);

        path = parcel.readString();
        name = parcel.readString();
        duration = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        // Any change to this order needs the same change in the Parcel constructor, since parcels
        // carry no field names.
        parcel.writeString(source == null ? "" : source.name());
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeString(duration);
    }
}
