package com.pribelio.moviemaker.widget.videorangeslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pribelio.moviemaker.widget.custom.DensityUtils;

/**
 * A strip of the clip's frames with two thumbs that choose the start and end of a range, in ms
 * of the clip, and a marker for the playing position. The listener hears the range when a thumb
 * is let go, when setRange moves the thumbs and when the slider is shown again (refresh).
 */
public class RangeSlider extends ViewGroup {
    private static final int FRAME_COUNT = 8;
    private static final int THUMB_WIDTH_DP = 16;

    public interface RangeChangeListener {
        void onRangeChanged(RangeSlider slider, long lowerValue, long upperValue);
    }

    private RangeThumbView leftThumb;
    private RangeThumbView rightThumb;
    private RangeThumbView draggedThumb;
    private RangeChangeListener listener;
    private final Bitmap[] frames = new Bitmap[FRAME_COUNT];
    private final Paint shadePaint = new Paint();
    private final Paint linePaint = new Paint();
    private long duration;
    private long lowerValue;
    private long upperValue;
    private long position;

    public RangeSlider(Context context) {
        this(context, null);
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        leftThumb = new RangeThumbView(context, THUMB_WIDTH_DP, new ColorDrawable(0xFFFF9800));
        rightThumb = new RangeThumbView(context, THUMB_WIDTH_DP, new ColorDrawable(0xFFFF9800));
        addView(leftThumb);
        addView(rightThumb);
        shadePaint.setColor(0xAA000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(2));
    }

    public void setRangeChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The whole clip becomes the range; its frames are read away from the main thread and shown
     * as they arrive.
     */
    public void setVideoPath(final String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            release(retriever);
            return;
        }
        lowerValue = 0;
        upperValue = duration;
        position = 0;
        new Thread(() -> {
            for (int i = 0; i < FRAME_COUNT; i++) {
                final int index = i;
                final Bitmap frame = retriever.getFrameAtTime(duration * 1000 * i / FRAME_COUNT,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                post(() -> {
                    frames[index] = frame;
                    invalidate();
                });
            }
            release(retriever);
        }).start();
        refresh();
    }

    // release() declares an IOException on newer platforms
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lays the thumbs out again at the current range, e.g. when the panel is shown again. */
    public void refresh() {
        requestLayout();
        invalidate();
        if (duration > 0) {
            notifyRange();
        }
    }

    /** Moves the thumbs to these percentages of the clip, 0 to 100, and reports the range. */
    public void setRange(long lowerPercent, long upperPercent) {
        lowerValue = duration * lowerPercent / 100;
        upperValue = duration * upperPercent / 100;
        refresh();
    }

    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    private void notifyRange() {
        if (listener != null) {
            listener.onRangeChanged(this, lowerValue, upperValue);
        }
    }

    private int trackWidth() {
        return getWidth() - 2 * leftThumb.getMeasuredWidth();
    }

    /** x of a time on the track, which lies between the two thumbs' widths. */
    private float toX(long value) {
        return duration <= 0 ? leftThumb.getMeasuredWidth()
                : leftThumb.getMeasuredWidth() + (float) trackWidth() * value / duration;
    }

    private long toValue(float x) {
        if (trackWidth() <= 0) {
            return 0;
        }
        long value = (long) ((x - leftThumb.getMeasuredWidth()) * duration / trackWidth());
        return Math.max(0, Math.min(duration, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? DensityUtils.dpToPx(56) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        leftThumb.measure(widthMeasureSpec, heightSpec);
        rightThumb.measure(widthMeasureSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        leftThumb.layout(0, 0, leftThumb.getMeasuredWidth(), leftThumb.getMeasuredHeight());
        rightThumb.layout(0, 0, rightThumb.getMeasuredWidth(), rightThumb.getMeasuredHeight());
        placeThumbs();
    }

    // The left thumb ends where the range starts, the right one begins where it ends.
    private void placeThumbs() {
        leftThumb.setX(toX(lowerValue) - leftThumb.getMeasuredWidth());
        rightThumb.setX(toX(upperValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = leftThumb.getMeasuredWidth();
        int height = getHeight();
        float cell = (float) trackWidth() / FRAME_COUNT;
        for (int i = 0; i < FRAME_COUNT; i++) {
            Rect cellRect = new Rect((int) (left + i * cell), 0, (int) (left + (i + 1) * cell), height);
            if (frames[i] != null) {
                canvas.drawBitmap(frames[i], null, cellRect, null);
            } else {
                canvas.drawRect(cellRect, shadePaint);
            }
        }
        float from = toX(lowerValue);
        float to = toX(upperValue);
        canvas.drawRect(left, 0, from, height, shadePaint);
        canvas.drawRect(to, 0, getWidth() - left, height, shadePaint);
        canvas.drawLine(from, 0, to, 0, linePaint);
        canvas.drawLine(from, height, to, height, linePaint);
        float marker = toX(position);
        canvas.drawLine(marker, 0, marker, height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggedThumb = leftThumb.containsPoint(x, y) ? leftThumb
                        : rightThumb.containsPoint(x, y) ? rightThumb : null;
                if (draggedThumb != null) {
                    draggedThumb.setPressed(true);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return draggedThumb != null;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb == leftThumb) {
                    lowerValue = Math.min(toValue(x + leftThumb.getWidth() / 2f), upperValue - minimumLength());
                } else if (draggedThumb == rightThumb) {
                    upperValue = Math.max(toValue(x - rightThumb.getWidth() / 2f), lowerValue + minimumLength());
                }
                placeThumbs();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedThumb != null) {
                    draggedThumb.setPressed(false);
                    draggedThumb = null;
                    notifyRange();
                }
                return true;
            default:
                return true;
        }
    }

    // A range is at least a tenth of the clip long, or one second for clips over ten seconds.
    private long minimumLength() {
        return Math.min(1000, duration / 10);
    }
}
