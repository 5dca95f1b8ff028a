/*
 * Stand-in for Facebook Audience Network's ClickEvent (com.facebook.ads.internal.events, not
 * served from Maven Central); only its Trigger type, which ClickAction names, is used.
 */
package com.facebook.ads.internal.events;

public class ClickEvent {
    /** What set a click action off. */
    public enum Trigger {
    }
}
