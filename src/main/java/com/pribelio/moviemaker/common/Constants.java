/*
 * Holds app-wide string constants, computed once when the class first loads.
 */
package com.pribelio.moviemaker.common;

import android.os.Environment;

import java.io.File;

public class Constants {
    /**
     * Reads MainApplication's instance, so loading this class before onCreate sets it throws
     * NullPointerException.
     */
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="
            + MainApplication.getInstance().getPackageName();
    public static final String MOVIES_DIRECTORY = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_MOVIES;
}
