/*
 * Sizes the image memory cache as a share of the device's large-heap memory class.
 * getMemoryCacheSize asks for 30 percent, and calculateCacheBytes clamps the inputs and converts
 * megabytes to bytes.
 */
package com.cyvetec.comic.rest;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class MemoryCacheConfig {
	private static final String TAG = "KKMH" + MemoryCacheConfig.class.getSimpleName();

    public static int getMemoryCacheSize(Context context) {
        final int size = computeCacheSize(context, 30);
        return size;
    }

    private static int computeCacheSize(Context context, int currentMemPresent) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        int memClass = activityManager.getLargeMemoryClass();

        int maxMemorySize = calculateCacheBytes(memClass, currentMemPresent);
        Log.d(TAG, "BitmapCacheInterface - memClass: " + memClass * 1024L * 1024L + ", maxMemorySize: " + maxMemorySize);

        return maxMemorySize;
    }

    private static int calculateCacheBytes(int memClass, int currentMemPresent) {
        if (memClass <= 0) {
            memClass = 12; // default at least 12M
        }
        // After these two checks the percentage always lies between 1 and 80.
        if (currentMemPresent <= 0) {
            currentMemPresent = 30; // default to 30 percent
        }
        if (currentMemPresent > 80) {
            currentMemPresent = 80; // max available memory is 80 percents
        }
        // Multiplying in long before dividing keeps the product from overflowing int; e.g.
        // memClass 256 at 30 percent gives 268435456 * 30 / 100 = 80530636 bytes.
        return (int) (memClass * 1024L * 1024L * currentMemPresent / 100);
    }
}
