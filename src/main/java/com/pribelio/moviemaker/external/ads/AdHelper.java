/*
 * Decides whether ads may be shown and turns numeric ad error codes into text. isAdAllowed
 * combines the static enabled flag with a package check done by isPackageInstalled, while
 * shouldShowAds checks network connectivity and the stored ad-removal preference instead. All
 * members are static, so the enabled flag is shared by every caller in the process.
 */
package com.pribelio.moviemaker.external.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pribelio.moviemaker.util.NetworkUtils;
import com.pribelio.moviemaker.util.PrefUtils;

public class AdHelper {
    private static boolean enabled = false;

    /**
     * True only when enabled is set and the named package is absent from the device.
     */
    public static boolean isAdAllowed(Context context) {
        return enabled && !isPackageInstalled(context, "com.facebook.katana"); // Facebook
    }

    /**
     * Codes 0 to 3 map to messages; any other code, such as 4, returns the empty string.
     */
    public static String getAdErrorMessage(int id) {
        String msg = "";
        switch (id) {
            case 0:
                msg = "an invalid response was received from the ad server";// Something happened internally;
                break;
            case 1:
                msg = "ad unit ID was incorrect";//Ad request was not properly constructed;
                break;
            case 2:
                msg = "The ad request was unsuccessful due to network connectivity";
                break;
            case 3:
                msg = "The ad request was successful, but no ad was returned due to lack of ad inventory";
                break;
        }
        return msg;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            // getApplicationInfo throws when the package isn't installed, and the catch below
            // turns that, or any other exception, into false.
            pm.getApplicationInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * A connected device with PREF_REMOVE_AD stored as true returns false; a missing preference
     * defaults to false, so ads stay on.
     */
    public static boolean shouldShowAds(){
        boolean adRemoved = PrefUtils.getBoolean("PREF_REMOVE_AD", false);

        return NetworkUtils.isNetworkConnected() && !adRemoved;
    }
}
