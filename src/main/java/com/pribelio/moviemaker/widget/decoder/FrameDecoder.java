package com.pribelio.moviemaker.widget.decoder;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * GIF frame decoder: Glide's GifDecoder with a provider that makes a new bitmap for each frame.
 */
public class FrameDecoder extends GifDecoder {

    public FrameDecoder() {
        super(new BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
                bitmap.recycle();
            }
        });
    }
}
