/*
 * Lists aspect ratios in a RecyclerView, one item_aspect row per entry, each showing its ratio in
 * an AspectRatioTextView. A tap on a row is sent to the inherited itemClickListener, when one is
 * set, along with the ratio and position at that moment.
 */
package com.pribelio.moviemaker.views.crop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.crop.custom.AspectRatio;
import com.pribelio.moviemaker.views.crop.custom.AspectRatioTextView;

import java.util.List;

public class AspectAdapter extends BaseItemAdapter {

    /**
     * Supplied by the caller; null is treated as an empty list by getItemCount.
     */
    public List<AspectRatio> aspectRatios;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAspectHolder(parent, viewType);
    }

    /**
     * The click listener is attached once, when the holder is created, rather than on every bind.
     * It therefore has to look up the ratio from the holder's current position.
     */
    public ViewHolder createAspectHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aspect, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        bindItemClick(view, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder item = (ViewHolder) holder;
        final AspectRatio aspectRatio = aspectRatios.get(position);
        item.mTvAspect.setAspectRatio(aspectRatio);
    }

    @Override
    public int getItemCount() {
        return aspectRatios == null ? 0 : aspectRatios.size();
    }

    private void bindItemClick(final View itemToBind, final ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time, not at bind time, so rows that have moved
                    // since binding still report the ratio now shown.
                    final AspectRatio model = aspectRatios.get(holder.getAdapterPosition());
                    itemClickListener.onItemClick(adapter, model, holder.getAdapterPosition());
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvAspect)
        AspectRatioTextView mTvAspect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
