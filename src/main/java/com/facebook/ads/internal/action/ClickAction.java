/*
 * Base for click actions: subclasses supply a trigger and an execute step, and share logClick,
 * which reports the click to the tracker under the event name and then writes a debug log entry.
 */
package com.facebook.ads.internal.action;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.internal.events.ClickEvent;
import com.facebook.ads.internal.tracking.Tracker;
import com.facebook.ads.internal.util.debug.DebugLogger;

import java.util.Map;

public abstract class ClickAction {
    protected final Context context;
    protected final Tracker tracker;
    protected final String eventName;

    public ClickAction(Context context, Tracker tracker, String eventName) {
        this.context = context;
        this.tracker = tracker;
        this.eventName = eventName;
    }

    public abstract ClickEvent.Trigger getTrigger();

    public abstract void execute();

    protected void logClick(Map<String, String> map) {
        // A null or empty eventName skips tracker reporting entirely, so the map is not sent
        // anywhere.
        if (!TextUtils.isEmpty(eventName)) {
            // Special click actions are reported through a separate tracker call
            if (this instanceof SpecialClickAction) {
                tracker.logSpecialClick(eventName, map);
            } else {
                tracker.logClick(eventName, map);
            }
        }

        // Runs whether or not the click reached the tracker.
        DebugLogger.log(context, "Click logged");
    }
}
