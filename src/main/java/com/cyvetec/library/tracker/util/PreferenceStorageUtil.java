/*
 * Stores the app start and end timestamps as longs in a private, named preferences file, so they
 * survive process restarts. Each setter and getter takes the Context it needs.
 */
package com.cyvetec.library.tracker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStorageUtil {

    private static final String PREFERENCES_NAME = "com_cyvetec_comic_android";

    private static final String KEY_START_APP = "kk_track_start_app_time";

    private static final String KEY_END_APP = "kk_track_end_app_time";

    private static SharedPreferences sSharedPref = null;

    /**
     * Caches the default preferences of the first context passed; the timestamp methods below use
     * the named file instead of this cache.
     */
    private static final SharedPreferences getSharedPref(Context context) {
        if (sSharedPref == null) {
            sSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sSharedPref;
    }

    public static void setAppStartTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, 0).edit();
        editor.putLong(KEY_START_APP, time);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new time.
        editor.apply();
    }

    /**
     * Returns 0 both for a null context and when no start time was stored, so callers cannot tell
     * these cases apart.
     */
    public static long getAppStartTime(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
            long longValue = sharedPreferences.getLong(KEY_START_APP, 0);
            return longValue;
        }
        return 0;
    }

    public static void setAppEndTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, 0).edit();
        editor.putLong(KEY_END_APP, time);
        editor.apply();
    }

    /**
     * Behaves like getAppStartTime, returning 0 for a null context or a missing end time.
     */
    public static long getAppEndTime(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
            long longValue = sharedPreferences.getLong(KEY_END_APP, 0);
            return longValue;
        }
        return 0;
    }
}
