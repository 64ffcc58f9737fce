/*
 * A ViewPager for banners that tells its parent to stop intercepting touches while the pager
 * itself claims the gesture, and that stores a separate item count set by callers.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {
    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each event first clears the request and then renews it only when the pager claims the
        // event, so the parent can intercept again once the pager lets go.
        boolean ret = super.onInterceptTouchEvent(ev);
        // Keep the parent from intercepting while the pager handles the gesture
        getParent().requestDisallowInterceptTouchEvent(false);
        if (ret) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return ret;
    }

    private int tureItemCount;

    public int getTureItemCount() {
        return tureItemCount;
    }

    public void setTureItemCount(int itemCount) {
        tureItemCount = itemCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same clear-then-renew pattern for events the pager consumes while dragging.
        boolean ret = super.onTouchEvent(ev);
        getParent().requestDisallowInterceptTouchEvent(false);
        if (ret) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return ret;
    }
}
