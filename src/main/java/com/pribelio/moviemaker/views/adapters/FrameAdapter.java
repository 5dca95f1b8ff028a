/*
 * Displays a strip of frame images, loading each Position's drawable resource through Glide, and
 * tracks which row was last tapped. The click listener is attached once per holder in
 * inflateViewHolder, not on every bind, so it looks up the holder's current index with
 * getAdapterPosition at click time. Taps update selectedHolder and selectedPosition, and
 * onBindViewHolder calls setSelected again when the selected position is bound.
 */
package com.pribelio.moviemaker.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.model.Position;

import java.util.List;

public class FrameAdapter extends BaseItemAdapter {
    private List<Position> frames;
    /**
     * -1 means no frame has been tapped yet; onBindViewHolder also checks that it lies within 0 to
     * size minus 1 before using it.
     */
    private int selectedPosition = -1;
    private ViewHolder selectedHolder;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FrameAdapter(Context context, List<Position> frames) {
        this.context = context;
        this.frames = frames;
    }

    private Context context;

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
        ViewHolder holder = new ViewHolder(view);
        attachClickListener(view, holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Glide is given the application instance rather than the stored context, so the load is
        // tied to the application's lifecycle rather than an activity's.
        Glide.with(MainApplication.getInstance()).load(Integer.valueOf(frames.get(position).getResId())).into(holder.mImage);
        if (selectedPosition == position && selectedPosition >= 0 && selectedPosition < frames.size()) {
            setSelected(holder, true);
        }
    }

    @Override
    public int getItemCount() {
        // A null frames list counts as empty instead of failing.
        return frames == null ? 0 : frames.size();
    }

    private void attachClickListener(final View view, final ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // getAdapterPosition is used because this listener outlives any single bind
                    // and has to find the holder's current index.
                    itemClickListener.onItemClick(adapter, frames.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
                // Tapping the already selected holder skips reselection but still refreshes
                // selectedPosition below.
                if (selectedHolder != holder) {
                    if (selectedHolder != null) {
                        setSelected(selectedHolder, false);
                    }
                    selectedHolder = holder;

                    setSelected(selectedHolder, true);
                }
                selectedPosition = holder.getAdapterPosition();
            }
        });
    }

    private void setSelected(ViewHolder holder, boolean selected) {
        // The selection is not shown visually.
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgFrame)
        public ImageView mImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
