package com.pribelio.moviemaker.widget.sticker;

import android.content.Context;

import com.pribelio.moviemaker.sticker.AnimatedSticker;
import com.pribelio.moviemaker.widget.overlay.PlayableOverlay;

/**
 * An animated GIF sticker from the "gif" assets. It steps through its frames while the player
 * plays, one GIF loop a second.
 */
public class GifStickerView extends ImageOverlay implements PlayableOverlay {

    private static final int FRAMES_PER_LOOP = 25;
    public static final long FRAME_INTERVAL_MS = 1000 / FRAMES_PER_LOOP;

    private AnimatedSticker gifSticker;
    private int frame;
    private boolean playing;
    private Runnable frameStep;

    public GifStickerView(Context context) {
        super(context);
    }

    /**
     * Makes the frame clock; a GIF may not grow to twice its first size.
     */
    public void setup() {
        sizeLimited = true;
        frameStep = new Runnable() {
            @Override
            public void run() {
                showFrame(frame + 1);
                if (playing) {
                    postDelayed(this, FRAME_INTERVAL_MS);
                }
            }
        };
    }

    @Override
    public void setAssetImage(String name) {
        gifSticker = new AnimatedSticker(context, name, FRAMES_PER_LOOP);
        frame = 0;
        setSticker(gifSticker);
    }

    public void showFrame(int frame) {
        this.frame = frame;
        if (gifSticker != null) {
            gifSticker.setFrame(frame);
            imageView.setImageBitmap(gifSticker.getBitmap());
        }
    }

    @Override
    public void pause() {
        playing = false;
        removeCallbacks(frameStep);
    }

    @Override
    public void resume() {
        if (!playing) {
            playing = true;
            postDelayed(frameStep, FRAME_INTERVAL_MS);
        }
    }
}
