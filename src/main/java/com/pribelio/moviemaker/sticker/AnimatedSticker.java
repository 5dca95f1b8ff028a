package com.pribelio.moviemaker.sticker;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import java.io.IOException;

import com.pribelio.moviemaker.widget.decoder.FrameDecoder;

/**
 * Sticker whose base bitmap steps through decoded animation frames.
 */
public class AnimatedSticker extends Sticker{
    FrameDecoder decoder;
    private int frameCount;

    public AnimatedSticker(Context context, String asset, int frameCount) {
        super(context);
        this.frameCount = frameCount;
        try {
            // Asset length is read through a descriptor, so the asset must be stored uncompressed
            // for openFd to work.
            AssetFileDescriptor descriptor = context.getAssets().openFd(asset);
            int streamSize = (int) descriptor.getLength();
            descriptor.close();

            decoder = new FrameDecoder();
            decoder.read(context.getResources().getAssets().open(asset), streamSize);
            baseBitmap = loadBitmap();
        } catch (IOException e) {
            e.printStackTrace();
            // On read failure decoder is null, and setFrame then leaves the sticker as it is.
            decoder = null;

        }
    }

    @Override
    Bitmap loadBitmap() {
        decoder.advance();
        return decoder.getNextFrame();
    }

    public void setFrame(int frame){
        if (decoder == null) {
            return;
        }
        int decoderFrameCount = decoder.getFrameCount();
        int currentFrame = decoder.getCurrentFrameIndex();
        // Maps the requested frame into decoder frames, e.g. 10 decoder frames, frameCount 5,
        // frame 7: 10*(7%5)/5 = 4.
        if(decoderFrameCount * (frame % frameCount) / frameCount != currentFrame){
            // Steps only one frame forward, not straight to the target index.
            decoder.advance();
            baseBitmap = decoder.getNextFrame();
            // Rebuilds the rotated copy from the new frame.
            setRotation(rotation);
        }
    }
}
