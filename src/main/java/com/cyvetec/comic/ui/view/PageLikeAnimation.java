/*
 * Scales a view around its centre through a list of key scales, 200 ms per key, interpolating
 * linearly from 1 to the first key and then from key to key. initialize supplies the pivot in
 * pixels, and applyTransformation computes each frame's scale.
 */
package com.cyvetec.comic.ui.view;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * 点赞缩放动画
 */
public class PageLikeAnimation extends ScaleAnimation {
    /**
     * Duration of each scale key, in milliseconds
     * */
    private final long frameDuration = 200;

    private float pivotX;
    private float pivotY;

    private float[] scaleKeys;

    public PageLikeAnimation(boolean needLastKey, float... scaleKeys) {
        // The base scales are all 1, so when keys are given only the overridden
        // applyTransformation changes the scale; for example, three keys give a 600 ms run.
        super(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        this.scaleKeys = scaleKeys;
        if(this.scaleKeys != null) {
            setDuration(frameDuration * this.scaleKeys.length);
            setFillAfter(needLastKey);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if(scaleKeys == null) {
            super.applyTransformation(interpolatedTime, transformation);
        } else {
            // With keys {1.2, 0.8} and interpolatedTime 0.75: realStep is 1.5, step is 1 and
            // percent is 0.5, so the scale is 1.2 + 0.5 × (0.8 − 1.2) = 1.0. At time 1, step
            // equals the key count and percent is 0, so the last key shows, and setFillAfter can
            // keep it.
            final float realStep = scaleKeys.length * interpolatedTime;

            final int step = (int)realStep;
            final float percent = realStep - step;
            float startScale;
            float endScale;
            if(step <= 0) {
                startScale = 1;
                endScale = scaleKeys[step];
            } else if(step >= scaleKeys.length) {
                startScale = scaleKeys[step - 1];
                endScale = 1;
            } else {
                startScale = scaleKeys[step - 1];
                endScale = scaleKeys[step];
            }

            final float computedScale = startScale + percent * (endScale - startScale);
            final Matrix matrix = transformation.getMatrix();
            matrix.setScale(computedScale, computedScale, pivotX, pivotY);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division, so an odd width puts the pivot half a pixel left of centre.
        pivotX = width / 2;
        pivotY = height / 2;
    }

}
