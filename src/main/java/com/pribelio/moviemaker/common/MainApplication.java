/*
 * Application subclass that runs process-wide setup at startup and gives static access to the
 * application context. onCreate stores the instance first, then prepares folders and storage
 * directories, sets the default font, enables vector resources for compat, starts the engine
 * controller and fetches remote config.
 */
package com.pribelio.moviemaker.common;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.StorageDirectories;
import com.pribelio.moviemaker.external.services.engine.EngineController;
import com.pribelio.moviemaker.external.remoteconfig.RemoteConfigHelper;
import com.pribelio.moviemaker.util.FolderManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MainApplication extends MultiDexApplication {
    private static MainApplication instance;
    private EngineController engine;

    public static synchronized MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the steps below so that they, and classes such as Constants, can reach the
        // context through getInstance.
        instance = this;
        FolderManager.getInstance().initialize();
        StorageDirectories.getInstance().prepareDirectories();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Quicksand-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        EngineController.init(this);
        EngineController.getInstance().start(EngineController.Type.APP);

        RemoteConfigHelper.getInstance().fetchConfig();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before classes from them are used, as multidex needs on
        // platforms without native multidex support.
        MultiDex.install(this);
    }

    /**
     * Creates an EngineController on the first call and returns that same one afterwards.
     */
    public EngineController getEngine() {
        if (engine == null) {
            engine = new EngineController(this);
        }

        return engine;
    }

}
