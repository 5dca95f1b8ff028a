/*
 * Base for the package's RecyclerView adapters. It holds optional click, long-click and remove
 * callbacks that subclasses call from their row views, passing the adapter, the item and its
 * position. Each callback field stays null until it is set, so subclasses check for null before
 * calling.
 */
package com.pribelio.moviemaker.views.adapters;

import android.support.v7.widget.RecyclerView;

public abstract class BaseItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	protected ItemClickListener itemClickListener;
	protected ItemLongClickListener itemLongClickListener;
	protected ItemRemoveListener itemRemoveListener;
	/**
	 * The constructor sets this to the adapter itself, so subclass lambdas can hand the adapter to
	 * callbacks through a field.
	 */
	protected BaseItemAdapter adapter;


	public BaseItemAdapter() {
		adapter = this;
	}

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnItemRemoveListener(ItemRemoveListener itemRemoveListener) {
		this.itemRemoveListener = itemRemoveListener;
	}

	public interface ItemClickListener {
		void onItemClick(RecyclerView.Adapter adapter, Object item, int position);
	}

	public interface ItemLongClickListener {
		void onItemLongClick(RecyclerView.Adapter adapter, Object item, int position);
	}

	public interface ItemRemoveListener {
		void onItemRemove(RecyclerView.Adapter adapter, Object item, int position);
	}
}
