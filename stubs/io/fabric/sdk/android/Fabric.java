/*
 * Stand-in for Fabric (io.fabric.sdk.android, not served from Maven Central): with() starts none
 * of the kits it is given, so no crash report leaves the device.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric();
        return singleton;
    }
}
