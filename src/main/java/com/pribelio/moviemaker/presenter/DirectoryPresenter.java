/*
 * Lists the immediate subdirectories of a filesystem path as absolute path strings; the attached
 * Marker view is only stored.
 */
package com.pribelio.moviemaker.presenter;

import com.pribelio.moviemaker.views.Marker;

import java.io.File;
import java.util.ArrayList;

public class DirectoryPresenter {
    private Marker view;

    public void stop() {

    }

    public void attachView(Marker view) {
        this.view = view;
    }

    /**
     * Returns an empty list when the path does not exist. Returns null when it exists but cannot
     * be listed, for example a plain file, for which File.listFiles gives null. Otherwise it
     * returns one absolute path per child directory, in listFiles order, which is unspecified.
     */
    public ArrayList<String> listSubdirectories(String path) {
        ArrayList<String> results = new ArrayList<String>();
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return null;
            } else {
                for (File child : files) {
                    if (child.isDirectory()) {
                        results.add(child.getAbsolutePath());
                    }
                }
            }
        }
        return results;
    }
}
