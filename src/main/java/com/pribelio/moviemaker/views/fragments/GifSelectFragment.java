/*
 * Turns the shared item picker into a GIF sticker picker: it browses the "gif" asset folder and
 * supplies a GifStickerView as the overlay being edited.
 */
package com.pribelio.moviemaker.views.fragments;

import com.pribelio.moviemaker.widget.sticker.ClipItem;
import com.pribelio.moviemaker.widget.sticker.GifStickerView;

public class GifSelectFragment extends ItemSelectFragment {

    /**
     * Both result codes get the same value, so backing out and confirming carry the same code.
     */
    public GifSelectFragment() {
        this.assetFolder = "gif";
        this.backResultCode = 14;
        this.okResultCode = 14;
    }


    @Override
    public ClipItem createStickerView() {
        GifStickerView stickerView = new GifStickerView(this.getActivity());
        stickerView.setup();
        return stickerView;
    }

}
