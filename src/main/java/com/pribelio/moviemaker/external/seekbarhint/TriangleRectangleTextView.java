package com.pribelio.moviemaker.external.seekbarhint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.util.ResourceUtils;

/**
 * Text view drawn on a rectangle with a downward pointer centred at the bottom.
 */
public class TriangleRectangleTextView extends TextView {
    private Paint paint;
    /**
     * Never read; the paint takes its colour from the accent resource.
     */
    private int color = 0xFF41C7CD;

    public TriangleRectangleTextView(Context context) {
        this(context, null);
    }

    public TriangleRectangleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleRectangleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ResourceUtils.getColor(R.color.colorAccent));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shape is drawn before the text so the text appears on top.
        drawTriangle(canvas);

        super.onDraw(canvas);
    }

    private void drawTriangle(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();

        // Pointer is a fifth of the width and a tenth of the height; at 200x100 that is 40 wide,
        // 10 tall.
        int widthTriangleLength = getWidth() / 5;
        int heightTriangleLength = getHeight() / 10;

        // reserve bottom space for the pointer so text stays in the rectangle
        setPadding(0, 0, 0, heightTriangleLength);

        // Clockwise outline from top-left; p4, p5 and p6 form the pointer, e.g. at 200x100 they
        // are (120,90), (100,100), (80,90).
        Point p1 = new Point(0, 0);
        Point p2 = new Point(width, 0);
        Point p3 = new Point(width, height - heightTriangleLength);
        Point p4 = new Point(width / 2 + widthTriangleLength / 2, height - heightTriangleLength);
        Point p5 = new Point(width / 2, height);
        Point p6 = new Point(width / 2 - widthTriangleLength / 2, height - heightTriangleLength);
        Point p7 = new Point(0, height - heightTriangleLength);

        Path path = new Path();

        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p4.x, p4.y);
        path.lineTo(p5.x, p5.y);
        path.lineTo(p6.x, p6.y);
        // Path is left open; filling closes it back to p1.
        path.lineTo(p7.x, p7.y);

        canvas.drawPath(path, paint);
    }
}
