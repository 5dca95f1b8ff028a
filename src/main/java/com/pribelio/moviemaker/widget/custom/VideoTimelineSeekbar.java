/*
 * Draws video thumbnails side by side, one square per time interval, with translucent spans for
 * clip ranges on top, and can show two thumbs for editing one range. setVideoPath sizes the strip
 * and its time-to-pixel scale; a later draw with no frames starts a chain of background tasks,
 * each decoding one frame, appending it and starting the next. The thumbnails and their source
 * path are static, so every instance shares them. Scrolling works through the left margin:
 * computeScroll places the playing position at originX, and touches go to thumb dragging when a
 * range is active and otherwise to the listener given to setOnTouchListener.
 */
package com.pribelio.moviemaker.widget.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.widget.sticker.ClipItem;
import com.pribelio.moviemaker.widget.media.MediaControllerView;
import com.pribelio.moviemaker.widget.videorangeslider.RangeThumbView;

import java.util.ArrayList;

/**
 * Video frame seekbar
 * Extended ViewGroup to support left and right range thumbs.
 */
public class VideoTimelineSeekbar extends ViewGroup {

    /**
     * Shared by every instance; recycled and cleared only when a path other than cachedVideoPath
     * is set.
     */
    private static ArrayList<Bitmap> frameBitmaps = new ArrayList<Bitmap>();
    private static String cachedVideoPath = null;
    /**
     * Ranges drawn as spans on each draw that has frames; setStickerList must supply a list before
     * such a draw.
     */
    ArrayList<ClipItem> timeRanges;
    MediaControllerView playerControl;
    View.OnTouchListener touchListener;
    private long duration = 0;
    private MediaMetadataRetriever retriever = null;
    /**
     * Most recently started task of the frame-loading chain; setVideoPath cancels it and sets it
     * to null when the path changes.
     */
    private AsyncTask<Integer, Integer, Bitmap> frameTask = null;
    /**
     * Milliseconds covered by one thumbnail; 3000 until setVideoPath divides the duration.
     */
    private int frameIntervalMs = 3 * 1000;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int frameCount = 0;
    /**
     * The pixel width of one frame interval; all time-to-pixel math divides by frameIntervalMs.
     */
    private long pxPerFrame = 0;
    private Paint framePaint;
    private Paint overlayPaint;
    private OverlayManager overlayManager;
    /**
     * Left margin that puts position zero at the timeline's origin; computeScroll and getMinMargin
     * measure from it.
     */
    private int originX;
    private boolean scrolling = false;
    private int scrollPadding = 0;
    private boolean active;
    // Thumb for range left
    private RangeThumbView leftThumb;
    // Thumb for range right
    private RangeThumbView rightThumb;
    /**
     * True from a press on a thumb until release; only while it is set do moves shift a thumb.
     */
    private boolean dragging;
    private int downX;
    private int lastX;
    private ClipItem currentRange;
    private int maxMarginLeft = 0;
    private int thumbSizeDp = 50;
    private PlayerController playerController;
    int scrollOffset = 0;

    public VideoTimelineSeekbar(Context context) {
        super(context);
        initView(context);
    }

    public VideoTimelineSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoTimelineSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setMaxMarginLeft(int maxMarginLeft) {
        this.maxMarginLeft = maxMarginLeft;
    }

    public void setStickerList(ArrayList<ClipItem> timeRanges) {
        this.timeRanges = timeRanges;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures at the offered width exactly, whatever its mode; the thumbs are measured with
        // the same specs.
        int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightMeasureSpec);
        leftThumb.measure(widthSpec, heightMeasureSpec);
        rightThumb.measure(widthSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int leftThumbWidth = leftThumb.getMeasuredWidth();
        int leftThumbHeight = leftThumb.getMeasuredHeight();
        // Both thumbs are laid out at the origin with the left thumb's size; their places on the
        // strip come from setX in the move and shift methods.
        leftThumb.layout(0, 0, leftThumbWidth, leftThumbHeight);
        rightThumb.layout(0, 0, leftThumbWidth, leftThumbHeight);
    }

    private void initView(final Context context) {
        setWillNotDraw(false);
        overlayManager = OverlayManager.getInstance();
        playerController = PlayerController.getInstance();
        framePaint = new Paint();
        framePaint.setColor(0xFF66D1EE);
        overlayPaint = new Paint();
        overlayPaint.setColor(0x7f000000);
        // Thumbnails are square, 50 dp per side, e.g. 150 px at density 3.
        frameHeight = DensityUtils.dpToPx(thumbSizeDp);
        frameWidth = DensityUtils.dpToPx(thumbSizeDp);
        leftThumb = new RangeThumbView(context, 20, new ColorDrawable(Color.WHITE));
        rightThumb = new RangeThumbView(context, 20, new ColorDrawable(Color.WHITE));
        leftThumb.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        addView(leftThumb);
        addView(rightThumb);
        // Starts inactive, so touches go to the listener until setTimeRange.
        hideThumbs();
    }

