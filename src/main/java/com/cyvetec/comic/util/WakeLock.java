/*
 * Keeps one shared partial wake lock in a static field. acquire creates it on first use and takes
 * it for 6000 ms unless it is already held. release lets go of it and clears the field, so the
 * next acquire builds a new one.
 */
package com.cyvetec.comic.util;

import android.content.Context;
import android.os.PowerManager;

public class WakeLock {
    // 同步
    private final static Object lock = new Object();

    private static PowerManager.WakeLock wakeLock = null;

    public synchronized static void acquire(Context context) {
        if (wakeLock == null) {
            synchronized (lock) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KKMH_PARTIAL_WAKE_LOCK");
            }
        }
        if (!wakeLock.isHeld()) {
            // The timeout ends the hold after six seconds even if release is never called.
            wakeLock.acquire(6000);
        }
    }

    public synchronized static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            synchronized (lock) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

}
