/*
 * Shows chosen MediaSource clips, each row with a thumbnail, a delete button and a highlight
 * overlay for the clip whose index arrives through onProgress. Binding compares each position with
 * selectedPosition to show or hide the overlay, and remembers the last highlighted holder so
 * onProgress can hide it before rebinding everything. In select mode only, a tap tells
 * PlayerController to jump to that clip. Long presses and delete taps go to the base listeners,
 * and actual removal is left to the listener.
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
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.model.MediaSource;

import java.io.File;
import java.util.ArrayList;

public class VideoSelectedAdapter extends BaseItemAdapter<VideoSelectedAdapter.ViewHolder>
        implements MediaSource.ProgressListener {

    public ArrayList<MediaSource> items;
    /**
     * Starts false, and while it is false, tapping a thumbnail does nothing.
     */
    public boolean inSelectMode;
    /**
     * Index of the row to highlight, where -1 means none. onProgress and any writer of this public
     * field change it.
     */
    public int selectedPosition = -1;
    FileDescriptorBitmapDecoder thumbnailDecoder;
    BitmapPool bitmapPool;
    private Context context;
    /**
     * Last holder shown highlighted, kept so onProgress can hide its overlay at once. Because
     * holders are recycled, it may now be showing a different item.
     */
    private ViewHolder highlightedHolder = null;

    public VideoSelectedAdapter(Context context, ArrayList<MediaSource> items) {
        this.context = context;
        inSelectMode = false;
        this.items = items;

        bitmapPool = Glide.get(this.context).getBitmapPool();
        thumbnailDecoder = new FileDescriptorBitmapDecoder(new VideoBitmapDecoder(1000000), bitmapPool,
                DecodeFormat.PREFER_ARGB_8888);
    }

    public void setSelectMode(boolean selectMode) {
        inSelectMode = selectMode;
    }

    @Override
    public VideoSelectedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_selected, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoSelectedAdapter.ViewHolder holder, final int position) {
        final MediaSource mediaSrc = items.get(position);
        String path = mediaSrc.getPath();

        // With 5 items and selectedPosition 2, only position 2 shows the overlay; a value of -1 or
        // 7 highlights nothing.
        if (selectedPosition == position && selectedPosition >= 0 && selectedPosition < items.size()) {
            holder.mViewHighlight.setVisibility(View.VISIBLE);
            // Each highlighted bind overwrites this, so it refers to the most recent one.
            highlightedHolder = holder;
        } else {
            holder.mViewHighlight.setVisibility(View.GONE);
        }

        // Remote clips load a thumbnail from the artist field's address. Local ones have a frame
        // decoded from the file, as in VideoAdapter.
        if (path.startsWith("http")) {
            Uri thumbUri = Uri.parse(mediaSrc.getArtist());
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
                            // A failed frame decode still marks the clip ready, and returning
                            // false leaves the failure to Glide's normal handling.
                            mediaSrc.setReady(true);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .placeholder(context.getResources().getDrawable(R.drawable.video_preview_default))
                    .into(holder.mImageThumb);
        }

        holder.mImageThumb.setOnLongClickListener(v -> {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(this, mediaSrc, position);
            }
            // Returning false leaves the long press unconsumed, so the click listener below also
            // fires when the finger lifts.
            return false;
        });


        holder.mImageThumb.setOnClickListener(v -> {
            // The position bound with this row is passed straight to the player singleton as the
            // video index.
            if (inSelectMode)
                PlayerController.getInstance().setVideoIndex(position);
        });

        holder.deleteBtn.setOnClickListener(v -> {
            if (itemRemoveListener != null) {
                // The listener receives the clip and its position. This adapter does not remove
                // the item itself, so the listener must change items and notify.
                itemRemoveListener.onItemRemove(this, mediaSrc, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onProgress(int trackIndex) {
        // trackIndex becomes the highlighted position with no range check here; onBindViewHolder
        // simply highlights nothing for values outside the list.
        selectedPosition = trackIndex;
        if (highlightedHolder != null) {
            // The previous overlay is hidden immediately. notifyDataSetChanged then rebinds every
            // visible row, which shows the overlay at the new position.
            highlightedHolder.mViewHighlight.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_thumb)
        ImageView mImageThumb;

        @BindView(R.id.btn_delete)
        ImageView deleteBtn;

        @BindView(R.id.view_highlight)
        View mViewHighlight;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
