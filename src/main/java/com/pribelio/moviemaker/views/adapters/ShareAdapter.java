/*
 * Lists share destinations from item_share rows, one row per ShareTarget, each showing an icon and
 * a localized title. Taps go to the base item click listener with the ShareTarget and its
 * position. getItemCount and onBindViewHolder read the public items list directly, so changes to
 * that list need a notify call.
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
import com.pribelio.moviemaker.model.ShareTarget;
import com.pribelio.moviemaker.util.ResourceUtils;

import java.util.ArrayList;

public class ShareAdapter extends BaseItemAdapter<ShareAdapter.ViewHolder> {

    public ArrayList<ShareTarget> items;

    public ShareAdapter(ArrayList<ShareTarget> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ShareTarget item = items.get(position);
        // The icon id is set as the view's background rather than its image, so the drawable
        // stretches to the ImageView's bounds. An id of 0 clears the background.
        holder.mShareImg.setBackgroundResource(item.getIconResId());
        // getTitleResId holds a string resource id, and ResourceUtils turns it into text.
        holder.mShareDesc.setText(ResourceUtils.getString(item.getTitleResId()));

        // The listener is replaced on every bind, so a recycled row reports its current
        // ShareTarget and position.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(adapter, items.get(position), position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgIconShare)
        public ImageView mShareImg;

        @BindView(R.id.textShare)
        public TextView mShareDesc;

        @BindView(R.id.layout_share_root)
        public ViewGroup mLayoutRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
