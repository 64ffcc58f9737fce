/*
 * Decides whether system push can be used. It checks the manufacturer string first, then looks up
 * com.miui.cloudservice and requires that package to carry the system flag.
 */
package com.cyvetec.library.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class SystemPushChecker {

    // 小米设备，或装有系统级 com.miui.cloudservice 的设备，才可用系统推送
    public static boolean isSystemPushAvailable(Context context) {
        // The comparison is exact and case-sensitive, so a manufacturer reported as "xiaomi" falls
        // through to the package lookup.
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.equals("Xiaomi")) {
            return true;
        }

        PackageManager pkgManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pkgManager.getPackageInfo("com.miui.cloudservice", 0).applicationInfo;
            if (  (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives false instead of passing an exception to the caller.
            return false;
        }
    }
}
