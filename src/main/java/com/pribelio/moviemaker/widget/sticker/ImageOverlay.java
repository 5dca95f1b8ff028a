package com.pribelio.moviemaker.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pribelio.moviemaker.sticker.AssetSticker;
import com.pribelio.moviemaker.sticker.Sticker;

/**
 * A ClipItem showing a picture; its GL sticker carries the same picture for the export.
 */
public class ImageOverlay extends ClipItem {

    // Made in getMainView, which ClipItem's constructor calls before field initialisers run.
    protected ImageView imageView;

    public ImageOverlay(Context context) {
        super(context);
    }

    @Override
    protected View getMainView() {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return imageView;
    }

    /**
     * Shows the asset picture, the frame taking the picture's aspect ratio.
     */
    @Override
    public void setAssetImage(String name) {
        setSticker(new AssetSticker(context, name));
    }

    protected void setSticker(Sticker sticker) {
        glSticker = sticker;
        showBitmap(sticker.getBitmap());
    }

    protected void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        if (bitmap != null && bitmap.getHeight() > 0) {
            aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            adjustWidth();
        }
    }

    /**
     * Places the GL sticker at the normalized position and size, turned like the view.
     */
    @Override
    public void transformPoints(float[] position, float[] size) {
        if (glSticker != null) {
            glSticker.updateVertices(position, size);
            glSticker.setRotation(getRotation());
        }
    }
}
