package com.pribelio.moviemaker.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pribelio.moviemaker.sticker.BitmapSticker;

/**
 * A finished drawing: a fixed picture over the whole video area, without on-screen controls.
 */
public class BitmapOverlay extends ImageOverlay {

    private Bitmap bitmap;
    private ViewGroup.LayoutParams imageParams;

    public BitmapOverlay(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The size of the view the picture was drawn in.
     */
    public void setImageParams(ViewGroup.LayoutParams imageParams) {
        this.imageParams = imageParams;
    }

    /**
     * Sizes the frame so the picture lies exactly where it was drawn, and locks it there.
     */
    public void setup() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (imageParams != null) {
            params.width = imageParams.width < 0 ? imageParams.width : imageParams.width + margin * 2;
            params.height = imageParams.height < 0 ? imageParams.height : imageParams.height + margin * 2;
        }
        setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
        glSticker = new BitmapSticker(context, bitmap);
        locked = true;
        hideControls();
    }
}
