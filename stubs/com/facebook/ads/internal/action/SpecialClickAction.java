/*
 * Stand-in for Facebook Audience Network's SpecialClickAction (not served from Maven Central): the
 * kind of ClickAction whose clicks are reported with Tracker.logSpecialClick.
 */
package com.facebook.ads.internal.action;

import android.content.Context;

import com.facebook.ads.internal.tracking.Tracker;

public abstract class SpecialClickAction extends ClickAction {
    public SpecialClickAction(Context context, Tracker tracker, String eventName) {
        super(context, tracker, eventName);
    }
}
