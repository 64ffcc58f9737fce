/*
 * A horizontal LinearLayout holding a header view and a content view, both inflated from layout
 * ids given in XML, where the content slides open or shut as its width is animated. expand and
 * collapse start an Animation that rewrites the content's layout width on every frame and reports
 * the end through ActionListener. While a run is under way, an animating flag makes further calls
 * do nothing; a timer clears it after the animation duration. The content starts GONE, so the
 * layout begins collapsed.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.cyvetec.comic.R;

/**
 * 水平方向开合的LinearLayout
 */
public class HorizontalExpandableLayout extends LinearLayout {
    private View headerView;
    private View contentView;
    /**
     * Set while an expand or collapse runs; it is cleared by a delayed post, not by the animation
     * itself.
     */
    Boolean animating = false;
    Boolean expanded = false;
    private Integer animationDuration;
    private Animation animation;
    /**
     * Target width in pixels when positive; at 0, the content's own measured width is used
     * instead.
     */
    private int fixedWidth;
    ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Unlike the other constructors, this one reads no attributes, so no header or content is
     * inflated and both getters return null.
     */
    public HorizontalExpandableLayout(Context context) {
        super(context);
    }

    public HorizontalExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public HorizontalExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Calls the superclass directly, because this class's setOrientation is overridden to do
        // nothing.
        super.setOrientation(LinearLayout.HORIZONTAL);

        // center children vertically
        super.setGravity(Gravity.CENTER_VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);

        int headerLayout = a.getResourceId(0, -1);
        int contentLayout = a.getResourceId(1, -1);

        // Both layouts are required; a missing attribute comes back as -1 and makes construction
        // fail.
        if (headerLayout == -1 || contentLayout == -1) {
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }

        if (isInEditMode()) {
            return;
        }

        // read from xml attrs
        animationDuration = a.getInt(3, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
        fixedWidth = a.getDimensionPixelSize(2, 0);

        headerView = inflate(context, headerLayout, null);
        contentView = inflate(context, contentLayout, null);

        contentView.setVisibility(View.GONE);
        addView(headerView);
        addView(contentView);

        a.recycle();
    }

    private void animateExpand(final View view) {
        // Uses the fixed width if one is set, otherwise the view's own width, measured here since
        // the content is GONE, and so unmeasured, until it expands.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        final int width = fixedWidth > 0 ? fixedWidth : view.getMeasuredWidth();

        // Setting the width to 0 before making the view visible makes it grow from nothing instead
        // of appearing at full width.
        view.getLayoutParams().width = 0;
        view.setVisibility(View.VISIBLE);

        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the layout is marked expanded and the listener is told, and
                // then the exact final width is set.
                if (interpolatedTime == 1) {
                    expanded = true;
                    if (actionListener != null) {
                        actionListener.onExpanded();
                    }
                }

                // layout animation
                view.getLayoutParams().width = interpolatedTime == 1 ? width : (int) (width * interpolatedTime);

                // Each frame's width change takes effect only through a new layout pass; with a
                // width of 300 px, the frame at time 0.5 lays out at 150 px.
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(animationDuration);
        view.startAnimation(animation);
    }

    private void animateCollapse(final View view) {
        // Without a fixed width, the width from the last measure pass is the starting point:
        // collapsing from 300 px at time 0.25 sets 225 px.
        final int width = fixedWidth > 0 ? fixedWidth : view.getMeasuredWidth();

        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // On the last frame the view is hidden rather than set to width 0; its layout
                    // width keeps the last frame's value until the next expand resets it to 0.
                    view.setVisibility(View.GONE);
                    expanded = false;
                    if (actionListener != null) {
                        actionListener.onCollapsed();
                    }
                } else {
                    view.getLayoutParams().width = width - (int) (width * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(animationDuration);
        view.startAnimation(animation);
    }

    public Boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        // Calls made while a run is in progress are ignored; the guard checks only whether an
        // animation is under way, not whether the layout is already expanded.
        if (!animating) {
            animateExpand(contentView);
            animating = true;

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, animationDuration);
        }
    }

    public View getHeaderLayout() {
        return headerView;
    }

    public View getContentLayout() {
        return contentView;
    }

    public void collapse() {
        if (!animating) {
            animateCollapse(contentView);
            animating = true;

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, animationDuration);
        }
    }

    /**
     * Left empty so the layout stays horizontal whatever a caller asks for.
     */
    @Override
    public void setOrientation(int orientation) {
        // do nothing, only for horizontal orientation
    }

    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener animationListener) {
        // Applies only to the animation started most recently; a listener set before any expand
        // or collapse has no animation to attach to, and is dropped.
        if (animation != null) {
            animation.setAnimationListener(animationListener);
        }
    }

    /**
     * Called from the final animation frame of expand and of collapse, respectively.
     */
    public static interface ActionListener {
        void onExpanded();
        void onCollapsed();
    }
}
