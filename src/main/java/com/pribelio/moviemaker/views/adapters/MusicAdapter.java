/*
 * Lists music tracks with name and duration and highlights one selected row. Tapping a row selects
 * it: updateSelection swaps the duration for an equalizer and shows the add button.
 * selectedPosition remembers the choice so bindTrackHolder restores the highlight when that row is
 * bound again. The add button reports its track through MusicAdapterListener, separately from the
 * row click that goes to itemClickListener.
 */
package com.pribelio.moviemaker.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.util.ResourceUtils;

import java.util.ArrayList;

public class MusicAdapter extends BaseItemAdapter {
    public ArrayList<MusicTrack> tracks;
    private MusicAdapterListener listener;
    /**
     * -1 means no track is selected; selectedHolder is the holder currently drawn as selected, and
     * bind and click keep it in step with selectedPosition.
     */
    private int selectedPosition = -1;
    private ViewHolder selectedHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrackHolder((ViewHolder) holder, position);
    }

    public MusicAdapter(ArrayList<MusicTrack> tracks) {
        this.tracks = tracks;

    }

    public void setOnItemClickListener(MusicAdapterListener listener) {
        this.listener = listener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);

        return new ViewHolder(view);
    }

    public void bindTrackHolder(final ViewHolder holder, int position) {
        final MusicTrack track = tracks.get(position);
        holder.mMusicName.setText(track.getName());
        holder.mMusicDuration.setText(track.getFormattedDuration());
        // Every bind sets the selected or unselected look explicitly, so a recycled holder never
        // carries the highlight over to another track.
        if (position == selectedPosition) {
            selectedHolder = holder;
            updateSelection(holder, true);
        } else {
            // A recycled holder that used to draw the selected row is dropped from selectedHolder,
            // so a later tap elsewhere does not unhighlight an unrelated row.
            if (selectedHolder == holder) {
                selectedHolder = null;
            }
            updateSelection(holder, false);
        }

        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapter, tracks.get(position), position);
            }
            // Tapping the row that is already selected only notifies itemClickListener and changes
            // nothing else.
            if (selectedHolder != holder) {
                if (selectedHolder != null) {
                    updateSelection(selectedHolder, false);
                }
                selectedHolder = holder;
                selectedPosition = position;
                updateSelection(selectedHolder, true);
            }
        });
        // The lambda captures the track from this bind, so the add button reports the track the
        // row was showing when it was bound.
        holder.mBtnSelect.setOnClickListener(view -> {
            if (listener != null) {
                listener.onMusicSelected(track);
            }
        });
    }

    private void updateSelection(ViewHolder holder, boolean selected) {
        holder.mEqualizer.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.mMusicDuration.setVisibility(selected ? View.GONE : View.VISIBLE);
        // When unselected the add button is INVISIBLE rather than GONE, so it keeps its space in
        // the row layout.
        holder.mBtnSelect.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        if (selected) {
            holder.mMusicName.setTextColor(ResourceUtils.getColor(R.color.ve_music_item_title_selected));
        } else {
            holder.mMusicName.setTextColor(ResourceUtils.getColor(R.color.ve_music_item_title_unselected));
        }
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public interface MusicAdapterListener {
        void onMusicSelected(MusicTrack track);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.musicName)
        TextView mMusicName;

        @BindView(R.id.musicDuration)
        TextView mMusicDuration;

        @BindView(R.id.musicAdd)
        TextView mBtnSelect;

        @BindView(R.id.equalizer)
        View mEqualizer;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
