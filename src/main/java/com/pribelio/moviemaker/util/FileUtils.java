package com.pribelio.moviemaker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Constants;
import com.pribelio.moviemaker.controller.StorageDirectories;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers: a content or file Uri turned into a path, the working file that exports write
 * before they are moved into place, and the place they are saved.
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

    /**
     * Where an export is saved: the save folder setting, under the name the file-name format
     * setting gives for now, with the extension (".mp4"). A file already there is never replaced:
     * the name then ends with "_1", "_2", ...
     */
    public static File getSaveFile(String extension) {
        File dir = new File(PrefUtils.getString(ResourceUtils.getString(R.string.setting_pref_save_path),
                Constants.MOVIES_DIRECTORY));
        dir.mkdirs();
        String name = new SimpleDateFormat(PrefUtils.getString(ResourceUtils.getString(
                R.string.setting_pref_format_filename), "yyMMdd_HHmmss"), Locale.US).format(new Date());
        File file = new File(dir, name + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + extension);
        }
        return file;
    }
}
