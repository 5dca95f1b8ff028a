/*
 * Wraps a subclass-supplied main view in a draggable frame with a dashed border and three corner
 * buttons: a drag handle that scales and rotates the item, an edit button and a flip button. One
 * shared touch listener serves both the frame and the handle, telling them apart by view tag, and
 * keeps the previous raw touch points in fields between events. The item also holds an integer
 * start/end time window that callers scale, shift and clip against the player's left trim, and
 * then use to toggle visibility and forward progress. Subclasses supply getMainView and react
 * through onScale, onRotationChanged, onTap and onProgress.
 */
package com.pribelio.moviemaker.widget.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.sticker.Sticker;
import com.pribelio.moviemaker.util.ResourceUtils;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;
import com.pribelio.moviemaker.widget.overlay.Overlay;

@SuppressLint("ClickableViewAccessibility")
public abstract class ClipItem extends FrameLayout implements Overlay {

    /**
     * Both ends start at -1, meaning no window; hasTimeRange only accepts start >= 0 with end
     * strictly after start.
     */
    private int startTime;
    private int endTime;

    protected BorderView borderView;
    protected ImageView zoomButton;
    protected ImageView editButton;
    protected ImageView flipButton;

    protected boolean locked;

    //When set, the sticker can't grow to twice its initial size or more
    protected boolean sizeLimited;
    /**
     * Base size in dp, 100 or 70 for ClampedStickerView; shrinking stops once either side reaches
     * half of this in pixels.
     */
    protected int sizeDp;
    /**
     * Initial pixel side of the square frame; with sizeLimited set, growth is refused once height
     * plus the step would reach twice this.
     */
    protected int stickerSize;
    //Half the button size; inset of the main view and the border
    protected int margin;
    /**
     * Width is derived from height as height * aspectRatio - margin * (aspectRatio - 1); e.g.
     * height 300, margin 30, ratio 2 gives 600 - 30 = 570.
     */
    protected float aspectRatio;

    /** True while the controls are hidden */
    private boolean controlsHidden;
    //True if inside the time range
    private boolean inRange;

    //Rotation and Scale
    private float downX = -1, downY = -1; //Previous touch-point of the scale button
    /**
     * Item centre in raw screen coordinates, captured when the handle is pressed and reused for
     * every move of that gesture.
     */
    private double centerX, centerY;

    // Rotation & Dragging
    private float lastRawX = -1, lastRawY = -1; //Previous touch-points for calc difference
    /**
     * Where the current touch began, compared on ACTION_UP to decide whether the gesture was a
     * tap.
     */
    private float touchDownRawX = -1, touchDownRawY = -1;

