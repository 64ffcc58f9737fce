package com.cyvetec.comic.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cyvetec.comic.distribution.LocalAppManager;

import java.io.File;

/**
 * Bookkeeping after the app was installed over an older version.
 */
public class OTAUtil {
    /**
     * Preference key for the version code of the last start. A stored value of 0 is treated as
     * "nothing stored".
     */
    private static final String KEY_VERSION_CODE = "key_ota_version_code";

    private OTAUtil() {
        //no instance
    }

    /**
     * Compares the version code stored at the last start with the running one. When they differ
     * the new code is stored and the updated-install flag is set (read by the install tracking):
     * true after an upgrade, false on a fresh install. After an upgrade, the own packages left in
     * the APK directory by the upgrade download are deleted.
     */
    public static void checkUpgrade(Context context) {
        PackageInfo info = LocalAppManager.getInstance().getPackageInfo(context, context.getPackageName());
        // Without package info there is nothing to compare. Nothing is stored, so the check runs
        // again on the next start.
        if (info == null) {
            return;
        }
        int storedVersion = PreferencesStorageUtil.readInt(KEY_VERSION_CODE);
        // Same version as the last start: the updated-install flag keeps its earlier value.
        if (storedVersion == info.versionCode) {
            return;
        }
        // without a stored code (first start of a version that stores it), the install times tell
        // a fresh install from an upgrade
        boolean updated = storedVersion != 0 ? storedVersion < info.versionCode
                : info.firstInstallTime != info.lastUpdateTime;
        // A downgrade counts as not updated, but its code is still stored, so the next start
        // compares against it.
        PreferencesStorageUtil.writeInt(KEY_VERSION_CODE, info.versionCode);
        PreferencesStorageUtil.saveAppUpdatedInstall(context, updated);
        if (updated) {
            deleteOwnPackages(context);
        }
    }

    /**
     * Deletes only plain files whose APK package name is this app's. Other downloaded APKs and
     * subdirectories stay.
     */
    private static void deleteOwnPackages(Context context) {
        File[] files = new File(FileUtil.getApksDir()).listFiles();
        // listFiles gives null when the directory is missing or cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && context.getPackageName().equals(AppUtils.getApkPackageName(file.getAbsolutePath()))) {
                file.delete();
            }
        }
    }
}
