package com.cyvetec.library.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A drawer that slides down from the top. The first child is the content and fills the layout;
 * the second child is the drawer, as tall as its layout height allows, and covers the content
 * from the top when open. While the drawer is out the content is dimmed, and a tap on the
 * uncovered content closes it.
 */
public class VerticalDrawerLayout extends ViewGroup {
    private static final int ANIMATION_DURATION = 250;
    private static final int SCRIM_COLOR = 0x99000000;

    /** 0 when closed, 1 when fully open. */
    private float slideOffset;
    /** Whether the drawer is open or on its way to open. */
    private boolean open;
    private ValueAnimator animator;
    private DrawerListener drawerListener;

    public VerticalDrawerLayout(Context context) {
        this(context, null);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * Expects exactly two children: the content first, then the drawer.
     */
    private View getContentView() {
        return getChildAt(0);
    }

    private View getDrawerView() {
        return getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        getContentView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        View drawer = getDrawerView();
        // The drawer's layout height is capped at this layout's height. MATCH_PARENT fills it;
        // WRAP_CONTENT is at most that tall.
        drawer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), 0, drawer.getLayoutParams().height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContentView();
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View drawer = getDrawerView();
        int drawerHeight = drawer.getMeasuredHeight();
        // Example: drawer 400 px at offset 0.25 gives top -300, with 100 px showing.
        int top = (int) (-drawerHeight + drawerHeight * slideOffset);
        drawer.layout(0, top, drawer.getMeasuredWidth(), top + drawerHeight);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Children draw in index order, so the scrim covers the content but lies under the drawer.
        if (child == getContentView() && slideOffset > 0) {
            // The scrim's alpha of 0x99 (153) is scaled by the offset; at 0.5 it is 76.
            int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xFF) * slideOffset);
            canvas.drawColor((alpha << 24) | (SCRIM_COLOR & 0xFFFFFF));
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the drawer out, touches outside it belong to the scrim.
        return slideOffset > 0 && ev.getY() > getDrawerView().getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the drawer is out, every touch reaching this layout is consumed. Only a release
        // below the drawer closes it.
        if (slideOffset > 0) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() > getDrawerView().getBottom()) {
                closeDrawer();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isDrawerOpen() {
        // Reflects the last open or close call, not the position; it is true while the drawer is
        // still sliding out.
        return open;
    }

    public void openDrawer() {
        open = true;
        animateTo(1f);
    }

    public void closeDrawer() {
        open = false;
        animateTo(0f);
    }

    private void animateTo(float target) {
        if (animator != null) {
            // Cancelled so two animators never drive slideOffset at once. The new one starts from
            // the current offset.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(slideOffset, target);
        // The duration scales with the distance left. Example: 0.4 to 1 takes 150 ms.
        animator.setDuration((long) (ANIMATION_DURATION * Math.abs(target - slideOffset)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setSlideOffset(float offset) {
        slideOffset = offset;
        // A new layout is needed because onLayout places the drawer from slideOffset.
        requestLayout();
        invalidate();
        if (drawerListener != null) {
            // Called for every animated value, including the final one.
            drawerListener.onDrawerSlide(getDrawerView(), offset);
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Told how far the drawer is out as it moves.
     */
    public interface DrawerListener {
        /**
         * @param slideOffset 0 when closed, 1 when fully open
         */
        void onDrawerSlide(View drawerView, float slideOffset);
    }

    /**
     * A DrawerListener that ignores every callback; override the ones needed.
     */
    public static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }
    }
}
