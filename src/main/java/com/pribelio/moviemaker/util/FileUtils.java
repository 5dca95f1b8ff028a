package com.pribelio.moviemaker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pribelio.moviemaker.controller.StorageDirectories;

import java.io.File;
import java.io.IOException;

/**
 * File helpers: a content or file Uri turned into a path, and the working file that exports write
 * before they are moved into place.
 */
public class FileUtils {

    /**
     * A file Uri gives its path; a content Uri gives the media row's data column. Returns null when
     * the row can't be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The working file's path without its extension. With ".mp4" it is the "temporary.mp4" that
     * StorageDirectories keeps when it clears the video folder.
     */
    public static String getTempBasePath() {
        return StorageDirectories.videoDir + "temporary";
    }

    /**
     * Creates an empty file at the path, with its folders, replacing any file already there.
     */
    public static File createFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
