/*
 * Displays a plain list of feature description strings, one item_update_feature row each, with no
 * click handling. The holder finds its text view with findViewById instead of ButterKnife. If the
 * feature_desc id is missing, the field is null and setText in onBindViewHolder throws a
 * NullPointerException.
 */
package com.pribelio.moviemaker.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribelio.moviemaker.R;

import java.util.List;

public class UpdateFeatureAdapter extends BaseItemAdapter<UpdateFeatureAdapter.UpdateFeatureViewHolder> {

	public List<String> items;

	public static class UpdateFeatureViewHolder extends RecyclerView.ViewHolder {
		public TextView featureDesc;

		public UpdateFeatureViewHolder(View itemView) {
			super(itemView);
			featureDesc = itemView.findViewById(R.id.feature_desc);
		}
	}

	public UpdateFeatureAdapter(List<String> items) {
		this.items = items;
	}

	@Override
	public UpdateFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_update_feature, parent, false);
		return new UpdateFeatureViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final UpdateFeatureViewHolder holder, final int position) {
		// The string is shown as it is, and a null entry shows empty text.
		holder.featureDesc.setText(items.get(position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
