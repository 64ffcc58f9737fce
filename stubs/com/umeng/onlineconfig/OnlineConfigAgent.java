/*
 * Stand-in for the Umeng online-config SDK (not served by any registry). Online parameters are kept
 * in the app's shared preferences file "umeng_online_config"; there is no config server here, so
 * updateOnlineConfig fetches nothing and the parameters are only what was stored in that file.
 * An unset parameter reads as "", so callers fall back to their defaults.
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

public class OnlineConfigAgent {

    static final String PREFS_NAME = "umeng_online_config";

    private static OnlineConfigAgent instance;

    private UmengOnlineConfigureListener listener;

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    private OnlineConfigAgent() {
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    /**
     * No online-config server is reachable from this build, so nothing new arrives and the
     * listener is not called.
     */
    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }
}
