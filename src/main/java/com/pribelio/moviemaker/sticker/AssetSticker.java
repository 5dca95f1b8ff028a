package com.pribelio.moviemaker.sticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sticker built from an asset file, a given bitmap or a nine-patch resource.
 */
public class AssetSticker extends Sticker {

    String assetName;

    int resId;

    public AssetSticker(Context context, String assetName) {
        super(context);
        this.assetName = assetName;
        baseBitmap = loadBitmap();
    }

    public AssetSticker(Context context, Bitmap bitmap){
        super(context);
        baseBitmap = bitmap;
    }

    public AssetSticker(Context context, int resId) {
        super(context);
        this.resId = resId;
        baseBitmap = loadResourceBitmap();
    }

    @Override
    Bitmap loadBitmap() {
        AssetManager assets = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream stream = assets.open(assetName);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            // unreadable asset: no bitmap
        }
        return bitmap;
    }

    public Bitmap loadResourceBitmap(){
        // Negative ids yield no bitmap.
        if(resId < 0)
            return  null;
        // Nine-patch resources are stretched into a fixed 500x500 bitmap.
        int size = 500;
        return decodeNinePatch(resId, size, size, context);
    }

    public Bitmap decodeNinePatch(int resourceId,int width, int height, Context context){

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // Requires a nine-patch resource; a null bitmap throws here.
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchDrawable ninePatch = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
        ninePatch.setBounds(0, 0, width, height);
        Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        rendered.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(rendered);
        ninePatch.draw(canvas);
        // Source is freed after drawing; only the rendered copy is returned.
        bitmap.recycle();
        return rendered;
    }
}
