package com.cyvetec.comic.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Debug logging switched by one flag, plus named timers for measuring how long a step takes.
 */
public class LogUtil {
    private static final String TAG = "KKMH";

    /**
     * The debug flag: logs and stack traces are written only while it is on.
     */
    public static boolean debugEnabled = false;

    /**
     * Guarded by its own lock, since timers may start and stop on different threads.
     */
    private static final Map<String, Long> timers = new HashMap<String, Long>();

    private LogUtil() {
        //no instance
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            // String.valueOf turns a null message into "null", because Log rejects null.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Starts (or restarts) the timer named key.
     */
    public static void startTimer(String key) {
        synchronized (timers) {
            // elapsedRealtime keeps counting in deep sleep and ignores wall clock changes.
            timers.put(key, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Stops the timer named key and logs the elapsed milliseconds after prefix. A timer that was
     * never started logs nothing.
     */
    public static void stopTimerAndLog(String key, String prefix) {
        Long start;
        synchronized (timers) {
            start = timers.remove(key);
        }
        if (start != null) {
            // The timer key is used as the log tag.
            logInfo(key, prefix + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
