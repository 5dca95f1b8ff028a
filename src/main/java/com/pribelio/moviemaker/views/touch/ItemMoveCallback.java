/*
 * Drives drag-to-reorder and swipe-to-dismiss for a RecyclerView through ItemTouchHelper. Drags
 * start on long press. Grid layouts allow drags in four directions with no swipe, and other
 * layouts allow vertical drags and horizontal swipes. Accepted moves and swipes are passed to the
 * ItemTouchListener as adapter positions. Holders that implement ItemTouchViewHolder are told when
 * an interaction starts and ends. The optional OnDragEndListener runs after each one finishes.
 */
package com.pribelio.moviemaker.views.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final ItemTouchListener touchListener;
    /**
     * Optional; may stay null, and clearView checks for that.
     */
    OnDragEndListener dragEndListener;

    public ItemMoveCallback(ItemTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    public void setDragEndListener(OnDragEndListener dragEndListener) {
        this.dragEndListener = dragEndListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlags = 0;
            // grid items can be dragged in every direction but not swiped
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        // In non-grid layouts, START and END follow layout direction, so swipes work the same in
        // right-to-left layouts.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        boolean isMoved = true;
        // Items are only reordered among the same view type. Returning false tells ItemTouchHelper
        // the move did not happen, and the listener is not called.
        if (source.getItemViewType() != target.getItemViewType()) {
            isMoved = false;
        } else {
            touchListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }

        return isMoved;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        touchListener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades the row as it slides. Example: on a 400px wide row, dX of -100 gives alpha
            // 0.75, and dX of 400 gives 0.
            final float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only drag or swipe starts are reported. The idle state, which marks the end, is handled
        // in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The swipe fade changes alpha, so it is restored here in case the view is reused.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }

        // clearView runs when either a drag or a swipe ends, so this fires after both.
        if (dragEndListener != null) dragEndListener.onDragEnd();
    }

}
