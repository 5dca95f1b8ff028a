package com.pribelio.moviemaker.datasource;

import android.database.Cursor;
import android.provider.MediaStore;

import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.model.MediaItem;
import com.pribelio.moviemaker.model.MediaSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * Reads the device's videos as Android's media provider serves them. An album is a folder
 * (bucket) of videos: its title is the bucket's name, its path the first video's and its count
 * the number of videos.
 */
public class MediaDataSource {
    private static final String[] PROJECTION = {MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DISPLAY_NAME};

    public Observable<ArrayList<MediaItem>> getItems() {
        return Observable.fromCallable(this::loadAlbums);
    }

    /**
     * The videos of the album named by path.
     */
    public Observable<ArrayList<MediaSource>> getSources(final String path) {
        return Observable.fromCallable(() -> loadVideos(path));
    }

    private ArrayList<MediaItem> loadAlbums() {
        Map<String, String> firstPaths = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] row : queryVideos()) {
            if (!firstPaths.containsKey(row[1])) {
                firstPaths.put(row[1], row[0]);
                counts.put(row[1], 0);
            }
            counts.put(row[1], counts.get(row[1]) + 1);
        }
        ArrayList<MediaItem> albums = new ArrayList<>();
        for (Map.Entry<String, String> album : firstPaths.entrySet()) {
            albums.add(new MediaItem(album.getKey(), counts.get(album.getKey()), album.getValue()));
        }
        return albums;
    }

    private ArrayList<MediaSource> loadVideos(String album) {
        ArrayList<MediaSource> videos = new ArrayList<>();
        for (String[] row : queryVideos()) {
            if (row[1].equals(album)) {
                videos.add(new MediaSource(row[0], row[2], null));
            }
        }
        return videos;
    }

    /**
     * Each row is the video's path, its bucket name and its file name.
     */
    private ArrayList<String[]> queryVideos() {
        ArrayList<String[]> rows = new ArrayList<>();
        Cursor cursor = MainApplication.getInstance().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
        if (cursor == null) {
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String bucket = cursor.getString(1);
                if (path != null) {
                    rows.add(new String[]{path, bucket != null ? bucket : "", cursor.getString(2)});
                }
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
