package com.pribelio.moviemaker.external.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.pribelio.moviemaker.common.Logger;

import java.util.Map;

/**
 * Feeds every data entry of an incoming message into the shared dispatcher, then dispatches.
 */
public class AppFirebaseMessageService extends FirebaseMessagingService {
    private MessageDispatcher dispatcher;

    public AppFirebaseMessageService() {
        dispatcher = MessageDispatcher.getInstance();
    }

    @Override
    public void a(com.google.firebase.messaging.a_2 remoteMessage) {
        super.a(remoteMessage);

        Logger.logInfo("Title: " + remoteMessage.b().a() + ", content: " + remoteMessage.b().b());

        Map<String, String> data = remoteMessage.a();

        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Keys are lower-cased here, so handlers can match lower-case names like "type" or
            // "app_enable".
            dispatcher.put(key.toLowerCase(), value);
        }

        // The dispatcher is a shared singleton, so entries from earlier messages stay in its map
        // alongside these.
        dispatcher.dispatch();
    }
}
