/*
 * Stand-in for the Lorvatec usage monitor's log helper (not in the tree, not served by any
 * registry): logs only in debug mode.
 */
package com.lorvatec.monitor.util;

import android.util.Log;

import com.lorvatec.monitor.MonitorConfig;

public class LogUtil2 {

    public static void logDebug(String tag, String msg) {
        if (MonitorConfig.debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (MonitorConfig.debugMode) {
            Log.i(tag, msg);
        }
    }
}
