/*
 * Lists MediaSource videos, each with a thumbnail and a title on an item_photo row. Remote sources
 * load a thumbnail image from an address stored in the artist field. Local files are opened by
 * Glide and decoded to a single frame through a shared video decoder. A failed local decode still
 * marks the source ready, and a tap hands the MediaSource and its position to the base item click
 * listener.
 */
package com.pribelio.moviemaker.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.MediaSource;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends BaseItemAdapter<VideoAdapter.ViewHolder> {

    public ArrayList<MediaSource> items;
    FileDescriptorBitmapDecoder thumbnailDecoder;
    BitmapPool bitmapPool;
    private Context context;

    public VideoAdapter(Context context, ArrayList<MediaSource> items) {
        this.items = items;
        this.context = context;

        bitmapPool = Glide.get(context).getBitmapPool();
        // The frame time is in microseconds, so 1000000 picks the frame one second in. The decoder
        // takes bitmaps from Glide's shared pool, so thumbnails reuse memory across rows.
        thumbnailDecoder = new FileDescriptorBitmapDecoder(new VideoBitmapDecoder(1000000), bitmapPool,
                DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoAdapter.ViewHolder holder, final int position) {
        final MediaSource mediaSrc = items.get(position);
        String path = mediaSrc.getPath();
        // For remote sources the path itself is never loaded. The thumbnail address is taken from
        // getArtist instead.
        if (path.startsWith("http")) {
            Uri thumbUri = Uri.parse(mediaSrc.getArtist());
            // Remote thumbnails get the same half-size preview, crop and disk caching as
            // PhotoAdapter, plus a default video drawable while loading.
            Glide.with(context).load(thumbUri)
                    .thumbnail(0.5f)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(context.getResources().getDrawable(R.drawable.video_preview_default))
                    .into(holder.mImageThumb);
        } else {
            Uri uri = Uri.fromFile(new File(path));
            Glide.with(context)
                    .load(uri)
                    .asBitmap()
                    .videoDecoder(thumbnailDecoder)
                    .listener(new RequestListener<Uri, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                            // Only a failed load sets the ready flag here; a successful load
                            // leaves it as it was.
                            mediaSrc.setReady(true);
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide put the bitmap into the ImageView as
                            // usual.
                            return false;
                        }
                    })
                    .placeholder(context.getResources().getDrawable(R.drawable.video_preview_default))
                    .into(holder.mImageThumb);
        }

        holder.mMediaName.setText(mediaSrc.getTitle());

        // The listener is replaced on each bind, so a recycled row reports the item it now shows.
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

        @BindView(R.id.textview_media_name)
        TextView mMediaName;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
