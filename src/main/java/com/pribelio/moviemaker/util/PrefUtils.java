/*
 * Wraps the app's default SharedPreferences in static getters and setters. It adds named helpers
 * for first-launch state, cross-promotion details and update info. The preferences object is
 * fetched once in a static initializer, so the application instance must exist before this class
 * is first used. Each write uses its own editor and commit, which stores synchronously on the
 * calling thread.
 */
package com.pribelio.moviemaker.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribelio.moviemaker.common.MainApplication;

import java.lang.reflect.Type;
import java.util.List;

public class PrefUtils {
    private static SharedPreferences preferences;

    static {
        preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
    }

    public static void saveString(String key, String string) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, string);
        // commit blocks until the value is written; its boolean result is ignored here and in the
        // other savers.
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void setFirstTimeLaunch(boolean isFirstTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IS_FIRST_TIME_LAUNCH_KEY", isFirstTime);
        editor.commit();
    }

    public static boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install reads as a first launch until false is stored.
        return preferences.getBoolean("IS_FIRST_TIME_LAUNCH_KEY", true);
    }

    /**
     * Each value is committed separately through the generic savers, so this makes three writes.
     */
    public static void saveCrossPromotion(String appPackage, String thumbUrl, boolean enable) {
        PrefUtils.saveString("PREF_NOTIFY_CROSS_PROMOTION_APP_PACKAGE", appPackage);
        PrefUtils.saveString("PREF_NOTIFY_CROSS_PROMOTION_APP_THUMB", thumbUrl);
        PrefUtils.saveBoolean("PREF_NOTIFY_CROSS_PROMOTION_ENABLE", enable);
    }

    /**
     * updateNewFeatures is stored as given; getUpdateNewFeatures later parses it as a JSON string
     * array such as ["Faster export","New filters"].
     */
    public static void saveUpdateInfo(int updateVersionCode, String updateVersionName, String updateNewFeatures) {
        PrefUtils.saveInt("PREF_NOTIFY_UPDATE_VERSION_CODE", updateVersionCode);
        PrefUtils.saveString("PREF_NOTIFY_UPDATE_VERSION_NAME", updateVersionName);
        PrefUtils.saveString("PREF_NOTIFY_UPDATE_NEW_FEATURE", updateNewFeatures);
    }

    public static int getUpdateVersionCode() {
        // Defaults to 1 when no update info has been saved; isUpdateNeeded compares this with the
        // installed version code.
        return PrefUtils.getInt("PREF_NOTIFY_UPDATE_VERSION_CODE", 1);
    }

    public static String getUpdateVersionName() {
        return PrefUtils.getString("PREF_NOTIFY_UPDATE_VERSION_NAME", "1.0");
    }

    /**
     * Returns null when nothing was saved. Gson throws a JsonSyntaxException if the stored text is
     * not valid JSON.
     */
    public static List<String> getUpdateNewFeatures() {
        String updateNewFeatures = PrefUtils.getString("PREF_NOTIFY_UPDATE_NEW_FEATURE", null);
        if (updateNewFeatures != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            return gson.fromJson(updateNewFeatures, listType);
        } else {
            return null;
        }
    }

    /**
     * Kept under its own key, separate from the keys saveCrossPromotion writes.
     */
    public static void setCrossAppName(String crossAppName) {
        PrefUtils.saveString("CROSS_APP_NAME_PREF", crossAppName);
    }

    /**
     * Separate from "PREF_NOTIFY_CROSS_PROMOTION_APP_PACKAGE", which saveCrossPromotion sets.
     */
    public static void setCrossPackageName(String packageName) {
        PrefUtils.saveString("CROSS_PACKAGE_NAME_PREF", packageName);
    }
}
