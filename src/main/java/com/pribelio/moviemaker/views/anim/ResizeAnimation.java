/*
 * Animates a view's layout height from a start value to an end value, writing the interpolated
 * height into its layout params and requesting layout on each frame. The constructor sets height
 * mode, so applyTransformation routes to applyHeight.
 */
package com.pribelio.moviemaker.views.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ResizeAnimation extends Animation {
    View view;
    int startHeight;
    int endHeight;
    float startWeight;
    float endWeight;
    boolean heightMode;

    public ResizeAnimation(View view, int startHeight, int endHeight) {
        this.view = view;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.heightMode = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (heightMode) {
            applyHeight(interpolatedTime);
        } else {
            applyWeight(interpolatedTime);
        }
    }

    /**
     * Height is start plus the span times progress, truncated: start 100, end 300 at 0.5 gives
     * 200. Once the view's height already equals the end value, later frames leave it alone.
     */
    private void applyHeight(float interpolatedTime) {
        if (this.view.getHeight() != endHeight) {
            int distance =  (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            this.view.getLayoutParams().height = distance;
            this.view.requestLayout();
        }
    }

    private void applyWeight(float interpolatedTime) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.view.getLayoutParams();
        if (params.weight != endWeight) {
            float diff = startWeight + (endWeight - startWeight) * interpolatedTime;
            params.weight = (int) diff;
            this.view.setLayoutParams(params);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Reports that the animation changes the view's bounds, since its height is resized.
        return true;
    }
}
