package com.pribelio.moviemaker.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Constants;
import com.pribelio.moviemaker.util.NetworkUtils;
import com.pribelio.moviemaker.util.PrefUtils;

/**
 * The settings' social entries. Each needs the network: without one it opens nothing and returns
 * false, so the caller can say so.
 */
public class SocialActions {
    public static boolean inviteFriends(Activity activity) {
        if (!NetworkUtils.isNetworkConnected()) return false;
        Intent invite = new Intent(Intent.ACTION_SEND);
        invite.setType("text/plain");
        invite.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + Constants.PLAY_STORE_URL);
        activity.startActivity(Intent.createChooser(invite, activity.getString(R.string.app_name)));
        return true;
    }

    public static boolean likeFacebookPage(Activity activity) {
        return openLink(activity, "https://www.facebook.com/search/pages/?q="
                + Uri.encode(activity.getString(R.string.app_name)));
    }

    /**
     * The store page of the app that remote config promotes (this app's own until one is set).
     */
    public static boolean openMoreApps(Activity activity) {
        return openLink(activity, "https://play.google.com/store/apps/details?id="
                + PrefUtils.getString("CROSS_PACKAGE_NAME_PREF", activity.getPackageName()));
    }

    public static boolean rateApp(Activity activity) {
        return openLink(activity, Constants.PLAY_STORE_URL);
    }

    private static boolean openLink(Activity activity, String url) {
        if (!NetworkUtils.isNetworkConnected()) return false;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
