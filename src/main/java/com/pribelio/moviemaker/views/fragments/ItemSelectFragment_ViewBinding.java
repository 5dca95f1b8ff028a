package com.pribelio.moviemaker.views.fragments;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.c;

import com.pribelio.moviemaker.R;

/**
 * Binds the sticker recycler view and the tab layout by view id. A missing view fails here, with
 * the field name in the message.
 */
public class ItemSelectFragment_ViewBinding implements Unbinder {
    private ItemSelectFragment target;

    public ItemSelectFragment_ViewBinding(ItemSelectFragment target, View source) {
        this.target = target;

        target.mStickerRecyclerView = c.a(source, R.id.sticker_item_recycleview, "field 'mStickerRecyclerView'", RecyclerView.class);
        target.mTabLayout = c.a(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    }
}
