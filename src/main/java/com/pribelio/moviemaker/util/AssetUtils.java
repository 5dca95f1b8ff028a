package com.pribelio.moviemaker.util;

import com.pribelio.moviemaker.common.MainApplication;

import java.io.IOException;

/**
 * Reads the app's bundled assets.
 */
public class AssetUtils {

    /**
     * The file names in an asset folder, sorted as the asset manager gives them, or null when the
     * folder can't be listed.
     */
    public static String[] listAssets(String folder) {
        try {
            return MainApplication.getInstance().getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
