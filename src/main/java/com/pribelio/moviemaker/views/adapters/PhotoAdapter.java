/*
 * Shows photo thumbnails from a list of Caption objects whose text holds an image path or a web
 * address. onCreateViewHolder inflates the item_photo row, and onBindViewHolder loads the image
 * through Glide and forwards taps to the base click listener. The public items list is read on
 * every bind and count, so callers that change it must notify the adapter.
 */
package com.pribelio.moviemaker.views.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.Caption;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends BaseItemAdapter<PhotoAdapter.ViewHolder> {

    public ArrayList<Caption> items;
    private Context context;

    public PhotoAdapter(Context context, ArrayList<Caption> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // VideoAdapter also inflates item_photo, so the layout must carry view_img_thumb,
        // view_media_name and textview_media_name; the required lookups in both bindings throw
        // otherwise.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String path = items.get(position).getText();
        Uri uri;
        if (path.startsWith("http")) uri = Uri.parse(path);
        else uri = Uri.fromFile(new File(path));

        // Glide first shows a half-resolution thumbnail, crops the image to fill the view and
        // caches both the source and the resized result on disk.
        Glide.with(context)
                .load(uri)
                .thumbnail(0.5f)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImageThumb);

        // A new listener replaces the old one on every bind, so a recycled row reports the item it
        // now shows.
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

        @BindView(R.id.view_img_thumb)
        ImageView mImageThumb;

        @BindView(R.id.view_media_name)
        View mMediaNameView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The name view is hidden once, when the holder is built. onBindViewHolder never shows
            // it again, so photo rows never display a name.
            mMediaNameView.setVisibility(View.GONE);

        }
    }
}