    public void setTimeRange(ClipItem newRange) {
        // Marks a range as being edited, so presses on the thumbs drag them instead of scrolling.
        active = true;
        currentRange = newRange;
        moveLeftThumb(newRange.getStartTime());
        moveRightThumb(newRange.getEndTime());
        leftThumb.setVisibility(VISIBLE);
        rightThumb.setVisibility(VISIBLE);
    }

    public void hideThumbs() {
        active = false;
        leftThumb.setVisibility(INVISIBLE);
        rightThumb.setVisibility(INVISIBLE);
    }

    public void moveLeftThumb(int timeMs) {
        // Time to x: with 150 px per 3000 ms interval, 4500 ms maps to 150 * 4500 / 3000 = 225.
        int offset = (int) (pxPerFrame * timeMs) / frameIntervalMs;
        leftThumb.setX(offset);
    }

    public void moveRightThumb(int timeMs) {
        // The thumb's right edge marks the end time, so its x is that offset less its width.
        int offset = (int) (pxPerFrame * timeMs) / frameIntervalMs - rightThumb.getMeasuredWidth();
        rightThumb.setX(offset);
    }

    public int getLeftThumbTime() {
        // Inverse of moveLeftThumb; divides by pxPerFrame, which stays 0 until setVideoPath has
        // set it.
        return (int) (leftThumb.getX() * frameIntervalMs / pxPerFrame);
    }

    public int getRightThumbTime() {
        // Inverse of moveRightThumb: the thumb's width is added back to reach its right edge.
        return (int) ((rightThumb.getX() + rightThumb.getMeasuredWidth()) * frameIntervalMs / pxPerFrame);
    }

    /**
     * scrollOffset holds the negated margin, matching what setMarginLeft stores.
     */
    public void setOriginX(final int originX) {
        this.originX = originX;
        scrollOffset = -this.originX;
    }

    public long getPxPerFrame() {
        return this.pxPerFrame;
    }

