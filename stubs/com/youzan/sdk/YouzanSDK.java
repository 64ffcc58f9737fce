/*
 * Stand-in for the Youzan mall web SDK's entry point (not served by any registry). The mall pages
 * are plain web pages shown in YouzanBrowser; no mall user signs in through this stand-in, so
 * logout has no mall session to end. It keeps only the app key it was initialised with.
 */
package com.youzan.sdk;

import android.content.Context;

public class YouzanSDK {

    private static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void userLogout(Context context) {
    }
}
