/*
 * Renders view_social rows from Bounds items whose integers are used as resource ids: left for the
 * icon, top for the title string and right for the row background. Taps go to the base click
 * listener with the adapter, the Bounds item and its position.
 */
package com.pribelio.moviemaker.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.Bounds;
import com.pribelio.moviemaker.util.ResourceUtils;

import java.util.ArrayList;

public class SocialRecyclerAdapter extends BaseItemAdapter<SocialRecyclerAdapter.ViewHolder> {
    /**
     * No constructor or setter assigns items here, so the list stays empty.
     */
    private ArrayList<Bounds> items = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_social, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Bounds item = items.get(position);
        // Each int is passed straight to a resource setter, so it must be a valid drawable or
        // string id. An unknown nonzero id throws Resources.NotFoundException, and a 0 background
        // id clears the background.
        holder.mIcon.setBackgroundResource(item.getLeft());
        holder.mTitle.setText(ResourceUtils.getString(item.getTop()));
        holder.mLayoutRoot.setBackgroundResource(item.getRight());

        holder.itemView.setOnClickListener(v -> {
            // Inside a lambda, this refers to the enclosing adapter, so it passes the same object
            // as the base adapter field would.
            if (itemClickListener != null) itemClickListener.onItemClick(this, items.get(position), position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_social_icon)
        public ImageView mIcon;

        @BindView(R.id.textview_social_title)
        public TextView mTitle;

        @BindView(R.id.layout_social_root)
        public View mLayoutRoot;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
