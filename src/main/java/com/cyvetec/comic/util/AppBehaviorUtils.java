package com.cyvetec.comic.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the activity lifecycle to tell when the whole app goes to the background (its last
 * visible activity stopped with no other one resumed) and comes back to the foreground.
 * Activities call the three hooks from onResume, onPause and onStop; all run on the main thread.
 */
public class AppBehaviorUtils {

    /**
     * Listeners are called on the main thread, in the order they registered.
     */
    public interface OnAppBehaviorListener {
        /**
         * background is true when the app went to the background, false when it came back.
         */
        void onAppStatusChanged(boolean background);

        /**
         * Called right after onAppStatusChanged(true), once for each switch to the background.
         */
        void onAppBackground();
    }

    /**
     * A copy-on-write list, so a listener may unregister itself while being notified without
     * breaking the loop.
     */
    private static final CopyOnWriteArrayList<OnAppBehaviorListener> listeners = new CopyOnWriteArrayList<OnAppBehaviorListener>();

    /**
     * A weak reference, so a finished activity can still be collected.
     */
    private static WeakReference<Activity> resumedActivity;
    private static boolean background = false;

    private AppBehaviorUtils() {
        //no instance
    }

    public static void registerListener(OnAppBehaviorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterListener(OnAppBehaviorListener listener) {
        listeners.remove(listener);
    }

    public static void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<Activity>(activity);
        if (background) {
            background = false;
            for (OnAppBehaviorListener listener : listeners) {
                listener.onAppStatusChanged(false);
            }
        }
    }

    public static void onActivityPaused(Activity activity) {
        // Compared by identity: when the next activity resumed before this pause, the reference
        // already points to it and is kept.
        if (resumedActivity != null && resumedActivity.get() == activity) {
            resumedActivity = null;
        }
    }

    /**
     * When an activity stops while no other one has resumed, the app is no longer visible.
     */
    public static void onActivityStopped(Activity activity) {
        // When switching between activities, the next one resumes before the previous one stops,
        // so the reference is set and no background is reported. The flag makes repeated stops
        // report only once.
        if (resumedActivity == null && !background) {
            background = true;
            for (OnAppBehaviorListener listener : listeners) {
                listener.onAppStatusChanged(true);
                listener.onAppBackground();
            }
        }
    }
}
