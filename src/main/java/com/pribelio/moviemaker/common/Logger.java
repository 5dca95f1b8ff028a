/*
 * Static logging calls with and without a tag; every body is empty, so each call returns at once
 * and writes nothing.
 */
package com.pribelio.moviemaker.common;

public class Logger {
    private static String TAG = "AltiVE";

    public static void logInfo(String msg) {
    }

    public static void logWarning(String msg) {
    }

    public static void logError(String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }
}
