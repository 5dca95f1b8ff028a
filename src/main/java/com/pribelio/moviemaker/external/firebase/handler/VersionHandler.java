package com.pribelio.moviemaker.external.firebase.handler;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stores update info: version code, name and every value whose key starts with "feature".
 */
public class VersionHandler implements MessageHandler {
    @Override
    public void handle(Map<String, String> data) {
        // Condition is NOT satisfied. Discard the message
        if(!data.containsKey("version_code")) {
            Logger.logInfo("Data must contain 'version_code'. Discard message");
            return;
        }

        // Condition is NOT satisfied. Discard the message
        if(!data.containsKey("version_name")) {
            Logger.logInfo("Data must contain 'version_name'. Discard message");
            return;
        }

        // A non-numeric version code throws NumberFormatException.
        int versionCode = Integer.parseInt(data.get("version_code"));

        String versionName = data.get("version_name");

        List<String> features = new ArrayList<>();

        // Order follows HashMap iteration, so feature order in the list is not fixed.
        for (Map.Entry entry : data.entrySet()) {
            String key = entry.getKey().toString().toLowerCase();
            String value = entry.getValue().toString();

            if (key.startsWith("feature"))
                features.add(value);

        }

        // Stays null when no feature keys exist, instead of an empty JSON array.
        String featureList = null;
        if(features.size() > 0) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            featureList = gson.toJson(features);
        }

        PrefUtils.saveUpdateInfo(versionCode, versionName, featureList);
    }
}
