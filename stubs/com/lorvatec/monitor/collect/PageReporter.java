/*
 * Stand-in for the Lorvatec usage monitor's page recorder (not in the tree, not served by any
 * registry): keeps the page records (PST/PET times) in memory until the uploader takes them.
 */
package com.lorvatec.monitor.collect;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageReporter {

    private static PageReporter instance;

    private final List<Map<String, String>> pages = new ArrayList<Map<String, String>>();

    public static synchronized PageReporter getInstance(Context context) {
        if (instance == null) {
            instance = new PageReporter();
        }
        return instance;
    }

    public synchronized void reportPageStart(Map<String, String> page) {
        pages.add(page);
    }

    synchronized List<Map<String, String>> takePages() {
        List<Map<String, String>> taken = new ArrayList<Map<String, String>>(pages);
        pages.clear();
        return taken;
    }
}
