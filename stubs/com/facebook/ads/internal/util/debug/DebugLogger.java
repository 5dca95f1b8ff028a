/*
 * Stand-in for Facebook Audience Network's DebugLogger (com.facebook.ads.internal.util.debug, not
 * served from Maven Central): writes the message to the debug log.
 */
package com.facebook.ads.internal.util.debug;

import android.content.Context;
import android.util.Log;

public class DebugLogger {
    public static void log(Context context, String message) {
        Log.d("FBAudienceNetwork", message);
    }
}
