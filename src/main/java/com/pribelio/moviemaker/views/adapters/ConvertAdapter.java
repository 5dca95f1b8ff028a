/*
 * Lists string setting values in a RecyclerView, one TextView per row, and reports the tapped
 * row's string and position to itemClickListener. No constructor or setter in this class assigns
 * values, and getItemCount and bindValueHolder dereference it, so it has to be non-null before the
 * RecyclerView asks for items.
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

import java.util.ArrayList;

public class ConvertAdapter extends BaseItemAdapter {
    ArrayList<String> values;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindValueHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_convert_setting, parent, false);

        return new ViewHolder(view);
    }

    /**
     * The click lambda keeps this bind's position and reads values again when tapped, so it passes
     * the string found at that index at click time.
     */
    public void bindValueHolder(ViewHolder holder, int position) {
        holder.mTxtValue.setText(values.get(position));
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapter, values.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.convertSettingValue)
        TextView mTxtValue;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
