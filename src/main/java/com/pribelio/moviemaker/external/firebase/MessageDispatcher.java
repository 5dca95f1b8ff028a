package com.pribelio.moviemaker.external.firebase;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.external.firebase.handler.AppPromoHandler;
import com.pribelio.moviemaker.external.firebase.handler.MessageHandler;
import com.pribelio.moviemaker.external.firebase.handler.SwitchHandler;
import com.pribelio.moviemaker.external.firebase.handler.ToggleHandler;
import com.pribelio.moviemaker.external.firebase.handler.VersionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects key/value pairs and routes them to a handler chosen by the numeric "type" value.
 */
public class MessageDispatcher {
    private MessageHandler handler;
    private Map<String, String> data;

    private static MessageDispatcher instance = null;

    private MessageDispatcher() {
        data = new HashMap<>();
    }

    public static MessageDispatcher getInstance() {
        if(instance == null) instance = new MessageDispatcher();
        return instance;
    }

    /**
     * A repeated key overwrites its earlier value; dispatch() empties the map for the next message.
     */
    public void put(String key, String value) {
        data.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry entry : data.entrySet()) {
            builder.append(entry.getKey() + ":" + entry.getValue());
            builder.append("\n");
        }
        return builder.toString();
    }

    public void dispatch() {
        Logger.logInfo("Message Received: " + this.toString());

        // The map is emptied for the next message however this one ends, a discarded one too.
        try {
            // Check contains "type" key. If not, discard the message
            if(!data.containsKey("type")) {
                Logger.logInfo("Message doesn't contain 'type' key. Discard the message");
                return;
            }

            // A non-numeric "type" throws NumberFormatException here.
            int type = Integer.parseInt(data.get("type"));

            // 0 = version, 1 = promo, 2 = toggle, 3 = switch; any other number picks no handler.
            switch (type) {
                case 0:
                    handler = new VersionHandler();
                    break;
                case 1:
                    handler = new AppPromoHandler();
                    break;
                case 2:
                    handler = new ToggleHandler();
                    break;
                case 3:
                    handler = new SwitchHandler();
                    break;
                default:
                    handler = null;
                    break;
            }

            if(handler != null) handler.handle(data);
        } finally {
            data.clear();
        }
    }
}
