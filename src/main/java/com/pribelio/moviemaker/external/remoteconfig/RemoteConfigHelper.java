package com.pribelio.moviemaker.external.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.util.PrefUtils;

/**
 * Lazily created singleton holding the remote config client and the last applied cross-app values.
 */
public class RemoteConfigHelper {
    private FirebaseRemoteConfig remoteConfig;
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
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Set the configs
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        // Set the default values
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public void fetchConfig() {
        long cacheExpiration = 3600;
        // When this flag reads true the cache is bypassed on every fetch; otherwise fetched values
        // are reused for up to 3600 seconds.
        if(remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        remoteConfig
            .fetch(cacheExpiration)
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Logger.logError("Fetch failed: " + e.getMessage());
                }
            })
            .addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        Logger.logInfo("Fetch remote config success");
                        // Only a successful fetch triggers this call; applyConfig below still runs
                        // either way.
                        remoteConfig.activateFetched();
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
        appName = remoteConfig.getString("cross_app_name");
        appPackage = remoteConfig.getString("cross_app_package");

        PrefUtils.setCrossAppName(appName);
        PrefUtils.setCrossPackageName(appPackage);
    }
}
