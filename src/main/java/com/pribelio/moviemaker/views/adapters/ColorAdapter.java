/*
 * Shows a list of IndexedLabel colors as filled circles and marks one selected row with a tinted
 * mark. Binding draws each circle from the label's color resource, and selectedPosition decides
 * which row gets the mark. When the selected row is bound, its color and position are passed to
 * itemClickListener as if it had been tapped, so a listener set before binding learns the current
 * color. Tapping a row reports it and moves the mark. The bind code and the tap handlers share
 * selectedPosition and selectedHolder.
 */
package com.pribelio.moviemaker.views.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.IndexedLabel;
import com.pribelio.moviemaker.util.ResourceUtils;

import java.util.ArrayList;

public class ColorAdapter extends BaseItemAdapter {

    public ArrayList<IndexedLabel> colors;

    /**
     * Index of the marked row. Any value outside 0..size-1 marks no row, because the check in
     * bindColorHolder never matches it.
     */
    private int selectedPosition = 0;

    /**
     * Holder that currently shows the mark, so a tap can hide the old mark without a rebind. It is
     * cleared when this holder is recycled and bound to a row that is not selected.
     */
    private ColorViewHolder selectedHolder = null;

    public ColorAdapter(ArrayList<IndexedLabel> colors, int selectedPosition) {
        this.colors = colors;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColorHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColorHolder((ColorViewHolder) holder, position);
    }

    public ColorViewHolder createColorHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorViewHolder(v);
    }

    public void bindColorHolder(ColorViewHolder holder, int position) {
        int currentColor = ResourceUtils.getColor(colors.get(position).getColorResId());
        ShapeDrawable circleDrawable = ResourceUtils.createCircleDrawable(currentColor);
        holder.colorPicker.setBackground(circleDrawable);

        // Example: with 5 colors and selectedPosition 7 or -1, no row passes this test and none is
        // marked. The listener call inside this branch runs on every bind of the selected row,
        // including rebinds after scrolling.
        if (selectedPosition == position && selectedPosition >= 0 && selectedPosition < colors.size()) {
            holder.selectMark.setVisibility(View.VISIBLE);
            holder.selectMark.setColorFilter(ResourceUtils.getColor(R.color.ve_tool_selected), PorterDuff.Mode.MULTIPLY);
            // will pass selected color
            if (itemClickListener != null)
                itemClickListener.onItemClick(adapter, colors.get(selectedPosition), selectedPosition);
            selectedHolder = holder;
        } else {
            holder.selectMark.setVisibility(View.INVISIBLE);
            if (selectedHolder == holder)
                selectedHolder = null;
        }
        // The lambda captures the position from this bind, and each bind replaces it. Tapping the
        // row that is already marked still reports it but changes no view. The old mark is hidden
        // with GONE, while a non-selected bind uses INVISIBLE.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(adapter, colors.get(position), position);
            if (selectedHolder != holder) {
                if (selectedHolder != null)
                    selectedHolder.selectMark.setVisibility(View.GONE);
                selectedHolder = holder;
                holder.selectMark.setVisibility(View.VISIBLE);
                holder.selectMark.setColorFilter(ResourceUtils.getColor(R.color.ve_tool_selected), PorterDuff.Mode.MULTIPLY);
            }
            selectedPosition = position;
        });
    }

    /**
     * initialize view elements
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Circle background target, found by its view id.
         */
        public FrameLayout colorPicker;
        public ImageView selectMark;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorPicker = itemView.findViewById(R.id.colorPicker);
            selectMark = itemView.findViewById(R.id.colorSelectMark);
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

}
