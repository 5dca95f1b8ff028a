package com.pribelio.moviemaker.widget.overlay;

import android.content.Context;

import com.pribelio.moviemaker.widget.sticker.ImageOverlay;

/**
 * A still sticker picked from the "sticker" assets.
 */
public class StickerOverlay extends ImageOverlay {

    public StickerOverlay(Context context) {
        super(context);
    }
}
