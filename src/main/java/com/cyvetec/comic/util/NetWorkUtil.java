package com.cyvetec.comic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers, plus the environment switch.
 */
public class NetWorkUtil {

    /**
     * true on the offline (test) environment: push aliases are not bound and tracking goes to the
     * test project. false on the online (production) environment.
     */
    public static boolean isOffline = false;

    private NetWorkUtil() {
        //no instance
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no default network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connection still being set up does not count; only an established one does.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Connected through the mobile data network.
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "WIFI", "Mobile", or "" when there is no connection.
     */
    public static String getNetworkType(Context context) {
        if (isWifi(context)) {
            return "WIFI";
        } else if (isNetworkAvailable(context)) {
            return "Mobile";
        }
        return "";
    }
}
