package com.pribelio.moviemaker.util;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;

/**
 * Holds the Facebook login session and the CallbackManager that login results pass through. The
 * session token is kept in preferences, so it outlives the process.
 */
public class FolderManager {
    private static FolderManager instance = null;

    private CallbackManager callbackManager;
    private String accessToken;
    private BaseListener listener;
    private boolean waitingForLogin;

    /**
     * Told when a login has given the app a session.
     */
    public interface BaseListener {
        void onLoginSuccess();
    }

    public static synchronized FolderManager getInstance() {
        if (instance == null) {
            instance = new FolderManager();
        }
        return instance;
    }

    /**
     * Restores the saved session and registers for the results of Facebook login.
     */
    public void initialize() {
        accessToken = PrefUtils.getString("FACEBOOK_ACCESS_TOKEN_KEY", null);
        waitingForLogin = false;
        callbackManager = CallbackManager.Factory.create();
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), this::onLoginResult);
    }

    private boolean onLoginResult(int resultCode, Intent data) {
        waitingForLogin = false;
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("access_token") == null) {
            return false;
        }
        accessToken = data.getStringExtra("access_token");
        PrefUtils.saveString("FACEBOOK_ACCESS_TOKEN_KEY", accessToken);
        if (listener != null) {
            listener.onLoginSuccess();
        }
        return true;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public boolean isLoggedIn() {
        return accessToken != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The view is told of the session now if there is one, else once a login gives one; until
     * then the manager counts as waiting for a login.
     */
    public void notifyWhenLoggedIn(BaseListener view) {
        listener = view;
        waitingForLogin = !isLoggedIn();
        if (!waitingForLogin) {
            view.onLoginSuccess();
        }
    }

    public boolean isWaitingForLogin() {
        return waitingForLogin;
    }
}
