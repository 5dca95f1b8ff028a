/*
 * Sticker picker built on ItemSelectFragment. It sets the sticker asset folder and result codes,
 * lays the inherited sticker list out as a three-column grid, and supplies a StickerOverlay as the
 * view created for a chosen sticker.
 */
package com.pribelio.moviemaker.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribelio.moviemaker.widget.sticker.ClipItem;
import com.pribelio.moviemaker.widget.overlay.StickerOverlay;

public class StickerFragment extends ItemSelectFragment {

    protected int spanCount;
    protected int columnCount;

    public StickerFragment() {
        // Back and OK return to the sticker timeline (tool 3), as text, GIF and draw return to
        // theirs.
        this.backResultCode = 3;
        this.okResultCode = 3;
        this.assetFolder = "sticker";
        this.spanCount = 3;
        // columnCount copies spanCount, so both are 3 after construction.
        this.columnCount = spanCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView runs first so mStickerRecyclerView exists; its layout manager is then
        // replaced with the grid.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mStickerRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        return view;
    }

    @Override
    public ClipItem createStickerView() {
        return new StickerOverlay(getActivity());
    }
}
