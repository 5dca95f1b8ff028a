package com.pribelio.moviemaker.views.fragments;

import com.pribelio.moviemaker.widget.overlay.BaseOverlay;
import com.pribelio.moviemaker.widget.overlay.StickerOverlay;

/**
 * Sticker picker reading items from the "sticker" asset folder in a three-column grid.
 */
public class StickerFragment extends ItemSelectFragment {

    public StickerFragment() {
        this.assetFolder = "sticker";
        this.spanCount = 3;
        // columnCount follows spanCount, so change both together.
        this.columnCount = spanCount;
    }

    @Override
    public BaseOverlay createStickerView() {
        return new StickerOverlay(m());
    }
}
