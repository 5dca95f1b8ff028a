/*
 * Keeps the chosen step as an index into LABELS; drawing and the touch hit test both place steps
 * through stepX, so the knob and the touch area agree at any view width.
 */
package com.pribelio.moviemaker.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with five steps on a line (0.25x, 0.5x, 1x, 2x, 4x). A touch moves the knob to the
 * nearest step; letting go reports that step's index to the listener.
 */
public class RangeSliderView extends View {
    private static final String[] LABELS = {"0.25x", "0.5x", "1x", "2x", "4x"};

    public interface SliderListener {
        void onSpeedIndexChanged(int index);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SliderListener listener;
    /**
     * Starts on index 2, the 1x step.
     */
    private int currentIndex = 2;

    public RangeSliderView(Context context) {
        this(context, null);
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(2));
        knobPaint.setColor(0xFFFF9800);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.dpToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSlideListener(SliderListener listener) {
        this.listener = listener;
    }

    /** Places the knob without telling the listener. */
    public void setInitialIndex(int index) {
        // Clamped to 0..4, e.g. 7 gives 4 and -1 gives 0.
        currentIndex = Math.max(0, Math.min(LABELS.length - 1, index));
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private float radius() {
        // The line ends are inset by twice this radius so the knob on either end stays inside the
        // view.
        return DensityUtils.dpToPx(10);
    }

    private float stepX(int index) {
        float margin = radius() * 2;
        // Steps spread evenly between the margins: width 500 with a 20 px radius gives margin 40,
        // so step 2 is at 250 and step 4 at 460.
        return margin + (getWidth() - 2 * margin) * index / (LABELS.length - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Line at a third of the height; labels sit 2.5 radii below it.
        float y = getHeight() / 3f;
        canvas.drawLine(stepX(0), y, stepX(LABELS.length - 1), y, linePaint);
        for (int i = 0; i < LABELS.length; i++) {
            canvas.drawCircle(stepX(i), y, radius() / 3, linePaint);
            canvas.drawText(LABELS[i], stepX(i), y + radius() * 2.5f, textPaint);
        }
        // Drawn last so the knob covers the small dot of its step.
        canvas.drawCircle(stepX(currentIndex), y, radius(), knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nearest = 0;
        for (int i = 1; i < LABELS.length; i++) {
            // The strict comparison keeps the lower index on a tie; with the numbers above, x =
            // 150 is nearer step 1 (145) than step 2 (250).
            if (Math.abs(event.getX() - stepX(i)) < Math.abs(event.getX() - stepX(nearest))) {
                nearest = i;
            }
        }
        currentIndex = nearest;
        invalidate();
        // Down and move events already move the knob, but only ACTION_UP reports it, so a
        // cancelled gesture moves the knob without telling the listener.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onSpeedIndexChanged(currentIndex);
        }
        // Consuming every event, the down included, is what makes the later moves and the up
        // arrive here.
        return true;
    }
}
