package com.cyvetec.comic.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.distribution.LocalAppManager;

/**
 * Installed-app and APK helpers.
 */
public class AppUtils {

    private AppUtils() {
        //no instance
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Any non-null package info counts as installed.
        return LocalAppManager.getInstance().getPackageInfo(context, packageName) != null;
    }

    /**
     * The package name declared in the APK file, or null when it cannot be parsed.
     */
    public static String getApkPackageName(String apkPath) {
        // Flags 0 ask for no extra details. The file is only parsed, not installed, and a missing
        // or unparsable file gives null.
        PackageInfo info = KKMHApp.getInstance().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }
}