    public void setVideoPath(String videoPath) {
        // A new retriever is opened on every call, even when the cached frames are kept.
        retriever = new MediaMetadataRetriever();
        // use cached frames if the same path
        if (!videoPath.equals(cachedVideoPath)) {
            cachedVideoPath = videoPath;
            for (Bitmap bm : frameBitmaps) {
                if (bm != null && !bm.isRecycled())
                    bm.recycle();
            }
            frameBitmaps.clear();
            // A new video loads its frames again on the next draw.
            if (frameTask != null)
                frameTask.cancel(false);
            frameTask = null;
        }
        try {
            retriever.setDataSource(videoPath);
            // The duration comes from the PlayerController, not from the retriever's metadata.
            duration = playerController.getDuration();
            // At most 20 thumbnails and at least one; a shorter video has fewer, e.g. 45 s at 3 s
            // gives 15.
            frameCount = (int) ((duration) / (3 * 1000));
            if (frameCount > 20)
                frameCount = 20;
            else if (frameCount < 1)
                frameCount = 1;
            // Spreads the duration evenly: 45000 ms over 15 frames gives 3000 ms, while 90000 ms
            // gives 30 frames, capped to 20, so 4500 ms each.
            frameIntervalMs = (int) (duration / frameCount);
            ViewGroup.LayoutParams params = this.getLayoutParams();
            // One square thumbnail per frame, e.g. 20 * 150 = 3000 px.
            params.width = frameCount * frameWidth;
            // The long division duration / frameIntervalMs comes out near frameCount, so
            // pxPerFrame is about frameWidth: 3000 / (90000 / 4500) = 150. A zero duration makes
            // the interval 0 and this division throw, and the catch then leaves pxPerFrame as it
            // was.
            pxPerFrame = params.width / (duration / frameIntervalMs);
            this.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getFrameIntervalMs() {
        return frameIntervalMs;
    }

    /**
     * Each task decodes the frame at startIndex off the main thread, appends it on the main thread
     * and then starts a task for the next index, so frames load one after another from startIndex
     * up to frameCount inclusive.
     */
    private void loadFrames(int startIndex) {
        if (retriever != null) {
            frameTask = new AsyncTask<Integer, Integer, Bitmap>() {
                // Set in the background from the argument and read in onPostExecute to choose the
                // next index.
                private int index = 1;

                @Override
                protected Bitmap doInBackground(Integer... indices) {
                    return decodeFrame(indices);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    addFrame(result);
                }

                protected Bitmap decodeFrame(Integer... indices) {
                    index = indices[0];
                    Bitmap bitmap = null;
                    if (!isCancelled()) {
                        try {
                            // Frame position, capped at the duration, shifted by the player's left
                            // trim and turned into microseconds for getFrameAtTime: index 2 at
                            // 3000 ms with a 1000 ms trim gives 7000 ms, 7000000 µs.
                            long frameTime = index * frameIntervalMs;
                            if (frameTime > duration)
                                frameTime = duration;
                            frameTime += playerController.getTrimLeft();
                            frameTime *= 1000;
                            bitmap = retriever.getFrameAtTime(frameTime);
                            Bitmap scaledBitmap = null;
                            // A task cancelled during decoding returns null, and addFrame then
                            // adds nothing.
                            if (!isCancelled()) {
                                if (bitmap != null) {
                                    scaledBitmap = Bitmap.createBitmap(frameWidth, frameHeight, bitmap.getConfig());
                                    Canvas canvas = new Canvas(scaledBitmap);
                                    float scale = 1f;
                                    float wScale = ((float) frameWidth) / bitmap.getWidth();
                                    float hScale = ((float) frameHeight) / bitmap.getHeight();
                                    // Center-crop: the larger ratio makes the frame cover the
                                    // whole square, and the overflow is split evenly on both
                                    // sides. A 1920x1080 frame into 150x150 scales by 150/1080,
                                    // about 0.139, to 266x150, with dx = -58.
                                    scale = wScale > hScale ? wScale : hScale;
                                    int scaleWidth = (int) (scale * bitmap.getWidth());
                                    int scaleHeight = (int) (scale * bitmap.getHeight());
                                    int dx = (frameWidth - scaleWidth) / 2;
                                    int dy = (frameHeight - scaleHeight) / 2;
                                    Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                    Rect destRect = new Rect(dx, dy, dx + scaleWidth, dy + scaleHeight);
                                    canvas.drawBitmap(bitmap, srcRect, destRect, null);
                                    // The full-size frame is recycled once it has been copied into
                                    // the square.
                                    bitmap.recycle();
                                    return scaledBitmap;
                                }
                            } else {
                                bitmap = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // When a decode yields null without cancellation, addFrame still appends it,
                    // so later frames keep their slots and onDraw skips the empty one.
                    return bitmap;
                }

                protected void addFrame(Bitmap frame) {
                    if (!isCancelled()) {
                        // onDraw places element i at i * frameWidth, so list order is strip order.
                        frameBitmaps.add(frame);
                        invalidate();
                        if (index < frameCount) {
                            loadFrames(index + 1);
                        }
                    }
                }
            };
            // Runs on the shared thread pool rather than AsyncTask's serial default executor.
            frameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, startIndex, null, null);
        }
    }

    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        Logger.logInfo("onDraw");
        canvas.save();
        // The first draw with no frames starts loading; frameTask stays set afterward, so loading
        // is started only once per view and video.
        if (frameBitmaps.isEmpty() && frameTask == null) {
            loadFrames(0);
        } else {
            // Frames sit side by side from x = 0, and range spans are painted over them
            // afterwards.
            for (int i = 0; i < frameBitmaps.size(); i++) {
                Bitmap bitmap = frameBitmaps.get(i);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, frameWidth * i, 0, null);
                }
            }
            drawRanges(canvas);
        }
        canvas.restore();
    }

    public void drawRanges(Canvas canvas) {
        for (ClipItem range : timeRanges) {
            drawRange(canvas, range);
        }
    }

    public void drawRange(Canvas canvas, ClipItem range) {
        drawRangeSpan(canvas, range.getStartTime(), range.getEndTime());
    }

    public void drawRangeSpan(Canvas canvas, int start, int end) {
        // an end of -1 means the range is still open at the current position
        if (end == -1)
            end = playerControl.getCurrentPosition();
        // Spans that do not end after they start draw nothing, e.g. an open range whose start is
        // still ahead of the playhead.
        if (end > start) {
            // Same time-to-x mapping as moveLeftThumb; the span covers the full thumbnail height.
            int s = (int) getPxPerFrame() * start / frameIntervalMs;
            int e = (int) getPxPerFrame() * end / frameIntervalMs;
            Paint paint = new Paint();
            Rect rect = new Rect(s, 0, e, frameHeight);
            paint.setColor(getContext().getResources().getColor(R.color.viva_orange));
            // 170 of 255 leaves the thumbnails visible under the span.
            paint.setAlpha(170);
            canvas.drawRect(rect, paint);
        }
    }

    public void stopScroll() {
        scrolling = false;
    }

    public void startScroll() {
        scrolling = true;
        computeScroll();
    }

    public void setPlayerControl(MediaControllerView playerControl) {
        this.playerControl = playerControl;
    }

    /**
     * While scrolling, puts the current position at originX: at 6000 ms, with 150 px per 3000 ms
     * and originX 540, the margin is 540 - 300 = 240. setMarginLeft invalidates, so the next draw
     * calls this again and the strip follows playback until stopScroll.
     */
    @Override
    public void computeScroll() {
        if (scrolling) {
            int pos = playerControl.getCurrentPosition();
            int offset = (int) (originX - (pos * getPxPerFrame() / frameIntervalMs));
            setMarginLeft(offset);
        }
    }

    public void setMarginLeft(int marginLeft) {
        // Margins below the minimum are raised to it, with no upper clamp here; scrollOffset ends
        // up as the negated applied margin.
        scrollOffset = (marginLeft < getMinMargin()) ? getMinMargin() : marginLeft;
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) this.getLayoutParams();
        params.leftMargin = scrollOffset;
        scrollOffset = -scrollOffset;
        setLayoutParams(params);
        invalidate();
    }

