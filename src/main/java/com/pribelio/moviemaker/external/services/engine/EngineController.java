package com.pribelio.moviemaker.external.services.engine;

import android.content.Context;

import com.pribelio.moviemaker.common.Logger;

/**
 * Plain stand-in for the analytics service (also the MediaEngine the screens report to): it sends
 * nothing anywhere, it only logs the start and each screen shown.
 */
public class EngineController {
    public enum Type {
        APP
    }

    private static EngineController instance;

    private final Context context;

    public EngineController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new EngineController(context);
    }

    /**
     * Null until init has run.
     */
    public static EngineController getInstance() {
        return instance;
    }

    public void start(Type type) {
        Logger.logInfo("Engine started: " + type + " in " + context.getPackageName());
    }

    public void trackScreen(String screenName) {
        Logger.logInfo("Screen: " + screenName);
    }
}
