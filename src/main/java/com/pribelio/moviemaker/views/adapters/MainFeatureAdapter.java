/*
 * Lists feature entries from Selection items, each with an icon and a title, using the same
 * item_main_feature layout as MainButtonAdapter, and forwards row clicks to itemClickListener with
 * the Selection at that position. The style field switches on a tinted look when it equals 1.
 */
package com.pribelio.moviemaker.views.adapters;

import android.graphics.PorterDuff;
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
import com.pribelio.moviemaker.util.ResourceUtils;

import java.util.ArrayList;

public class MainFeatureAdapter extends BaseItemAdapter {
    public ArrayList<Selection> features;
    private int style;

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

        holder.mFeatureIcon.setImageResource(item.getIconResId());
        holder.mFeatureTitle.setText(item.getTitleResId());
        // Only the value 1 changes colours; any other value leaves the title colour and icon as
        // the layout and resources define them.
        if (style == 1) {
            holder.mFeatureTitle.setTextColor(ResourceUtils.getColor(R.color.ve_main_middle_background));
            // MULTIPLY multiplies each icon pixel by the filter colour, tinting the drawn parts
            // toward that colour while transparent pixels stay transparent.
            holder.mFeatureIcon.setColorFilter(ResourceUtils.getColor(R.color.ve_main_secondary_feature_background), PorterDuff.Mode.MULTIPLY);
        }
        // The lambda keeps this bind's position and reads features again at click time.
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
