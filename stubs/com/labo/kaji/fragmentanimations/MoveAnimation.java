package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Stand-in for the fragment animation library's MoveAnimation (not served by Maven Central): a
 * fragment moves in from, or out towards, one side of its container.
 */
public class MoveAnimation extends Animation {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private final int direction;
    private final boolean enter;
    private float width;
    private float height;

    private MoveAnimation(int direction, boolean enter, long duration) {
        this.direction = direction;
        this.enter = enter;
        setDuration(duration);
        setInterpolator(new DecelerateInterpolator());
    }

    /**
     * An entering view moves from one full size away to its place; a leaving view moves from its
     * place one full size on. UP moves upwards, so an entering view comes from below.
     */
    public static MoveAnimation create(int direction, boolean enter, long duration) {
        return new MoveAnimation(direction, enter, duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float offset = enter ? 1f - interpolatedTime : -interpolatedTime;
        float dx = 0;
        float dy = 0;
        switch (direction) {
            case UP:
                dy = offset * height;
                break;
            case DOWN:
                dy = -offset * height;
                break;
            case LEFT:
                dx = offset * width;
                break;
            case RIGHT:
                dx = -offset * width;
                break;
            default:
                break;
        }
        t.getMatrix().setTranslate(dx, dy);
    }
}
