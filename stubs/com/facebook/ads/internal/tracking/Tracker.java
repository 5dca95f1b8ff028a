/*
 * Stand-in for Facebook Audience Network's Tracker (com.facebook.ads.internal.tracking, not served
 * from Maven Central): where ClickAction reports clicks.
 */
package com.facebook.ads.internal.tracking;

import java.util.Map;

public interface Tracker {
    void logClick(String eventName, Map<String, String> extras);

    void logSpecialClick(String eventName, Map<String, String> extras);
}
