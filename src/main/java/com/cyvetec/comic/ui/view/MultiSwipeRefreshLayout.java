/*
 * Lets pull-to-refresh start when any listed child that is shown sits at its top.
 * canChildScrollUp, which the base layout asks before starting a refresh, returns false as soon as
 * one such child cannot scroll up, and canViewScrollUp answers that for each view with a fallback
 * for older API levels. setSwipeableChildren must run after the children exist, because it
 * resolves the ids only once, with findViewById.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 支持多个child view的下拉刷新：只要有一个可见的child view已滚动到顶部，就允许刷新。
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ids that are not found become null entries, which canChildScrollUp skips.
     */
    public void setSwipeableChildren(int... childId) {
        assert childId != null;
        swipeableChildren = new View[childId.length];
        for (int i = 0; i < childId.length; i++) {
            swipeableChildren[i] = findViewById(childId[i]);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // With no children registered, or none of them shown, this returns true, so the refresh
        // gesture is not started.
        if(swipeableChildren != null && swipeableChildren.length > 0) {
            for(View view : swipeableChildren) {
                if(view != null && view.isShown() && !canViewScrollUp(view)) {
                    return false;
                }
            }
            return true;
        } else return true;
    }

    private static boolean canViewScrollUp(View view) {
        if (Build.VERSION.SDK_INT >= 14) {
            return ViewCompat.canScrollVertically(view, -1);
        } else if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            // Before API 14, a list counts as scrolled when its first visible item is past
            // position 0 or its first child's top sits above the top padding.
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
        } else {
            return view.getScrollY() > 0;
        }
    }
}