    public int getMinMargin() {
        // Margin that puts the end of the frames at originX: 20 frames of 4500 ms at 150 px each
        // span 3000 px, so with originX 540 the minimum is -2460.
        int framesSpanMs = frameCount * frameIntervalMs;
        return (int) (originX - (framesSpanMs * getPxPerFrame() / frameIntervalMs));
    }

    /**
     * Consumes every event. When inactive, everything goes to the listener; when active, a press
     * on a thumb starts dragging it and any other gesture goes to the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!active) {
            touchListener.onTouch(this, event);
        } else {
            // The action is not masked, so events from a second finger match no case and are
            // ignored here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    final int X = (int) event.getX();
                    final int Y = (int) event.getY();
                    // View-local coordinates; the left thumb is tested first, so it wins where the
                    // two overlap.
                    downX = X;
                    lastX = downX;
                    dragging = false;

                    // Left thumb press
                    if (!leftThumb.isPressed() && leftThumb.containsPoint(X, Y)) {
                        leftThumb.setPressed(true);
                        dragging = true;
                    }
                    // Right thumb press
                    else if (!rightThumb.isPressed() && rightThumb.containsPoint(X, Y)) {
                        rightThumb.setPressed(true);
                        dragging = true;
                    }
                    // Video scroll
                    else
                        touchListener.onTouch(this, event);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    dragging = false;
                    lastX = 0;
                    downX = 0;
                    // Lifts the intercept block set during a thumb drag.
                    getParent().requestDisallowInterceptTouchEvent(false);

                    // A thumb release only redraws, since the range was already updated while
                    // moving.
                    if (leftThumb.isPressed()) {
                        invalidate();
                    } else if (rightThumb.isPressed()) {
                        invalidate();
                    } else
                        touchListener.onTouch(this, event);
                    leftThumb.setPressed(false);
                    rightThumb.setPressed(false);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    final int X = (int) event.getX();
                    if (dragging) {
                        // Change since the previous event, so each move shifts the thumb by one
                        // increment.
                        int diff = X - lastX;
                        if (leftThumb.isPressed()) {
                            // Keeps an enclosing parent from taking over the gesture while a thumb
                            // moves.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            shiftLeftThumb(diff);
                            invalidate();
                        } else if (rightThumb.isPressed()) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            shiftRightThumb(diff);
                            invalidate();
                        } else
                            touchListener.onTouch(this, event);
                    } else
                        touchListener.onTouch(this, event);
                    lastX = X;
                    break;
            }
        }
        return true;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Moves that would take the left thumb below 0 or past the right thumb's x less its width are
     * dropped, not clamped; an accepted move rewrites the range start from the new position.
     */
    private void shiftLeftThumb(int diff) {
        float x = leftThumb.getX() + diff;
        if (x < 0 || x > rightThumb.getX() - rightThumb.getMeasuredWidth())
            return;
        leftThumb.setX(x);
        currentRange.setTimeRange(getLeftThumbTime(), currentRange.getEndTime());
    }

    /**
     * The right thumb's left edge must not pass the left thumb's right edge, and its right edge
     * must stay inside the strip width, or the move is dropped; an accepted move rewrites the
     * range end.
     */
    private void shiftRightThumb(int diff) {
        float x = rightThumb.getX() + diff;
        if (x < leftThumb.getX() + leftThumb.getMeasuredWidth() || x + rightThumb.getMeasuredWidth() > getLayoutParams().width)
            return;
        rightThumb.setX(x);
        currentRange.setTimeRange(currentRange.getStartTime(), getRightThumbTime());
    }

    public void applyTimeRange(ClipItem currentRange) {
        this.setTimeRange(currentRange);
    }
}
