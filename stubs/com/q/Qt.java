/*
 * Stand-in for a vendor channel SDK hook (not served by any registry) that the main screen starts
 * for some channels; there is no vendor service here, so it only records the channel it was
 * started for.
 */
package com.q;

import android.content.Context;

public class Qt {

    private static String channel;

    public static void init(Context context, String channelName) {
        channel = channelName;
    }
}
