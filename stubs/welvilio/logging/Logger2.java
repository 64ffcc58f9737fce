/*
 * Stand-in for the welvilio APM agent's logger (not in the tree, not served by any registry):
 * writes to Logcat under the tag "Welvilio".
 */
package welvilio.logging;

import android.util.Log;

public class Logger2 {

    static final String TAG = "Welvilio";

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void warn(String msg) {
        Log.w(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }

    public void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public void logException(String where, Throwable t) {
        Log.e(TAG, where, t);
    }
}
