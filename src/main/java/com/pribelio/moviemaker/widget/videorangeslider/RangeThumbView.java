package com.pribelio.moviemaker.widget.videorangeslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pribelio.moviemaker.widget.custom.DensityUtils;

/**
 * One handle of a range: a strip thumbWidth dp wide, as tall as its parent, filled with the given
 * drawable. Its parent moves it with setX and asks containsPoint whether a touch grabs it.
 */
public class RangeThumbView extends View {
    private final int thumbWidth;
    private final Drawable thumbDrawable;

    public RangeThumbView(Context context, int thumbWidth, Drawable thumbDrawable) {
        super(context);
        this.thumbWidth = DensityUtils.dpToPx(thumbWidth);
        this.thumbDrawable = thumbDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(thumbWidth, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        thumbDrawable.setBounds(0, 0, getWidth(), getHeight());
        thumbDrawable.draw(canvas);
    }

    /** Whether a point in the parent's coordinates falls on this handle. */
    public boolean containsPoint(int x, int y) {
        return x >= getX() && x <= getX() + getWidth() && y >= getY() && y <= getY() + getHeight();
    }
}
