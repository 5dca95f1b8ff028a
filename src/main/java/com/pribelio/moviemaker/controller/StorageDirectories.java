/*
 * Prepares the app's working folders on external storage: the user's save folder, taken from
 * preferences, and a hidden root with Video and Picture subfolders. prepareDirectories creates
 * missing folders and empties existing working folders. It logs each step and every mkdirs failure
 * and carries on without stopping.
 */
package com.pribelio.moviemaker.controller;

import android.os.Environment;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Constants;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.util.ResourceUtils;

import java.io.File;

public class StorageDirectories {
    private static StorageDirectories instance = null;

    /**
     * The leading dot makes this a hidden folder under the external storage root; videoDir and
     * pictureDir are both built from it.
     */
    private static final String rootDir = Environment.getExternalStorageDirectory() + "/.Reelwright";
    public static final String videoDir = rootDir + "/Video/";
    public static final String pictureDir = rootDir + "/Picture/";

    private StorageDirectories() {

    }

    public void prepareDirectories() {
        Logger.logWarning("TEMP_PATH " + rootDir);
        // The preference key comes from a string resource, and the value falls back to
        // Constants.MOVIES_DIRECTORY when unset.
        String savePath = PrefUtils.getString(ResourceUtils.getString(R.string.setting_pref_save_path), Constants.MOVIES_DIRECTORY);
        File saveDir = new File(savePath);

        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        File baseDir = new File(rootDir);
        // A plain file at the root path would block mkdirs, so it is removed first.
        if (baseDir.exists() && !baseDir.isDirectory()) {
            baseDir.delete();
        }

        if (!baseDir.exists()){
            Logger.logWarning("Mkdir: " +  rootDir);
            if (!baseDir.mkdirs()) {
                Logger.logWarning("Mkdir " + rootDir + " error");
            }
        }

        File videoDirectory = new File(videoDir);

        if (!videoDirectory.exists()){
            Logger.logWarning("Mkdir: " +  videoDir);
            if (!videoDirectory.mkdirs()) {
                Logger.logWarning("Mkdir " + videoDir + " error");
            }
        } else {
            // Clear leftovers of earlier sessions, keeping the temporary output
            if (videoDirectory.listFiles() != null && videoDirectory.listFiles().length != 0) {
                for (File f : videoDirectory.listFiles()) {
                    // The match is a substring test on the full path, so any file whose path
                    // contains temporary.mp4 is kept.
                    if (!f.getPath().contains("temporary.mp4")) {
                        Logger.logWarning("Delete file: " + f.getPath());
                        f.delete();
                    }
                }
            }
        }

        File pictureDirectory = new File(pictureDir);

        if (!pictureDirectory.exists()){
            Logger.logWarning("Mkdir: " +  pictureDir);
            if (!pictureDirectory.mkdirs()) {
                Logger.logWarning("Mkdir " + pictureDir + " error");
            }
        } else {
            if (pictureDirectory.listFiles() != null && pictureDirectory.listFiles().length != 0) {
                for (File f : pictureDirectory.listFiles()) {
                    // Removes everything in the picture folder, but File.delete leaves non-empty
                    // subfolders in place.
                    f.delete();
                }
            }
        }

    }


    public static synchronized StorageDirectories getInstance() {
        if (instance == null)
            instance = new StorageDirectories();
        return instance;
    }
}
