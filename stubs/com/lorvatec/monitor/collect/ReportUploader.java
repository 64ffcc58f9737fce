/*
 * Stand-in for the Lorvatec usage monitor's uploader (not in the tree, not served by any
 * registry). This build names no monitor server, so upload takes the recorded pages and events
 * and drops them (logged in debug mode).
 */
package com.lorvatec.monitor.collect;

import android.content.Context;

import com.lorvatec.monitor.MonitorConfig;
import com.lorvatec.monitor.util.LogUtil2;

public class ReportUploader {

    private static ReportUploader instance;

    private final Context context;
    private final String appKey;

    public static synchronized ReportUploader getInstance(Context context, String appKey) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new ReportUploader(context, appKey);
        }
        return instance;
    }

    private ReportUploader(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey == null ? "" : appKey;
    }

    public void upload() {
        int pages = PageReporter.getInstance(context).takePages().size();
        int events = EventManager.getInstance(context).takeEvents().size();
        LogUtil2.logDebug(MonitorConfig.debugTag, "no monitor server: dropped " + pages + " pages, " + events + " events");
    }
}
