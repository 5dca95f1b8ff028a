/*
 * Lists TimelineItem filters, each with a thumbnail loaded by Glide and a name, and draws a focus
 * frame behind the selected row. Binding paints the frame for selectedPosition and records that
 * holder. A tap moves the frame, updates selectedPosition and notifies itemClickListener. To
 * change the selection from code, call setSelectedPosition first, which clears the current frame,
 * and then refresh, which rebinds so the new row gets the frame.
 */
package com.pribelio.moviemaker.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.model.TimelineItem;

import java.util.ArrayList;

public class FilterAdapter extends BaseItemAdapter {

	public ArrayList<TimelineItem> filters;

	/**
	 * Index of the framed row. A value outside the list range frames no row.
	 */
	private int selectedPosition = 0;

	/**
	 * Holder last framed by a bind or a tap, so its frame can be cleared without a rebind.
	 */
	private FilterViewHolder selectedHolder = null;

	public FilterAdapter(ArrayList<TimelineItem> filters, int selectedPosition) {
		this.filters = filters;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createFilterHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindFilterHolder((FilterViewHolder) holder, position);
	}

	public FilterViewHolder createFilterHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
		return new FilterViewHolder(v);
	}

	/**
	 * Only the recorded holder loses its frame here, and selectedHolder keeps pointing at it. The
	 * new row shows a frame only after a rebind, for example through refresh().
	 */
	public void setSelectedPosition(int position) {
		if (selectedHolder != null) {
			selectedHolder.focusView.setBackgroundResource(R.color.color_transparent);
		}
		selectedPosition = position;
	}

	/**
	 * Binds every row again, so thumbnails, labels and the focus frame follow the list and the
	 * selected position.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	public void bindFilterHolder(FilterViewHolder holder, int position) {
		TimelineItem timelineItem = filters.get(position);

		// getIconResId() is passed to Glide as an Integer, so it is loaded as a resource id and
		// not as a time.
		Glide.with(MainApplication.getInstance())
						.load(Integer.valueOf(timelineItem.getIconResId()))
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(holder.thumb);
		holder.description.setText(timelineItem.getName());

		// Example: with 3 filters and selectedPosition 2, only the third row is framed, and its
		// holder becomes selectedHolder.
		if (selectedPosition == position && selectedPosition >= 0 && selectedPosition < filters.size()) {
			holder.focusView.setBackgroundResource(R.color.focus_frame_color);
			selectedHolder = holder;
		} else {
			holder.focusView.setBackgroundResource(R.color.transparent);
		}
		// When a listener is set, a tap on the row already at selectedPosition returns early, with
		// no callback and no change to any view. Example: with selectedPosition 2, tapping row 2
		// does nothing, while tapping row 4 reports filters.get(4), moves the frame and sets
		// selectedPosition to 4. When no listener is set, the frame still moves.
		holder.itemView.setOnClickListener(view -> {
			if (itemClickListener != null) {

				if (selectedPosition == position)
					return;

				itemClickListener.onItemClick(adapter, filters.get(position), position);
			}
			if (selectedHolder != null) {
				selectedHolder.focusView.setBackgroundResource(R.color.transparent);
			}
			holder.focusView.setBackgroundResource(R.color.focus_frame_color);
			selectedPosition = position;
			selectedHolder = holder;
		});
	}

	/**
	 * initialize view elements
	 */
	public static class FilterViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Thumbnail, name and frame views, found by their ids in item_filter.
		 */
		public ImageView thumb;
		public TextView description;
		public FrameLayout focusView;

		public FilterViewHolder(View itemView) {
			super(itemView);
			thumb = itemView.findViewById(R.id.filter_thumb);
			description = itemView.findViewById(R.id.filter_desc);
			focusView = itemView.findViewById(R.id.focus_view);
		}
	}

	@Override
	public int getItemCount() {
		return filters.size();
	}

}
