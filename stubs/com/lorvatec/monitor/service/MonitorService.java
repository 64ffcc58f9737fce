/*
 * Stand-in for the Lorvatec usage monitor's background service (not in the tree, not served by
 * any registry). The monitor's work runs in its task scheduler; the service does nothing itself.
 */
package com.lorvatec.monitor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MonitorService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
