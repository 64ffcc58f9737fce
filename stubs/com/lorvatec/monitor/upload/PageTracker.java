/*
 * Stand-in for the Lorvatec usage monitor's web page tracker (not in the tree, not served by any
 * registry): web pages load the monitor's page beacons (urls with "/EGPage"); each one is kept as
 * a page record with its url.
 */
package com.lorvatec.monitor.upload;

import android.content.Context;

import com.lorvatec.monitor.collect.PageReporter;

import java.util.HashMap;
import java.util.Map;

public class PageTracker {

    private static PageTracker instance;

    private final Context context;

    public static synchronized PageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new PageTracker(context);
        }
        return instance;
    }

    private PageTracker(Context context) {
        this.context = context;
    }

    public void handleUrl(String url) {
        if (url == null || !url.contains("/EGPage")) {
            return;
        }
        Map<String, String> page = new HashMap<String, String>();
        page.put("url", url);
        PageReporter.getInstance(context).reportPageStart(page);
    }
}
