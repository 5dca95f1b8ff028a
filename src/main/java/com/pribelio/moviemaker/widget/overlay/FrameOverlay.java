package com.pribelio.moviemaker.widget.overlay;

import android.content.Context;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.sticker.AssetSticker;
import com.pribelio.moviemaker.widget.sticker.ImageOverlay;

/**
 * The frame drawn around the whole video; frame_none means no frame.
 */
public class FrameOverlay extends ImageOverlay {

    private int imageResource = R.drawable.frame_none;

    public FrameOverlay(Context context) {
        super(context);
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int id) {
        imageResource = id;
        imageView.setImageResource(id);
        glSticker = null;
    }

    /**
     * Places the frame's GL sticker at a normalized position and size; the nine-patch frame is
     * stretched into a sticker bitmap on first use.
     */
    public void draw(float[] position, float[] size) {
        if (glSticker == null) {
            glSticker = new AssetSticker(context, imageResource);
        }
        transformPoints(position, size);
    }
}
