package com.pribelio.moviemaker.external.firebase.handler;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.util.PrefUtils;

import java.util.Map;

/**
 * Saves one cross-promotion entry, and only when all three required keys are present.
 */
public class AppPromoHandler implements MessageHandler {
    @Override
    public void handle(Map<String, String> data) {
        // Condition is NOT satisfied. Discard the message
        if(!data.containsKey("app_enable")) {
            Logger.logInfo("Data must contain 'app_enable' key. Discard message");
            return;
        }

        // Condition is NOT satisfied. Discard the message
        if(!data.containsKey("app_package")) {
            Logger.logInfo("Data must contain 'app_package' key. Discard message");
            return;
        }

        // Condition is NOT satisfied. Discard the message
        if(!data.containsKey("app_thumb_url")) {
            Logger.logInfo("Data must contain 'app_thumb_url' key. Discard message");
            return;
        }

        // Values other than "true" (ignoring case) disable the promotion.
        boolean state = Boolean.parseBoolean(data.get("app_enable"));

        PrefUtils.saveCrossPromotion(data.get("app_package"), data.get("app_thumb_url"), state);
    }
}
