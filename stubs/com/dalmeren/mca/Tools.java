/*
 * Stand-in for the Dalmeren MCA accelerator's debug log helper (not in the tree, not served by any
 * registry).
 */
package com.dalmeren.mca;

import android.util.Log;

public class Tools {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
