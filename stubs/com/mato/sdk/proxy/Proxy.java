/*
 * Stand-in for the MAA network accelerator proxy (not served by any registry). There is no
 * accelerator service here: traffic goes direct, and the proxy only records whether it was
 * started.
 */
package com.mato.sdk.proxy;

import android.content.Context;

public class Proxy {

    private static boolean started;
    private static boolean webviewSupported;

    public static void supportWebview(Context context) {
        webviewSupported = true;
    }

    public static void start(Context context) {
        started = true;
    }

    public static void stop() {
        started = false;
    }
}
