/*
 * Keeps the drawing in an offscreen ARGB bitmap sized to the view: each touch event draws the
 * current stroke path onto that bitmap, and onDraw only copies the bitmap to the screen. One Paint
 * serves both pen and eraser; the eraser flag decides whether setColor reaches the paint, and the
 * remembered colour comes back when the eraser is turned off.
 */
package com.pribelio.moviemaker.widget.drawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.util.ResourceUtils;

/**
 * Finger drawing over the video: strokes in a colour and brush size go onto a transparent bitmap,
 * and the eraser clears them again with its own size.
 */
public class DrawingView extends View {

    /**
     * Null until the view first gets a non-zero size.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * The resolved pen colour, kept while the eraser is on.
     */
    private int color;
    private boolean eraser;

    public DrawingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 10 px until setSize changes it.
        paint.setStrokeWidth(10);
        // Takes a resource id; the eraser is still off, so the paint turns white.
        setColor(R.color.white);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped so the drawing survives; on a resize the old bitmap is copied in
        // at the top left, so shrinking crops it and growing adds transparent space.
        if (w > 0 && h > 0) {
            Bitmap resized = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(resized);
            if (bitmap != null) {
                bitmapCanvas.drawBitmap(bitmap, 0, 0, null);
            }
            bitmap = resized;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke starts a fresh path, and the whole path is drawn again on every
                // event.
                path.reset();
                path.moveTo(x, y);
                // A tap leaves a dot.
                path.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                break;
            default:
                // Other actions, such as a second finger, are left unconsumed.
                return false;
        }
        // Before the view has a size the path still grows, and it reaches the bitmap on the first
        // event after sizing.
        if (bitmapCanvas != null) {
            bitmapCanvas.drawPath(path, paint);
        }
        invalidate();
        return true;
    }

    /**
     * @param colorRes a colour resource id
     */
    public void setColor(int colorRes) {
        color = ResourceUtils.getColor(colorRes);
        if (!eraser) {
            paint.setColor(color);
        }
    }

    public void setSize(int size) {
        // Also sets the eraser's width, since both share the paint; only later strokes change.
        paint.setStrokeWidth(size);
    }

    public void enableEraser() {
        eraser = true;
        // CLEAR sets the pixels under the stroke to transparent in the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(Color.TRANSPARENT);
    }

    public void disableEraser() {
        eraser = false;
        paint.setXfermode(null);
        // Restores the last colour set, including one chosen while the eraser was on.
        paint.setColor(color);
    }

    public boolean isEraser() {
        return eraser;
    }

    /**
     * A copy of the drawing so far, or null before the view has a size.
     */
    public Bitmap getBitmap() {
        // A separate, immutable copy, so later strokes leave the returned bitmap unchanged.
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
