/*
 * Shows Tag stickers as images that Glide loads from the app's assets. A tap forwards the tapped
 * Tag and its position to itemClickListener. setStickers only swaps the list reference, so the
 * RecyclerView shows the new list only after one of the adapter's notify methods is called.
 */
package com.pribelio.moviemaker.views.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.Tag;

import java.util.ArrayList;

public class StickerAdapter extends BaseItemAdapter {

    public ArrayList<Tag> stickers;
    public Context context;

    public StickerAdapter(Context context, ArrayList<Tag> stickers) {
        this.stickers = stickers;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStickerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStickerHolder((StickerViewHolder) holder, position);
    }

    /**
     * Replaces the list without notifying. getItemCount and binding read the new list from then
     * on.
     */
    public void setStickers(ArrayList<Tag> stickers) {
        this.stickers = stickers;
    }

    public StickerViewHolder createStickerHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new StickerViewHolder(v);
    }

    public void bindStickerHolder(StickerViewHolder holder, int position) {

        Tag info = stickers.get(position);
        Glide.with(context).load(Uri.parse("file:///android_asset/" + info.getValue())).into(holder.image);

        // The position is captured at bind time, and each bind replaces the listener. Nothing is
        // reported when no listener is set.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(adapter, stickers.get(position), position);
        });
    }

    /**
     * Holds the single image view that shows the sticker.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public StickerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.stickerItemImg);
        }
    }
    @Override
    public int getItemCount() {
        return stickers.size();
    }

}
