/*
 * Stand-in for the Facebook SDK's LoginManager (not served from Maven Central). Sign-in is not
 * rebuilt: a read-permission login is granted at once with a new session token, delivered to the
 * fragment as the login activity's result would be (request code Login, RESULT_OK, the token in
 * the "access_token" extra and the permissions in "permissions").
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        final Intent data = new Intent();
        data.putExtra("access_token", UUID.randomUUID().toString());
        data.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, data));
    }
}
