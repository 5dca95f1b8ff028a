/*
 * Fills ItemSelectFragment's RecyclerView and TabLayout fields from an inflated view, and clears
 * them again on unbind.
 */
package com.pribelio.moviemaker.views.fragments;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class ItemSelectFragment_ViewBinding implements Unbinder {
    private ItemSelectFragment target;

    public ItemSelectFragment_ViewBinding(ItemSelectFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type fails here, and the error names the field.
        target.mStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.sticker_item_recycleview, "field 'mStickerRecyclerView'", RecyclerView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        ItemSelectFragment target = this.target;
        // Unbinding works only once: target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStickerRecyclerView = null;
        target.mTabLayout = null;
    }
}
