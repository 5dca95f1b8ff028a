package com.pribelio.moviemaker.external.remoteconfig;

import com.google.android.gms.tasks.a_2;
import com.google.android.gms.tasks.b_2;
import com.google.android.gms.tasks.d;
import com.google.firebase.remoteconfig.c;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.util.PrefUtils;

/**
 * Lazily created singleton holding the remote config client and the last applied cross-app values.
 */
public class RemoteConfigHelper {
    private com.google.firebase.remoteconfig.a_2 remoteConfig;
    private String appName;
    private String appPackage;

    private static RemoteConfigHelper instance;

    public static RemoteConfigHelper getInstance() {
        if(instance == null) instance = new RemoteConfigHelper();
        return instance;
    }

    /**
     * Defaults are loaded at construction so applyConfig returns values even before any fetch
     * succeeds.
     */
    private RemoteConfigHelper() {
        remoteConfig = com.google.firebase.remoteconfig.a_2.a();
        // Set the configs
        remoteConfig.a(new c.a_2()
                .a(false)
                .a());
        // Set the default values
        remoteConfig.a(R.xml.remote_config_defaults);
    }

    public void fetchConfig() {
        long cacheExpiration = 3600;
        // When this flag reads true the cache is bypassed on every fetch; otherwise fetched values
        // are reused for up to 3600 seconds.
        if(remoteConfig.c().a().a()) {
            cacheExpiration = 0;
        }

        remoteConfig
            .a(cacheExpiration)
            .a(new b_2() {
                @Override
                public void a(Exception e) {
                    Logger.logError("Fetch failed: " + e.getMessage());
                }
            })
            .a(new a_2<Void>() {
                @Override
                public void a(d<Void> task) {
                    if (task.b()) {
                        Logger.logInfo("Fetch remote config success");
                        // Only a successful fetch triggers this call; applyConfig below still runs
                        // either way.
                        remoteConfig.b();
                    } else {
                        Logger.logError("Fetch remote config failed");
                    }
                    // Runs on success and failure alike, so preferences always receive either
                    // fresh or previously active values.
                    applyConfig();
                }
            });
    }

    /**
     * Copies the two cross-app values into preferences, overwriting whatever was stored before.
     */
    public void applyConfig() {
        appName = remoteConfig.a("cross_app_name");
        appPackage = remoteConfig.a("cross_app_package");

        PrefUtils.setCrossAppName(appName);
        PrefUtils.setCrossPackageName(appPackage);
    }
}
