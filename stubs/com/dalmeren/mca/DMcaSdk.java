/*
 * Stand-in for the Dalmeren MCA accelerator's entry point (this class is not in the tree and no
 * registry serves the SDK). Start sets up the SDK's config code in the tree (app key, config
 * store, remote config); stop turns it off. The domains the config names are kept here.
 */
package com.dalmeren.mca;

import android.content.Context;

import com.dalmeren.mca.config.DAppConfigUtil;
import com.dalmeren.mca.config.DMcaSdkConfig;

public class DMcaSdk {

    /** SDK version sent with the remote config request. */
    static final String SDK_VERSION = "1.0";

    public static int refreshInterval;
    public static boolean sdkEnabled = false;

    private static DMcaSdk instance;
    private static boolean started;

    private String[] supportedDomains = new String[0];
    private String userId;

    public static synchronized DMcaSdk getInstance() {
        if (instance == null) {
            instance = new DMcaSdk();
        }
        return instance;
    }

    /** start */
    public static synchronized void a(Context context, String appKey, String userId) {
        getInstance().userId = userId;
        DAppConfigUtil.init(context.getApplicationContext(), appKey, SDK_VERSION);
        DMcaSdkConfig.loadConfig(context.getApplicationContext());
        started = true;
    }

    /** stop */
    public static synchronized void a(Context context) {
        started = false;
        sdkEnabled = false;
    }

    public synchronized void setSupportedDomains(String[] domains) {
        supportedDomains = domains;
    }
}
