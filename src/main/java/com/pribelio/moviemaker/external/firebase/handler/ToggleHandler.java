package com.pribelio.moviemaker.external.firebase.handler;

import com.pribelio.moviemaker.util.PrefUtils;

import java.util.Map;

/**
 * Stores every entry except "type" as a boolean preference under its lower-cased key.
 */
public class ToggleHandler implements MessageHandler {
    @Override
    public void handle(Map<String, String> data) {
        for (Map.Entry entry : data.entrySet()) {
            String key = entry.getKey().toString().toLowerCase();
            String value = entry.getValue().toString();

            if (key.equals("type")) continue;

            // Any value other than "true" (ignoring case) is saved as false.
            boolean state = Boolean.parseBoolean(value);
            PrefUtils.saveBoolean(key, state);
        }
    }
}
