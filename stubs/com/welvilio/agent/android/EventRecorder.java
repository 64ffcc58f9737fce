/*
 * Stand-in for the welvilio APM agent's event recorder (not in the tree, not served by any
 * registry): keeps the last value of each named event (e.g. "exitTime") in the agent's
 * preferences.
 */
package com.welvilio.agent.android;

import welvilio.com.welvilio.agent.android.harvest.HarvestData;

public class EventRecorder {

    public static void record(String name, long value) {
        HarvestData.getPreferences().edit().putLong(name, value).apply();
    }
}
