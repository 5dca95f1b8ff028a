/*
 * Lists fonts from SourceInfo entries and draws each row's text in the typeface loaded from the
 * asset path given by getSource(). The selected row is colored with ve_tool_selected and every
 * other row is white. Bind and the tap handlers share selectedPosition and selectedHolder, so a
 * tap can recolor the old and new rows without a rebind.
 */
package com.pribelio.moviemaker.views.adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.model.SourceInfo;
import com.pribelio.moviemaker.util.ResourceUtils;

import java.util.ArrayList;

public class FontAdapter extends BaseItemAdapter {

    public ArrayList<SourceInfo> fonts;

    /**
     * Index of the highlighted row. Values outside the list range highlight no row.
     */
    private int selectedPosition = 0;

    private FontViewHolder selectedHolder = null;

    public FontAdapter(ArrayList<SourceInfo> fonts, int selectedPosition) {
        this.fonts = fonts;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFontHolder((FontViewHolder) holder, position);
    }

    public FontViewHolder createFontHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_font, parent, false);
        return new FontViewHolder(v);
    }

    public void bindFontHolder(FontViewHolder holder, int position) {
        SourceInfo info = fonts.get(position);
        // A new Typeface is created from the assets on every bind. createFromAsset throws a
        // RuntimeException when the path names no asset.
        Typeface myTypeface = Typeface.createFromAsset(MainApplication.getInstance().getAssets(), info.getSource());
        holder.description.setTypeface(myTypeface);

        // Only the row equal to selectedPosition and inside the list bounds is colored as
        // selected, and its holder is recorded.
        if (selectedPosition == position && selectedPosition >= 0 && selectedPosition < fonts.size()) {
            holder.description.setTextColor(ResourceUtils.getColor(R.color.ve_tool_selected));
            selectedHolder = holder;
        } else
            holder.description.setTextColor(ResourceUtils.getColor(R.color.white));

        // Every tap is reported, even on the row that is already selected. Colors change only when
        // the tapped holder differs from the recorded one.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(adapter, fonts.get(position), position);
            if (selectedHolder != holder) {
                if (selectedHolder != null)
                    selectedHolder.description.setTextColor(ResourceUtils.getColor(R.color.white));
                selectedHolder = holder;
                selectedHolder.description.setTextColor(ResourceUtils.getColor(R.color.ve_tool_selected));
            }
            selectedPosition = position;
        });
    }

    /**
     * Holds the single text view that shows the font sample.
     */
    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView description;

        public FontViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.font_desc);
        }
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

}
