/*
 * Stand-in for the Lorvatec usage monitor's settings store (not in the tree, not served by any
 * registry): shared preferences file "lorvatec_monitor".
 */
package com.lorvatec.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private static final String PREFS_NAME = "lorvatec_monitor";

    private static PreferenceStore instance;

    private final SharedPreferences prefs;

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setAppKey(String appKey) {
        prefs.edit().putString("appKey", appKey).apply();
    }

    public void setAppSecret(String appSecret) {
        prefs.edit().putString("appSecret", appSecret).apply();
    }

    public void setDebugMode(boolean debug) {
        prefs.edit().putBoolean("debugMode", debug).apply();
    }

    public static void saveFirstResumeTime(Context context, long time) {
        getInstance(context).prefs.edit().putLong("firstResumeTime", time).apply();
    }

    public static void saveKillTime(Context context, long time) {
        getInstance(context).prefs.edit().putLong("killTime", time).apply();
    }
}
