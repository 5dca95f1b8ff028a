/*
 * Lets a row react when a drag or swipe starts and ends.
 */
package com.pribelio.moviemaker.views.touch;

public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
