/*
 * Shows a bitmap scaled to fit and centred, shades everything outside a crop rectangle kept in
 * bitmap pixels, and lets touches reshape that rectangle. onDraw computes imageBounds, and
 * onTouchEvent maps touch points back to bitmap pixels with those bounds and the same scale, so
 * touches map correctly only after a draw. A touch-down picks the dragged edges as a bitmask: any
 * edge within 24 dp, else MOVE when the touch is inside. Each move then shifts those edges by the
 * delta since the last event, keeping at least a tenth of the shorter image side. With a fixed
 * ratio the height follows the width, and applyAspectRatio re-fits the rectangle when it spills
 * off the image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the image cropper library's CropImageView (not served by Maven Central): a plain
 * view that shows an image fitted inside it with a crop rectangle over it. The rectangle's edges
 * and corners are dragged, or the whole rectangle is moved from inside; a fixed aspect ratio is
 * kept while dragging. The rectangle is held in the image's own pixels.
 */
public class CropImageView extends View {
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private Bitmap bitmap;
    private final Rect cropRect = new Rect();
    private final RectF imageBounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    private int dragEdges;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    /** The whole image becomes the crop area (cut to the aspect ratio when one is fixed). */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        applyAspectRatio();
        invalidate();
    }

    public void setCropRect(Rect rect) {
        cropRect.set(rect);
        clampToImage();
        invalidate();
    }

    public Rect getCropRect() {
        return new Rect(cropRect);
    }

    /**
     * Also gives the crop area as transform points of the picture, in the [-1, 1] space with y
     * counting up from the bottom: position is the lower left corner, size the extent (2 = all).
     */
    public Rect getCropRect(float[] position, float[] size) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        position[0] = cropRect.left / w * 2 - 1;
        position[1] = (h - cropRect.bottom) / h * 2 - 1;
        size[0] = cropRect.width() / w * 2;
        size[1] = cropRect.height() / h * 2;
        return getCropRect();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        fixedAspectRatio = true;
        applyAspectRatio();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        applyAspectRatio();
        invalidate();
    }

    /** Largest rectangle of the fixed ratio that fits the image, centred on the current area. */
    private void applyAspectRatio() {
        if (!fixedAspectRatio || bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = Math.round((float) w * aspectY / aspectX);
        if (ch > h) {
            ch = h;
            cw = Math.round((float) h * aspectX / aspectY);
        }
        int left = Math.max(0, Math.min(w - cw, cropRect.centerX() - cw / 2));
        int top = Math.max(0, Math.min(h - ch, cropRect.centerY() - ch / 2));
        cropRect.set(left, top, left + cw, top + ch);
    }

    private void clampToImage() {
        if (bitmap != null && !cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    private float scale() {
        return bitmap == null ? 1 : Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scale();
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageBounds.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, imageBounds, null);
        RectF crop = new RectF(left + cropRect.left * scale, top + cropRect.top * scale,
                left + cropRect.right * scale, top + cropRect.bottom * scale);
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, crop.top, shadePaint);
        canvas.drawRect(imageBounds.left, crop.bottom, imageBounds.right, imageBounds.bottom, shadePaint);
        canvas.drawRect(imageBounds.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, imageBounds.right, crop.bottom, shadePaint);
        canvas.drawRect(crop, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float scale = scale();
        float x = (event.getX() - imageBounds.left) / scale;
        float y = (event.getY() - imageBounds.top) / scale;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 24 * getResources().getDisplayMetrics().density / scale;
                dragEdges = 0;
                if (Math.abs(x - cropRect.left) < slop) dragEdges |= LEFT;
                if (Math.abs(x - cropRect.right) < slop) dragEdges |= RIGHT;
                if (Math.abs(y - cropRect.top) < slop) dragEdges |= TOP;
                if (Math.abs(y - cropRect.bottom) < slop) dragEdges |= BOTTOM;
                if (dragEdges == 0 && cropRect.contains((int) x, (int) y)) dragEdges = MOVE;
                break;
            case MotionEvent.ACTION_MOVE:
                drag(Math.round(x - lastX), Math.round(y - lastY));
                invalidate();
                break;
            default:
                dragEdges = 0;
                break;
        }
        lastX = x;
        lastY = y;
        return dragEdges != 0;
    }

    private void drag(int dx, int dy) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (dragEdges == MOVE) {
            cropRect.offset(Math.max(-cropRect.left, Math.min(w - cropRect.right, dx)),
                    Math.max(-cropRect.top, Math.min(h - cropRect.bottom, dy)));
            return;
        }
        int min = Math.max(1, Math.min(w, h) / 10);
        if ((dragEdges & LEFT) != 0) cropRect.left = Math.max(0, Math.min(cropRect.right - min, cropRect.left + dx));
        if ((dragEdges & RIGHT) != 0) cropRect.right = Math.min(w, Math.max(cropRect.left + min, cropRect.right + dx));
        if ((dragEdges & TOP) != 0) cropRect.top = Math.max(0, Math.min(cropRect.bottom - min, cropRect.top + dy));
        if ((dragEdges & BOTTOM) != 0) cropRect.bottom = Math.min(h, Math.max(cropRect.top + min, cropRect.bottom + dy));
        if (fixedAspectRatio) {
            // The height follows the width, anchored at the edge that is not dragged.
            int ch = Math.round((float) cropRect.width() * aspectY / aspectX);
            if ((dragEdges & TOP) != 0) cropRect.top = cropRect.bottom - ch; else cropRect.bottom = cropRect.top + ch;
            if (cropRect.top < 0 || cropRect.bottom > h) {
                applyAspectRatio();
            }
        }
    }
}
