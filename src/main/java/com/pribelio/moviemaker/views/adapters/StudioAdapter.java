/*
 * Backs a list of saved media files in which each row shows a thumbnail, a date taken from the
 * item's timestamp and a duration text. Delete, share and preview taps go to a single
 * StudioActionListener along with the row index. getView reuses rows through a holder stored in
 * the view's tag. Glide pulls a frame from video files through a decoder built once in the
 * constructor, and audio files, picked by the extension in the path, get a fixed music drawable
 * instead.
 */
package com.pribelio.moviemaker.views.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.MediaInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudioAdapter extends ArrayAdapter<MediaInfo> {

    /**
     * Decodes one bitmap frame from a video file descriptor, and is shared by every row's Glide
     * request.
     */
    private FileDescriptorBitmapDecoder thumbnailDecoder;

    private List<MediaInfo> items;
    BitmapPool bitmapPool;

    private Context context;

    public interface StudioActionListener{
        void onDelete(int position);
        void onShare(int position);
        void onPreview(int position);
    }

    private StudioActionListener listener;

    public StudioAdapter(Context context, List<MediaInfo> items) {
        // The same list is handed to ArrayAdapter, so its getCount matches the indices that
        // getView reads.
        super(context, R.layout.item_studio_list,items);
        this.items = items;
        this.context = context;
        bitmapPool = Glide.get(context).getBitmapPool();
        // VideoBitmapDecoder takes a frame time in microseconds, so 1000000 asks for the frame one
        // second into the video. PREFER_ARGB_8888 requests full 32-bit colour, and the pool lets
        // Glide reuse bitmap memory.
        thumbnailDecoder = new FileDescriptorBitmapDecoder(new VideoBitmapDecoder(1000000), bitmapPool,
                DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Passing null turns all three row actions into no-ops, because each click checks for null.
     */
    public void setActionListener(StudioActionListener listener){
        this.listener = listener;
    }

    @Override
    public View getView(final int i, View oldView, ViewGroup viewGroup) {
        final MediaInfo info = items.get(i);
        // The timestamp is read as milliseconds since the epoch and shown as day/month/four-digit
        // year in the device's default time zone.
        Date date = new Date(info.getTimestamp());
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        final String dateString = formatter.format(date);

        ViewHolder holder;
        // A null oldView means there is no row to recycle, so one is inflated and its holder is
        // stored in the tag. Otherwise the tag already holds the holder made for that view.
        if (oldView == null) {
            oldView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_studio_list, viewGroup, false);
            holder = new ViewHolder(oldView);
            oldView.setTag(holder);
        } else holder = (ViewHolder) oldView.getTag();

        // thumb
        if (info.getPath().contains(".aac") || info.getPath().contains(".mp3")) {
            holder.mImage.setImageResource(R.drawable.music_preview);
        } else {
            Glide.with(context).load(Uri.fromFile(new File(info.getPath())))
                    .asBitmap().videoDecoder(thumbnailDecoder).into(holder.mImage);
        }

        // Listeners are set again on every call, so a recycled row reports the index i it now
        // shows, not the index it was created for.
        holder.mBtnDelete.setOnClickListener(v -> {
            if (listener != null) listener.onDelete(i);
        });

        holder.mTxtModify.setText(dateString);
        holder.mTxtDuration.setText(info.getDurationText());

        holder.mBtnShare.setOnClickListener(v->{
            if(listener != null)
                listener.onShare(i);
        });

        holder.mImage.setOnClickListener(v->{
            if(listener != null)
                listener.onPreview(i);
        });

        return oldView;
    }

    public class ViewHolder {

        @BindView(R.id.video_item_img)
        ImageView mImage;

        @BindView(R.id.modified_date)
        TextView mTxtModify;

        @BindView(R.id.duration)
        TextView mTxtDuration;

        @BindView(R.id.btn_delete)
        ImageView mBtnDelete;

        @BindView(R.id.btn_share)
        ImageView mBtnShare;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
