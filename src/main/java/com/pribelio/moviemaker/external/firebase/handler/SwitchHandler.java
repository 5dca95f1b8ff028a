package com.pribelio.moviemaker.external.firebase.handler;

import com.pribelio.moviemaker.util.PrefUtils;

import java.util.Map;

/**
 * Same behaviour as ToggleHandler: every non-"type" entry is saved as a boolean preference.
 */
public class SwitchHandler implements MessageHandler {
    @Override
    public void handle(Map<String, String> data) {
        for (Map.Entry entry : data.entrySet()) {
            String key = entry.getKey().toString().toLowerCase();
            String value = entry.getValue().toString();

            if (key.equals("type")) continue;

            // Non-"true" values become false.
            boolean state = Boolean.parseBoolean(value);
            PrefUtils.saveBoolean(key, state);
        }
    }
}
