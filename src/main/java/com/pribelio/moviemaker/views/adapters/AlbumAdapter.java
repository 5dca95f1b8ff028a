/*
 * Feeds a RecyclerView with one row per MediaItem in albums, showing the title, a Glide-loaded
 * thumbnail and a pluralized item count. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindAlbumHolder, and a tapped row is reported to itemClickListener, which
 * comes from BaseItemAdapter. mediaType is fixed at construction. It picks whether the path is
 * loaded as an image or a frame is decoded from a video through the shared thumbnailDecoder, and
 * whether the photo or video plural string is used.
 */
package com.pribelio.moviemaker.views.adapters;

import android.content.Context;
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
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.MediaItem;
import com.pribelio.moviemaker.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one row per album. For normal albums, getCount holds the item count shown under the
 * name. A negative count marks an entry whose thumbnail comes from a bundled drawable chosen by
 * its title.
 */
public class AlbumAdapter extends BaseItemAdapter {
    public ArrayList<MediaItem> albums;
    private Context context;
    // 1 for photo albums, anything else for video albums
    private int mediaType = 1;
    BitmapPool bitmapPool;
    FileDescriptorBitmapDecoder thumbnailDecoder;

    public AlbumAdapter(Context context, ArrayList<MediaItem> albums, int mediaType) {
        this.albums = albums;
        this.context = context;
        this.mediaType = mediaType;
        // Taken from the Glide singleton so decoded video frames reuse the app-wide bitmap pool
        // rather than a private one.
        this.bitmapPool = Glide.get(context).getBitmapPool();
        // Built once per adapter and reused for every video row; it decodes a frame from a file
        // descriptor into an ARGB_8888 bitmap backed by bitmapPool.
        this.thumbnailDecoder = new FileDescriptorBitmapDecoder(new VideoBitmapDecoder(1000000), bitmapPool, DecodeFormat.PREFER_ARGB_8888);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbumHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Every call sets the name, the thumbnail, the count visibility and the click listener, so a
     * recycled holder is fully overwritten.
     */
    public void bindAlbumHolder(final ViewHolder holder, final int position) {
        MediaItem item = albums.get(position);
        // Despite its name, duration holds the item count and is used as both the plural selector
        // and the printed number.
        int duration = item.getCount();
        holder.mAlbumName.setText(item.getTitle());
        // Negative count means there is no path or count. The title is compared
        // case-insensitively with the localized facebook and instagram strings, and no image is
        // loaded for any other title.
        if (item.getCount() < 0) {
            if (item.getTitle().toLowerCase().equals(ResourceUtils.getString(R.string.facebook_title).toLowerCase())) {
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.facebook))
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mAlbumThumb);
            } else if (item.getTitle().toLowerCase().equals(ResourceUtils.getString(R.string.instagram_title).toLowerCase())) {
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.instagram))
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mAlbumThumb);
            }
            // The count line is hidden here and made visible again in the other branch, because
            // holders are recycled between both kinds of row.
            holder.mAlbumLength.setVisibility(View.GONE);
        } else {
            holder.mAlbumLength.setVisibility(View.VISIBLE);
            String path = item.getPath();
            Uri uri;
            if (path.startsWith("http")) {
                uri = Uri.parse(path);
            } else {
                uri = Uri.fromFile(new File(path));
            }
            if (mediaType == 1) {
                Glide.with(context)
                        .load(uri)
                        .thumbnail(0.5f)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(context.getResources().getDrawable(R.drawable.video_preview_default))
                        .into(holder.mAlbumThumb);
            } else {
                // Video albums are loaded as a bitmap through thumbnailDecoder so a still frame of
                // the video becomes the thumbnail; this branch sets neither centerCrop nor a disk
                // cache strategy.
                Glide.with(context)
                        .load(uri)
                        .asBitmap()
                        .videoDecoder(thumbnailDecoder)
                        .placeholder(context.getResources().getDrawable(R.drawable.video_preview_default))
                        .into(holder.mAlbumThumb);
            }
            // For example, a count of 3 calls getQuantityString(photo_quantity, 3, 3), so 3 picks
            // the plural form and is also the formatted number.
            if (mediaType == 1) {
                holder.mAlbumLength.setText(ResourceUtils.getQuantityString(R.plurals.photo_quantity, duration, duration));
            } else {
                holder.mAlbumLength.setText(ResourceUtils.getQuantityString(R.plurals.video_quantity, duration, duration));
            }
        }
        // The lambda keeps the position from this bind and reads albums again at click time, so it
        // reports whatever item sits at that index when tapped.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapter, albums.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }


    /**
     * The public fields are filled by ButterKnife.bind in the constructor through the generated
     * AlbumAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_album_thumb)
        public ImageView mAlbumThumb;

        @BindView(R.id.view_album_name)
        public TextView mAlbumName;

        @BindView(R.id.view_album_length)
        public TextView mAlbumLength;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