    /**
     * Must be set before the edit button is clicked or the item is touched while controls are
     * hidden, because both paths call it directly.
     */
    StickerListener listener;

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }
    /**
     * Registration is delegated entirely to the fragment's onProgressStart.
     */
    public void attachTo(VideoViewFragment fragment) {
        fragment.onProgressStart(this);
    }

    public void hideEditButton() {
        editButton.setVisibility(INVISIBLE);
    }

    public interface StickerListener {
        void onStickerSelected(ClipItem clipItem);

        void onStickerAdded(ClipItem clipItem);
    }


    /**
     * Besides hiding the decorations, the flag changes touch handling: while hidden, a touch-down
     * only selects the item through the listener and nothing is moved.
     */
    public void hideControls() {
        controlsHidden = true;
        borderView.setVisibility(INVISIBLE);
        zoomButton.setVisibility(INVISIBLE);
        flipButton.setVisibility(INVISIBLE);
        editButton.setVisibility(INVISIBLE);
    }


    /**
     * The flip button is only restored for ImageOverlay instances, and the edit button becomes
     * visible here even though init starts it invisible.
     */
    public void showControls() {
        controlsHidden = false;
        borderView.setVisibility(VISIBLE);
        zoomButton.setVisibility(VISIBLE);
        editButton.setVisibility(VISIBLE);
        if (this instanceof ImageOverlay) flipButton.setVisibility(VISIBLE);
    }


    /**
     * init calls the abstract getMainView, so it runs before any subclass field initialisers;
     * subclass state is not yet set up at that point.
     */
    public ClipItem(Context context) {
        super(context);
        init(context);
    }

    private int buttonSize = 30; //DP

    // Initialization
    private void init(Context context) {
        // ClampedStickerView gets a smaller base size, and every pixel size below is derived from
        // sizeDp.
        sizeDp = 100;
        if (this instanceof ClampedStickerView) {
            sizeDp = 70;
        }
        aspectRatio = 1;
        this.context = context;
        controlsHidden = false;
        locked = false;
        sizeLimited = false;
        startTime = -1;
        endTime = -1;
        borderView = new BorderView(context);

        zoomButton = new ImageView(context);
        flipButton = new ImageView(context);
        editButton = new ImageView(context);

        zoomButton.setImageResource(R.drawable.ic_sticker_zoom);
        zoomButton.setPadding(4, 4, 4, 4);
        zoomButton.setBackgroundResource(R.drawable.sticker_bg);

        editButton.setImageResource(R.drawable.ic_sticker_edit);
        editButton.setPadding(4, 4, 4, 4);
        editButton.setBackgroundResource(R.drawable.sticker_bg);

        flipButton.setImageResource(R.drawable.ic_sticker_flip);
        flipButton.setPadding(4, 4, 4, 4);
        flipButton.setBackgroundResource(R.drawable.sticker_bg);

        //Tags tell the touch listener which view was touched
        setTag("DraggableViewGroup");
        borderView.setTag("borderView");
        zoomButton.setTag("scaleButton");

        // Half a button, so buttons laid at the frame's corners sit centred on the inset main
        // view's corners; e.g. 30dp at 320dpi is 60px, giving margin 30.
        margin = dpToPx(buttonSize, getContext()) / 2;

        stickerSize = dpToPx(sizeDp, getContext());

        // The frame starts as a centred stickerSize square; scaling later edits these same params.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(stickerSize, stickerSize);
        frameParams.gravity = Gravity.CENTER;

        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.setMargins(margin, margin, margin, margin);

        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        borderParams.setMargins(margin, margin, margin, margin);

        // The zoom handle goes bottom-right and the edit button top-right.
        FrameLayout.LayoutParams zoomParams = new FrameLayout.LayoutParams(dpToPx(buttonSize, getContext()), dpToPx(buttonSize, getContext()));
        zoomParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(dpToPx(buttonSize, getContext()), dpToPx(buttonSize, getContext()));
        editParams.gravity = Gravity.TOP | Gravity.RIGHT;
        FrameLayout.LayoutParams flipLayoutParams = new FrameLayout.LayoutParams(dpToPx(buttonSize, getContext()), dpToPx(buttonSize, getContext()));
        flipLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        setLayoutParams(frameParams);

        // The main view fills the frame minus margin on every side, leaving room for the
        // half-overhanging buttons.
        View mainView = getMainView();
        addView(mainView, mainParams);
        addView(borderView, borderParams);
        addView(zoomButton, zoomParams);
        addView(editButton, editParams);
        addView(flipButton, flipLayoutParams);

        // The same listener object serves the frame and the handle; the tags set above decide
        // which branch runs.
        setOnTouchListener(touchListener);
        zoomButton.setOnTouchListener(touchListener);
        editButton.setVisibility(INVISIBLE);

        editButton.setOnClickListener(view -> listener.onStickerAdded(this));

        flipButton.setOnClickListener(view -> {
            View contentView = getMainView();

            // Toggles between unmirrored and mirrored; any rotationY other than exactly -180 is
            // treated as unmirrored and becomes -180.
            if (contentView.getRotationY() == -180f) {
                contentView.setRotationY(0f);
                contentView.invalidate();
                this.requestLayout();
            } else {
                contentView.setRotationY(-180f);
                contentView.invalidate();
                this.requestLayout();
            }
        });
    }

    /**
     * Half the handle's measured size, so both values are 0 until the handle has been measured.
     */
    public int[] getOffset() {
        return new int[]{zoomButton.getMeasuredWidth() / 2, zoomButton.getMeasuredHeight() / 2};
    }

    /**
     * Removes the views from the hierarchy; later show/hide calls still change the visibility of
     * the detached views.
     */
    public void removeBorderAndZoom() {
        removeView(borderView);
        removeView(zoomButton);
    }


    public void setAssetImage(String name) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public abstract void transformPoints(float[] position, float[] size);

    // Custom BorderView with dashed stroke
    @SuppressWarnings("FieldCanBeLocal")
    protected class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The border's own position minus its margins gives the drawing rectangle; with the
            // border laid out at margin, left and top come out as 0.
            FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();

            Rect rect = new Rect();
            rect.left = getLeft() - params.leftMargin;
            rect.top = getTop() - params.topMargin;
            rect.right = getRight() - params.rightMargin;
            rect.bottom = getBottom() - params.bottomMargin;

            // A new paint is built on every draw: a 2px white stroke dashed 10px on, 10px off.
            Paint borderPaint = new Paint();
            borderPaint.setStrokeWidth(2);
            borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            borderPaint.setColor(ResourceUtils.getColor(R.color.white));
            borderPaint.setStyle(Paint.Style.STROKE);

            canvas.drawRect(rect, borderPaint);
        }
    }



    //OnTouch-listener for dragging, rotating and scaling the StickerView
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // With controls hidden only ACTION_DOWN is consumed; other actions fall through to the
            // final return, which is then false.
            if (controlsHidden) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastRawX = motionEvent.getRawX(); //Save for next event calculation
                    lastRawY = motionEvent.getRawY();

                    // Set first point down, when touched
                    touchDownRawX = motionEvent.getRawX();
                    touchDownRawY = motionEvent.getRawY();

                    listener.onStickerSelected(ClipItem.this);
                    return true;
                }
            } else {
                if (view.getTag().equals("DraggableViewGroup")) { //Check if DraggableViewGroup is being used
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastRawX = motionEvent.getRawX(); //Save for next event calculation
                            lastRawY = motionEvent.getRawY();

                            // Set first point down, when touched
                            touchDownRawX = motionEvent.getRawX();
                            touchDownRawY = motionEvent.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A release within 5px of the down point on both axes counts as a tap,
                            // regardless of how long the press lasted.
                            if (isTapGesture((motionEvent.getRawX() - touchDownRawX), (motionEvent.getRawY() - touchDownRawY))) {
                                onTap();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Returning false leaves the move unconsumed, so the item stays put
                            // while locked.
                            if (locked) return false; //If view is locked, do not let the user move it

                            // Raw screen coordinates are used because the view itself moves, which
                            // would shift view-relative event coordinates under the finger.
                            float dx = motionEvent.getRawX() - lastRawX;
                            float dy = motionEvent.getRawY() - lastRawY;

                            setX(getX() + dx);
                            setY(getY() + dy);

                            lastRawX = motionEvent.getRawX();
                            lastRawY = motionEvent.getRawY();
                            break;
                    }
                } else if (view.getTag().equals("scaleButton")) { //Check if 'scale and rotate'-button is being used
                    if (controlsHidden) return false; //If controls are hidden then don't scale or rotate

                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //When user first presses then save the current values!
                            downX = motionEvent.getRawX();
                            downY = motionEvent.getRawY();
                            // Approximates the item's centre on screen from its own and its
                            // parent's positions plus half its width.
                            centerX = getX() + ((View) ClipItem.this.getParent()).getX() + (float) getWidth() / 2;

                            int statusBarHeight = 0;
                            // The status bar height is looked up by platform resource name and
                            // stays 0 if absent; it is added because raw Y includes the status
                            // bar.
                            @SuppressLint("InternalInsetResource") int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                            if (resourceId > 0) statusBarHeight = getResources().getDimensionPixelSize(resourceId);

                            centerY = (double) statusBarHeight + (((View) ClipItem.this.getParent()).getY() + getY()) + (float) getHeight() / 2;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            ViewGroup.LayoutParams layoutParams = getLayoutParams();

                            //Angle between the move direction and the line from the center
                            double angA = Math.atan2(downY - centerY, downX - centerX);
                            double angB = Math.atan2(motionEvent.getRawY() - downY, motionEvent.getRawX() - downX);
                            double angleDiff = Math.abs(angA - angB) * 180.f / Math.PI;
                            if (angleDiff > 180) angleDiff = 360 - angleDiff;

                            //Get sizechange
                            double previousDistanceX = distance(centerX, centerY, downX, downY);
                            double currentDistanceX = distance(centerX, centerY, motionEvent.getRawX(), motionEvent.getRawY());

                            int minSize = dpToPx(sizeDp, getContext());

                            //Increasing the size
                            if (currentDistanceX > previousDistanceX
                                    && (angleDiff < 25 || Math.abs(angleDiff - 180) < 25)) {
                                double value = Math.max(Math.abs(motionEvent.getRawX() - downX), Math.abs(motionEvent.getRawY() - downY));
                                value = Math.round(value);

                                // When sizeLimited is false growth is unbounded.
                                if (!sizeLimited || ((layoutParams.height + value) < (stickerSize * 2))) {
                                    layoutParams.height += value;
                                    layoutParams.width = (int) (layoutParams.height * aspectRatio - (margin * (aspectRatio - 1)));
                                    onScale(true);
                                }
                            }
                            //Decreasing the size
                            else if (currentDistanceX < previousDistanceX
                                    && (angleDiff < 25 || Math.abs(angleDiff - 180) < 25)
                                    && (layoutParams.width > minSize / 2 && layoutParams.height > minSize / 2)) {
                                double value = Math.max(Math.abs(motionEvent.getRawX() - downX), Math.abs(motionEvent.getRawY() - downY));
                                value = Math.round(value);

                                layoutParams.height -= value;
                                layoutParams.width = (int) (getLayoutParams().height * aspectRatio - (margin * (aspectRatio - 1)));

                                onScale(false);
                            }

                            //Get rotation
                            double angle = Math.atan2((motionEvent.getRawY() - centerY), (motionEvent.getRawX() - centerX)) * 180.f / Math.PI;

                            setRotation((float) angle - 45f);
                            onRotationChanged();

                            //Set the current position of the touches
                            downX = motionEvent.getRawX();
                            downY = motionEvent.getRawY();

                            //Update the layout
                            postInvalidate();
                            requestLayout();
                            break;
                    }
                }
            }
            // With controls shown every event is consumed, even ones no branch handled.
            return !controlsHidden;
        }

        //Check if over a short duration there have been any large movements
        private boolean isTapGesture(float x, float y) {
            // Both displacement components must be at most 5px.
            return !(Math.abs(x) > 5) && (!(Math.abs(y) > 5));
        }
    };


    //Distance between two points
    private double distance(double ax, double ay, double bx, double by) {
        // Plain Euclidean distance; the order of the points does not matter.
        return Math.sqrt(Math.pow((by - ay), 2) + Math.pow((bx - ax), 2));
    }

    //Called when the user is scaling
    protected void onScale(boolean scaleUp) {

    }


    //Called when the view is rotating
    protected void onRotationChanged() {
    }

    //Convert dp to pixels
    private static int dpToPx(float dp, Context context) {
        // Scales by densityDpi over the 160dpi baseline and truncates; e.g. 100dp at 480dpi is
        // 300px.
        return (int) ((dp) * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    protected View getImageViewFlip() {
        return flipButton;
    }


    //Called when the view is tapped
    protected void onTap() {
    }

    protected Sticker glSticker;

    public Sticker getGLSticker() {
        return glSticker;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setTimeRange(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * Items without a valid window are never hidden or shown by updateVisibility.
     */
    public boolean hasTimeRange() {
        return startTime >= 0 && endTime > startTime;
    }

    /**
     * Both ends are divided by the factor and truncated; e.g. scale 2 turns 1000..3000 into
     * 500..1500.
     */
    public void scaleTimeRange (float scale) {
        if (hasTimeRange()) {
            startTime =(int) (startTime / scale);
            endTime =(int) (endTime / scale);
        }
    }


    /**
     * Shifts the ClipItem's time range by the left trim and clips it to the given bounds.
     * The time range is left unchanged if it lies outside the bounds.
     * @param min Minimum time
     * @param max Maximum time
     * @return true if the time range lies outside of the given constraints
     */
    public boolean clipToBounds(int min, int max) {

        // Trace: trimLeft 1000, min 2000, max 5000, window 500..2500 gives start -500, end 1500,
        // maxTime 3000, so the window becomes 0..1500 and false is returned.
        PlayerController pc = PlayerController.getInstance();

        int trimLeft = pc.getTrimLeft();

        //Shift by the left trim and make the range relative to min
        int start = startTime + trimLeft - min;
        int end = trimLeft + endTime - min;
        int maxTime = max - min;

        //Check if we are on the clip if we are on the clip then trim the clip.
        if (end <= 0 || start > maxTime) {
            return true;
        } else {
            startTime = start < 0 ? 0 : start;
            endTime = end > maxTime ? maxTime : end;
            return false;
        }
    }

    /**
     * Exclude ClipItem from screen when not needed
     *
     * @param time Current time
     */
    public void updateVisibility(int time) {
        if (hasTimeRange()) {
            if (startTime <= time && time <= endTime) {
                // Only VISIBLE and INVISIBLE are swapped, so an item set to GONE elsewhere stays
                // GONE.
                if (getVisibility() == INVISIBLE) {
                    setVisibility(VISIBLE);
                }
            }
            else if (getVisibility() == VISIBLE) setVisibility(INVISIBLE);
        }
    }

    /**
     * Passes the progress within the time range on to onProgress
     *
     * @param time Current time
     */
    public void onTimeChanged(int time) {
        // There is no hasTimeRange check; with the default -1 bounds only time -1 counts as in
        // range.
        if (startTime <= time && time <= endTime) {
            // Subclasses receive time relative to the window start, e.g. time 1700 in 1500..3000
            // gives 200.
            onProgress(time - startTime);
            inRange = true;
        }
        else {
            inRange = false;
        }
    }

    public void onProgress(int time) {
    }

    protected Context context;

    protected abstract View getMainView();

    /**
     * Uses the same width formula as handle scaling; call it after changing aspectRatio so the
     * frame width follows the current height.
     */
    protected void adjustWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) (params.height * aspectRatio - (margin * (aspectRatio - 1)));
        setLayoutParams(params);
    }

    /**
     * A picker panel opened on this item: its controls show so it can be placed.
     */
    public void startEditing() {
        showControls();
    }

    /**
     * The panel closed on a new item, or was cancelled on an existing one.
     */
    public void endEditing() {
        hideControls();
    }

    /**
     * The panel confirmed its changes to an existing item.
     */
    public void commitEditing() {
        endEditing();
    }

    @Override
    public void onSeek(int time) {
        updateVisibility(time);
        onTimeChanged(time);
    }

    @Override
    public void onPlaybackTime(int time) {
        onSeek(time);
    }

    @Override
    public boolean isExpired(int trimLeft, int trimRight) {
        return clipToBounds(trimLeft, trimRight);
    }

    @Override
    public void rescale(float scale) {
        scaleTimeRange(scale);
    }

    /**
     * Hands the item's place on the video surface to its GL sticker.
     */
    @Override
    public void draw(VideoViewFragment videoFragment) {
        videoFragment.layoutSticker(this);
    }
}
