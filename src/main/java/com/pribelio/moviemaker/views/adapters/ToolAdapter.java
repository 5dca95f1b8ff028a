/*
 * Lists Placement tools as an icon with a label and forwards each tap, with the tapped Placement
 * and its position, to itemClickListener. ToolViewHolder is the holder type that
 * SlideInItemAnimator casts to when a row is added.
 */
package com.pribelio.moviemaker.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.Placement;
import com.pribelio.moviemaker.util.ResourceUtils;

import java.util.ArrayList;

public class ToolAdapter extends BaseItemAdapter {

	/**
	 * Backing list, read by position on every bind and tap.
	 */
	private ArrayList<Placement> tools;
	private int selectedPosition;

	public ToolAdapter(ArrayList<Placement> tools, int selectedPosition) {
		this.tools = tools;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createToolHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindToolHolder((ToolViewHolder) holder, position);
	}

	public ToolViewHolder createToolHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool, parent, false);
		return new ToolViewHolder(v);
	}

	public void bindToolHolder(ToolViewHolder holder, int position) {
		Placement placement = tools.get(position);
		// The icon comes from getIconResId() and the label from getTitleResId(), each used as a resource
		// id.
		holder.icon.setImageResource(placement.getIconResId());
		holder.label.setText(ResourceUtils.getString(placement.getTitleResId()));

		// The lambda captures the position from this bind. Nothing is reported when no listener is
		// set.
		holder.itemView.setOnClickListener(view -> {
			if (itemClickListener != null)
				itemClickListener.onItemClick(adapter, tools.get(position), position);
		});
	}

	/**
	 * initialize view elements
	 */
	public static class ToolViewHolder extends RecyclerView.ViewHolder {

		public ImageView icon;
		public TextView label;

		/**
		 * The icon and label views are found by their ids in item_tool.
		 */
		public ToolViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.item_img);
			label = itemView.findViewById(R.id.item_desc);
		}
	}

	@Override
	public int getItemCount() {
		// The row count follows the list given to the constructor.
		return tools.size();
	}

}
