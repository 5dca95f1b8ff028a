/*
 * Receives reorder and dismiss events as adapter positions from ItemMoveCallback.
 */
package com.pribelio.moviemaker.views.touch;

public interface ItemTouchListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
