/*
 * Notified whenever a drag or swipe interaction on an item finishes.
 */
package com.pribelio.moviemaker.views.touch;

public interface OnDragEndListener {
    void onDragEnd();
}
