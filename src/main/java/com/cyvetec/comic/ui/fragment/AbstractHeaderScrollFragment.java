/*
 * Slides a header overlay up or down over a scrolling list when a touch gesture ends, and owns the
 * swipe-to-refresh spinner beneath it. Subclasses supply the overlay, the Scrollable and the
 * refresh layout, and onCreateView reads the overlay into headerContainer and hooks up the touch
 * interception layout. The library's scroll callbacks keep scrollPosition current, and a finished
 * vertical gesture calls showHeader or hideHeader. animateHeaderTo then moves headerContainer and
 * any getHeaderView in lockstep and reports the new state through notifyHeaderScrollState. The
 * destroyed flag, cleared in onCreateView and set in onDestroyView, stops posted refresh work once
 * the view is gone.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.cyvetec.comic.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;

abstract public class AbstractHeaderScrollFragment extends BaseFragment implements ObservableScrollViewCallbacks {

    @BindView(R.id.intercept_container)
    TouchInterceptionFrameLayout mInterceptionLayout;
    /**
     * The overlay from getOverlayView, captured in initHeaderView. The public header methods skip
     * work or return false or 0 while it is null.
     */
    View headerContainer;
    /**
     * Horizontal travel a move must exceed before it can count as a sideways drag.
     */
    int slopThreshold = 8;
    /**
     * True while the current gesture is mostly sideways, which keeps the end of that gesture from
     * toggling the header.
     */
    boolean intercepting = false;
    /**
     * Last vertical offset reported by onScrollChanged, compared with the overlay height to find a
     * list resting partway under the header.
     */
    protected int scrollPosition = 0;
    /**
     * Scroll distance of the current drag, reset on each down event and on the first scroll.
     */
    private int accumulatedScroll = 0;
    /**
     * Returned to STOP after every header animation. animateHeaderTo skips a move when this
     * already names the requested direction.
     */
    HeaderScrollState scrollState = HeaderScrollState.STOP;
    /**
     * Guards posted refresh runnables: true until onCreateView and true again from onDestroyView.
     */
    boolean destroyed = true;

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isVisible()) {
                onHeaderClick();
            }
        }
    };

    private TouchInterceptionFrameLayout.TouchInterceptionListener interceptionListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {
        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent event, boolean moving, float diffX, float diffY) {
            // mostly horizontal drags are flagged so they don't move the header
            intercepting = false;
            // For example, diffX 20 with diffY 5 sets the flag, while diffX 6 (not above the slop
            // of 8), or diffX 20 with diffY 25, leaves it clear. Either way the method returns
            // false, so the touch is never taken from the child views.
            if (slopThreshold < Math.abs(diffX) && Math.abs(diffY) < Math.abs(diffX)) {
                intercepting = true;
                return false;
            }
            return false;
        }

        @Override
        public void onUpOrCancelMotionEvent(MotionEvent event) {

        }

        @Override
        public void onDownMotionEvent(MotionEvent event) {

        }

        @Override
        public void onMoveMotionEvent(MotionEvent event, float diffX, float diffY) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupInterception dereferences mInterceptionLayout, so that field must already be bound
        // when the parent's onCreateView returns.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        destroyed = false;
        // Keeps this fragment instance across configuration changes, so fields such as scrollState
        // outlive a rebuilt view.
        setRetainInstance(true);
        setupInterception();
        initHeaderView();
        return root;
    }

    public void initHeaderView() {
        // Counters restart at zero for a fresh view, and the click listener is attached only if
        // the subclass already provides an overlay.
        scrollPosition = 0;
        accumulatedScroll = 0;
        headerContainer = getOverlayView();
        if (headerContainer != null) {
            headerContainer.setOnClickListener(headerClickListener);
        }
    }

    private void setupInterception() {
        mInterceptionLayout.setScrollInterceptionListener(interceptionListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-attaches the listener when the fragment is shown again, replacing whatever listener
        // the overlay held, so the overlay's clicks reach this fragment.
        if (!hidden && headerContainer != null) {
            headerContainer.setOnClickListener(headerClickListener);
        }
    }

    public void onHeaderClick() {

    }

    /**
     * Called when the host's tab is selected again; subclasses scroll or reload their content.
     */
    public void refresh() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The first event of a gesture only sets the baseline, so the delta below starts from
        // zero.
        if (firstScroll) {
            accumulatedScroll = 0;
            scrollPosition = scrollY;
        }
        if (dragging) {
            // Adds the movement since the last event only while a finger drags, e.g. 100 then 130
            // adds 30. Scrolling without a drag adds nothing.
            accumulatedScroll += scrollY - scrollPosition;
        }
        scrollPosition = scrollY;
    }

    @Override
    public void onDownMotionEvent() {
        accumulatedScroll = 0;
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // A sideways gesture is ignored, so a horizontal swipe doesn't also show or hide the
        // header.
        if (!intercepting) {
            handleScrollState(scrollState);
        }
    }

    private void handleScrollState(ScrollState scrollState) {
        if (getScrollable() != null) {
            // DOWN reveals the header and UP hides it. Any other state leaves it as it is, and
            // nothing happens without a Scrollable.
            if (scrollState == ScrollState.DOWN) {
                showHeader();
            } else if (scrollState == ScrollState.UP) {
                hideHeader();
            }
        }
    }

    public boolean isHeaderShown() {
        return headerContainer != null && ViewHelper.getTranslationY(headerContainer) == 0;
    }

    public boolean isHeaderHidden() {
        // Hidden means translated by exactly minus its height, e.g. -120 for a 120 px header. A
        // header mid-animation is neither shown nor hidden.
        return getView() != null && headerContainer != null
                && ViewHelper.getTranslationY(headerContainer) == -headerContainer.getHeight();
    }

    public void showHeader() {
        if (headerContainer != null) {
            animateHeaderTo(0);
        }
    }

    public void hideHeader() {
        if (headerContainer != null) {
            animateHeaderTo(-headerContainer.getHeight());
        }
    }

    private void animateHeaderTo(float desiredPos) {

        if ((desiredPos == 0 && scrollState == HeaderScrollState.DOWN)
                || (desiredPos == -headerContainer.getHeight() && scrollState == HeaderScrollState.UP)) {
            return;
        }
        // Already at the target, so no animation runs, and onScrollSettled runs only when
        // scrollState is STOP.
        if (ViewHelper.getTranslationY(headerContainer) == desiredPos) {

            if (HeaderScrollState.STOP.equals(scrollState)) {
                onScrollSettled();
            }

        } else {
            // A target of 0 means the header is coming into view (DOWN), and any other target
            // means it is leaving (UP).
            final HeaderScrollState futureState = (desiredPos == 0 ? HeaderScrollState.DOWN : HeaderScrollState.UP);
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{ViewHelper.getTranslationY(headerContainer), desiredPos}).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (float) animation.getAnimatedValue();
                    ViewHelper.setTranslationY(headerContainer, val);
                    if (getHeaderView() != null) {
                        ViewHelper.setTranslationY(getHeaderView(), val);
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After hiding, a list resting partway under the header is scrolled to the
                    // header's height so its first content isn't half covered. For example,
                    // scrollPosition 50 under a 120 px header is scrolled to 120.
                    if (futureState == HeaderScrollState.UP
                            && scrollPosition > 0
                            && scrollPosition < headerContainer.getHeight()
                            && getScrollable() != null) {
                        getScrollable().scrollVerticallyTo(headerContainer.getHeight());
                    }
                    // Listeners hear the final direction before the state returns to STOP.
                    notifyHeaderScrollState(futureState);
                    scrollState = HeaderScrollState.STOP;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    public void onScrollSettled() {

    }

    public void notifyHeaderScrollState(HeaderScrollState newState) {
        // implemented by subclass
    }

    /**
     * Uses the measured height, so it returns 0 before layout as well as when there is no overlay.
     */
    public int getHeaderHeight() {
        return headerContainer == null ? 0 : headerContainer.getHeight();
    }

    /**
     * With no second header view by default, animations move only headerContainer until a subclass
     * overrides this.
     */
    public View getHeaderView() {
        return null;
    }

    public void configureRefreshLayout(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        if (getRefreshLayout() instanceof SwipeRefreshLayout) {
            SwipeRefreshLayout layout = (SwipeRefreshLayout) getRefreshLayout();
            layout.setColorSchemeColors(this.getResources().getColor(R.color.theme_primary));
            if (refreshListener != null) {
                layout.setOnRefreshListener(refreshListener);
            }
            // enlarge the layout's private touch slop via reflection
            try {
                // Sets the private mTouchSlop of SwipeRefreshLayout to 150, so a pull must travel
                // farther before it counts as a refresh gesture. If the field can't be found or
                // set, the stack trace is printed and the default slop stays.
                Field field = SwipeRefreshLayout.class.getDeclaredField("mTouchSlop");
                field.setAccessible(true);
                field.set(layout, 150);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startRefreshing() {
        if (getRefreshLayout() instanceof SwipeRefreshLayout) {
            final SwipeRefreshLayout layout = (SwipeRefreshLayout) getRefreshLayout();
            // Posted and checked again later on the UI thread, since the view may be gone or
            // already refreshing by then.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed || getActivity() == null || layout.isRefreshing()) {
                        return;
                    }
                    int headerHeight = getHeaderHeight();
                    // With the header shown, the spinner starts above the top by the tab list
                    // height, and otherwise it starts at 0. Either way it ends at twice the header
                    // height, e.g. 240 for a 120 px header.
                    if (isHeaderShown()) {
                        layout.setProgressViewOffset(false, -getActivity().getResources().getDimensionPixelSize(R.dimen.tab_cyvetec_day_list_height), 2 * headerHeight);
                    } else {
                        layout.setProgressViewOffset(false, 0, 2 * headerHeight);
                    }
                    layout.setRefreshing(true);
                }
            });
        }
    }

    public void stopRefreshing() {
        if (getRefreshLayout() instanceof SwipeRefreshLayout) {
            final SwipeRefreshLayout layout = (SwipeRefreshLayout) getRefreshLayout();
            // Waits one second before hiding the spinner, and skips that step if the view is gone
            // by then.
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed || getActivity() == null) {
                        return;
                    }
                    layout.setRefreshing(false);
                }
            }, 1000);
        }
    }

    @Override
    public Priority determinePriority() {
        return Priority.LOW;
    }

    @Override
    public void onDestroyView() {
        // Set first so that refresh runnables still queued see it and return.
        destroyed = true;
        if (mInterceptionLayout != null) {
            mInterceptionLayout.removeAllViews();
        }
        super.onDestroyView();
    }

    abstract public View getOverlayView();

    abstract public Scrollable getScrollable();

    abstract public View getRefreshLayout();

    /**
     * DOWN is a header moving into view, UP one moving out, and STOP means no animation is
     * pending.
     */
    public enum HeaderScrollState {
        UP, DOWN, STOP
    }

    public interface OnHeadViewScrollChangedListener {

        void onHeaderScrollState(HeaderScrollState newState);
    }
}
