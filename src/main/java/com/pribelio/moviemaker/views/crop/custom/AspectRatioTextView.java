/*
 * Shows an aspect ratio label, either its title or a "W:H" text built from the width and height,
 * and draws a filled dot under the text while the view is selected. The values come from XML
 * styled attributes at construction, or later from setAspectRatio, and both paths derive the ratio
 * the same way before refreshing the text. One active color is shared by the dot paint and the
 * selected text color, while unselected text is white.
 */
package com.pribelio.moviemaker.views.crop.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.pribelio.moviemaker.R;

import java.util.Locale;

public class AspectRatioTextView extends AppCompatTextView {

    private final Rect clipBounds = new Rect();

    private Paint paint;

    private String title;
    /**
     * Width divided by height, so 16 and 9 give about 1.78, or 0 whenever either side is zero,
     * which avoids dividing by zero.
     */
    private float aspectRatio;
    private float ratioWidth, ratioHeight;
    private int dotSize;

    public AspectRatioTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The two shorter constructors chain to this one, passing null attributes and style 0, so
        // this is where every instance reads its attributes.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ucrop_AspectRatioTextView);
        readStyledAttributes(styledAttributes);
    }

    public AspectRatioTextView(Context context) {
        this(context, null);
    }

    public AspectRatioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setActiveColor(int color) {
        applyActiveColor(color);
        invalidate();
    }

    /**
     * Sets the aspect ratio shown by the view.
     * If the width or the height is zero, the ratio is stored as 0.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        title = aspectRatio.getTitle();
        ratioWidth = aspectRatio.getWidth();
        ratioHeight = aspectRatio.getHeight();
        if (ratioWidth != 0 && ratioHeight != 0) {
            this.aspectRatio = ratioWidth / ratioHeight;
        } else {
            this.aspectRatio = 0;
        }
        updateText();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            canvas.getClipBounds(clipBounds);
            // The dot is centred at half the clip width, with its centre dotSize pixels above the
            // clip bottom; its radius uses integer division, so a size of 5 gives a radius of 2.
            canvas.drawCircle((clipBounds.right - clipBounds.left) / 2f, clipBounds.bottom - dotSize, dotSize / 2, paint);
        }
    }

    /**
     * Method reads attributes set to the view through xml.
     */
    private void readStyledAttributes(TypedArray array) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Indices 0, 1 and 2 are positions within the styleable array for the title, width and
        // height; a missing width or height reads as 0.
        title = array.getString(0);
        ratioWidth = array.getFloat(1, 0f);
        ratioHeight = array.getFloat(2, 0f);
        if (ratioWidth != 0 && ratioHeight != 0) {
            aspectRatio = ratioWidth / ratioHeight;
        } else {
            aspectRatio = 0;
        }
        dotSize = getContext().getResources().getDimensionPixelSize(R.dimen.ucrop_size_dot_scale_text_view);
        // The paint must exist before applyActiveColor runs below, or the dot would keep the
        // default paint color, because applyActiveColor skips a null paint.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        updateText();
        applyActiveColor(getResources().getColor(R.color.ucrop_color_widget_active));
        // Recycling returns the TypedArray to the system, so it must stay the last use of the
        // array.
        array.recycle();
    }

    private void applyActiveColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
        // The selected entry is listed first so that it is matched before the second entry, which
        // supplies white for the remaining states.
        final int[] colors = {color, ContextCompat.getColor(getContext(), R.color.white)};
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{0}
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        setTextColor(colorStateList);
    }

    private void updateText() {
        if (!TextUtils.isEmpty(title)) {
            setText(title);
        } else {
            // With no title the numbers are cut to integers, so 16 and 9 give "16:9" while 1.5 and
            // 1 give "1:1"; Locale.US keeps the digits ASCII.
            setText(String.format(Locale.US, "%d:%d", (int) ratioWidth, (int) ratioHeight));
        }
    }
}
