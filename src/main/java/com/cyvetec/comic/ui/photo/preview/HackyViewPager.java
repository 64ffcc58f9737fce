/*
 * A ViewPager whose touch handling catches IllegalArgumentException thrown by the base class,
 * prints its stack trace and reports the event as not handled.
 */
package com.cyvetec.comic.ui.photo.preview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stays false if the base call throws, so the event counts as not consumed.
        boolean ret = false;
        try {
            ret = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On an exception, false means the pager does not intercept, leaving the touch to its
        // children.
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
}
