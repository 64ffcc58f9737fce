/*
 * Stand-in for the Dalmeren MCA accelerator's entry point (this class is not in the tree and no
 * registry serves the SDK). Start sets up the SDK's config code in the tree (app key, config
 * store, remote config) with no speeds measured yet; stop turns it off and ends the detection
 * thread. The domains the config names are kept here: where the config turns detection on (with a
 * speed-test weight), their speed is measured with the tree's DDetectManager at once and then on
 * the config's detect interval, on a detection thread of their own.
 */
package com.dalmeren.mca;

import android.content.Context;

import com.dalmeren.mca.config.DAppConfigUtil;
import com.dalmeren.mca.config.DMcaSdkConfig;
import com.dalmeren.mca.detect.DDetectManager;
import com.dalmeren.mca.score.DPlugInManager;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DMcaSdk {

    /** SDK version sent with the remote config request. */
    static final String SDK_VERSION = "1.0";

    public static int refreshInterval;
    public static boolean sdkEnabled = false;

    private static DMcaSdk instance;
    private static boolean started;

    private String[] supportedDomains = new String[0];
    private String userId;
    private final Map<String, Integer> speeds = new ConcurrentHashMap<String, Integer>();
    private ScheduledExecutorService detector;

    public static synchronized DMcaSdk getInstance() {
        if (instance == null) {
            instance = new DMcaSdk();
        }
        return instance;
    }

    /** start */
    public static synchronized void a(Context context, String appKey, String userId) {
        getInstance().userId = userId;
        getInstance().speeds.clear();
        DAppConfigUtil.init(context.getApplicationContext(), appKey, SDK_VERSION);
        DMcaSdkConfig.loadConfig(context.getApplicationContext());
        started = true;
    }

    /** stop */
    public static synchronized void a(Context context) {
        started = false;
        sdkEnabled = false;
        getInstance().stopDetection();
    }

    public synchronized void setSupportedDomains(String[] domains) {
        supportedDomains = domains;
        stopDetection();
        if (DDetectManager.detectEnabled && DPlugInManager.speedTestWeight > 0 && DDetectManager.timeoutMillis > 0) {
            final String[] hosts = domains;
            detector = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "DMcaDetect");
                thread.setDaemon(true);
                return thread;
            });
            detector.scheduleWithFixedDelay(() -> {
                for (String host : hosts) {
                    String ip = "";
                    try {
                        ip = InetAddress.getByName(host).getHostAddress();
                    } catch (Exception e) {
                        // measured without an address
                    }
                    speeds.put(host, new DDetectManager().measureSpeed(host, ip));
                }
            }, 0, DDetectManager.timeoutMillis, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void stopDetection() {
        if (detector != null) {
            detector.shutdownNow();
            detector = null;
        }
    }

    /** The last speed (RTT in ms, -1 when unreachable) measured for each routed host. */
    public Map<String, Integer> getSpeeds() {
        return speeds;
    }
}
