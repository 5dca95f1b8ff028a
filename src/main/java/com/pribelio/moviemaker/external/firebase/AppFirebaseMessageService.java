package com.pribelio.moviemaker.external.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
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
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A data-only message has no notification.
        if (remoteMessage.getNotification() != null)
            Logger.logInfo("Title: " + remoteMessage.getNotification().getTitle() + ", content: " + remoteMessage.getNotification().getBody());

        Map<String, String> data = remoteMessage.getData();

        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Keys are lower-cased here, so handlers can match lower-case names like "type" or
            // "app_enable".
            dispatcher.put(key.toLowerCase(), value);
        }

        // The dispatcher is a shared singleton; dispatching empties its map for the next message.
        dispatcher.dispatch();
    }
}
