/*
 * Static helpers that use the application context. They check connectivity, delete a file and read
 * the app's version code. They also compare that version code with the update version code stored
 * in preferences to decide whether an update is needed.
 */
package com.pribelio.moviemaker.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pribelio.moviemaker.common.MainApplication;

import java.io.File;

public class NetworkUtils {
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // With no active network the info is null, which counts as disconnected; a network that is
        // still connecting counts as connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static int getVersionCode() {
        // Stays -1 when the package lookup fails.
        int versionCode = -1;
        try {
            versionCode = MainApplication.getInstance().getPackageManager().getPackageInfo(
                    MainApplication.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static boolean isUpdateNeeded() {
        int versionCode = NetworkUtils.getVersionCode();
        int updateVersionCode = PrefUtils.getUpdateVersionCode();

        // If no update code is stored, the default of 1 applies, so installed version 1 gives 1 <
        // 1, which is false. A failed lookup (-1) reports an update as needed whenever the stored
        // code is 0 or more.
        return versionCode < updateVersionCode;
    }
}
