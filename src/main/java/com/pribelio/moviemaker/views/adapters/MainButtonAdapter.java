/*
 * Lists feature buttons from a list of Selection items, each with an icon, a title, a background
 * colour that cycles through a fixed set, and an ad badge. Row clicks go to itemClickListener
 * together with the Selection at the bound position.
 */
package com.pribelio.moviemaker.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.Selection;

import java.util.ArrayList;

public class MainButtonAdapter extends BaseItemAdapter {
    public ArrayList<Selection> features;

    public MainButtonAdapter(ArrayList<Selection> features) {
        this.features = features;
    }

    /**
     * These are colour resource ids, not colour values; they are applied with
     * setBackgroundResource and reused by position modulo the array length.
     */
    int[] backgroundColors = new int[]{
            R.color.main_color_7,
            R.color.main_color_8,
            R.color.main_color_9,
            R.color.main_color_10,
            R.color.main_color_11,
            R.color.main_color_12
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFeatureHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_feature, parent, false);

        return new ViewHolder(view);
    }

    public void bindFeatureHolder(ViewHolder holder, int position) {
        Selection item = features.get(position);

        // isSelected controls the ad badge rather than a highlight, and both outcomes are set
        // explicitly so a recycled row never keeps a stale badge.
        holder.mFeatureAd.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // For example, position 7 uses index 7 % 6 = 1, which is main_color_8, so the six colours
        // repeat every six rows.
        holder.itemView.setBackgroundResource(backgroundColors[position % backgroundColors.length]);
        holder.mFeatureIcon.setImageResource(item.getIconResId());
        holder.mFeatureTitle.setText(item.getTitleResId());

        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapter, features.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mainIcon)
        ImageView mFeatureIcon;

        @BindView(R.id.mainDesc)
        TextView mFeatureTitle;

        @BindView(R.id.ads_btn)
        View mFeatureAd;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
