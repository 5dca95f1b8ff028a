package com.pribelio.moviemaker.external.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pribelio.moviemaker.common.Logger;

/**
 * Receives token refresh callbacks and logs each new token.
 */
public class AppFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Logger.logInfo("Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Empty body: the token is only logged and goes nowhere else.
     */
    private void sendRegistrationToServer(String token) {
    }
}
