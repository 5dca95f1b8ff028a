/*
 * Queries the external audio table for rows not flagged as non-music, sorted by title, and builds
 * one MusicTrack for each row that has a file path. It blocks the calling thread and opens and
 * closes its own cursor.
 */
package com.pribelio.moviemaker.service;

import android.database.Cursor;
import android.provider.MediaStore;

import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.views.fragments.editor.MusicLibraryFragment;

import java.util.ArrayList;

/**
 * Reads the device's music from the media store: title, file path and duration of each track.
 */
public class MusicService {

    private static final String[] COLUMNS = new String[]{
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION
    };

    public ArrayList<MusicTrack> getTracks() {
        ArrayList<MusicTrack> tracks = new ArrayList<>();
        Cursor cursor = MainApplication.getInstance().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor yields an empty list, so callers never receive null.
        if (cursor == null) {
            return tracks;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // Rows without a file path are skipped, so the list can be shorter than the
                // cursor.
                if (path == null) {
                    continue;
                }
                // The duration is passed as the decimal string of the stored milliseconds, for
                // example 215000 becomes "215000".
                tracks.add(new MusicTrack(path,
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                        String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))),
                        MusicLibraryFragment.MusicSource.MUSIC_LIBRARY));
            }
        } finally {
            // Runs even when getColumnIndexOrThrow throws for a missing column, so the cursor is
            // always released.
            cursor.close();
        }
        return tracks;
    }
}
