package com.pribelio.moviemaker.util;

import com.pribelio.moviemaker.common.MainApplication;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads the app's bundled assets.
 */
public class AssetUtils {

    /**
     * The file names in an asset folder, sorted as the asset manager gives them, or null when the
     * folder can't be listed. Some asset managers list a folder's files with their subfolders
     * ("Shapes/star.png"); each entry is cut to the name directly inside the folder.
     */
    public static String[] listAssets(String folder) {
        try {
            Set<String> names = new LinkedHashSet<>();
            for (String name : MainApplication.getInstance().getAssets().list(folder)) {
                names.add(name.split("/")[0]);
            }
            return names.toArray(new String[0]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
