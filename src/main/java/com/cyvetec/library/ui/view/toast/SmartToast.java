package com.cyvetec.library.ui.view.toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A toast shown over an activity from a layout of the caller's, placed by gravity and offsets,
 * that hides itself after its duration. Unlike a system toast it can take taps (mode 1), so its
 * views may be clickable; in mode 0 touches pass through it.
 */
public class SmartToast {
    private final Activity activity;
    private final View contentView;
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popupWindow;
    private int mode;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int xOffset;
    private int yOffset;
    private int duration = 2000;
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SmartToast(Activity activity, int layoutResId) {
        this.activity = activity;
        // Inflated once with no parent, so the layout's root params are dropped and the width and
        // height here size it; every show reuses this view.
        this.contentView = LayoutInflater.from(activity).inflate(layoutResId, null);
    }

    /**
     * 0: touches pass through the toast; 1: the toast takes touches, so its views can be clicked.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * How long the toast stays, in milliseconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void show() {
        // A toast still shown goes first, with its pending hide, so shows don't stack and an old
        // timer can't cut the new one short.
        dismiss();
        // Not focusable, so keys and back still go to the activity.
        popupWindow = new PopupWindow(contentView, width, height, false);
        // Any mode other than 1 acts as 0.
        popupWindow.setTouchable(mode == 1);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, xOffset, yOffset);
        handler.postDelayed(hideRunnable, duration);
    }

    public void dismiss() {
        // Can be called any number of times; a call with nothing shown only drops the timer.
        handler.removeCallbacks(hideRunnable);
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }
}
