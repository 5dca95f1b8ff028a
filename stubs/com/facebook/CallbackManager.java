/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook.android:facebook-login, not served
 * from Maven Central). It hands an activity result on to the callback registered for its request
 * code; see com.facebook.internal.CallbackManagerImpl.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
