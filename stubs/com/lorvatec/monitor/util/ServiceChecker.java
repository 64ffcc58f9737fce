/*
 * Stand-in for the Lorvatec usage monitor's service check (not in the tree, not served by any
 * registry): whether a service of the given class name is running.
 */
package com.lorvatec.monitor.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceChecker {

    private static ServiceChecker instance;

    public static synchronized ServiceChecker getInstance() {
        if (instance == null) {
            instance = new ServiceChecker();
        }
        return instance;
    }

    public boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
