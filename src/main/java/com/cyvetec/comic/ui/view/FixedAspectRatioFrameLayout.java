/*
 * A FrameLayout that sets its height to its width times a ratio read from XML, 9/16 by default, or
 * derives its width from its height when only the height is fixed.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvetec.comic.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private float aspectRatio;

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        // The ratio is height over width: with 0.5625, an exact width of 1080 gives a height of
        // 607 after truncation.
        aspectRatio = a.getFloat(0, 9f / 16);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        boolean byWidth = true;
        // An exact height wins unless the width is also exact and nonzero; an exact width alone
        // drives the height; when neither is exact, normal FrameLayout measuring runs.
        if (heightMode == View.MeasureSpec.EXACTLY) {
            if (!(widthMode == View.MeasureSpec.EXACTLY && widthSize != 0)) {
                byWidth = false;
            }
        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            byWidth = true;
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (byWidth) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    (int) (widthSize * aspectRatio), View.MeasureSpec.EXACTLY);
        } else {
            // Height-driven case: an exact height of 900 with a ratio of 0.5625 gives a width of
            // 1600.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    (int) (heightSize / aspectRatio), View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
