package com.pribelio.moviemaker.util;

import android.media.MediaMetadataRetriever;

/**
 * Facts about a media file read through MediaMetadataRetriever.
 */
public class MediaProbe {

    public static boolean hasAudio(String path) {
        return "yes".equals(extract(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
    }

    /**
     * The duration in ms, or 0 when it can't be read.
     */
    public static int getDuration(String path) {
        String value = extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One metadata value of the file, or null when the file can't be opened or lacks it.
     */
    public static String extract(String path, int key) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
