package com.pribelio.moviemaker.sticker;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Sticker wrapping a ready bitmap; loadBitmap just returns it.
 */
public class BitmapSticker extends Sticker {

    public BitmapSticker(Context context, Bitmap bitmap){
        super(context);
        baseBitmap = bitmap;
    }

    @Override
    Bitmap loadBitmap() {
        return baseBitmap;
    }
}
