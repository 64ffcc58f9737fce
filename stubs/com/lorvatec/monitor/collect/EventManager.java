/*
 * Stand-in for the Lorvatec usage monitor's event recorder (not in the tree, not served by any
 * registry): keeps the recorded events in memory until the uploader takes them.
 */
package com.lorvatec.monitor.collect;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventManager {

    private static EventManager instance;

    private final List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();

    public static synchronized EventManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public synchronized void recordEvent(Map<String, Object> event) {
        events.add(event);
    }

    synchronized List<Map<String, Object>> takeEvents() {
        List<Map<String, Object>> taken = new ArrayList<Map<String, Object>>(events);
        events.clear();
        return taken;
    }
}
