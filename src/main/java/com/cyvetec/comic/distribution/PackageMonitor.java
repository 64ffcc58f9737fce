package com.cyvetec.comic.distribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Reports packages that were installed, updated or removed. Subclasses override the callbacks
 * they need.
 */
public abstract class PackageMonitor extends BroadcastReceiver {

    /**
     * Starts listening. With externalStorage, packages on external storage that become available
     * are reported as added too.
     */
    public void register(Context context, boolean externalStorage) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // ADDED and REMOVED carry the package as a "package:" data URI; without this scheme the
        // filter would match neither.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
        if (externalStorage) {
            // This broadcast gets a filter of its own because it has no data URI and so cannot
            // match the package-scheme filter.
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // -1 when the broadcast carries no EXTRA_UID. Every package in the external list gets this
        // same value.
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages != null) {
                for (String packageName : packages) {
                    onPackageAdded(packageName, uid);
                }
            }
            return;
        }
        String packageName = getPackageName(intent);
        if (packageName == null) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // an update sends REMOVED and ADDED, both with EXTRA_REPLACING
            if (replacing) {
                onPackageUpdateFinished(packageName, uid);
            } else {
                onPackageAdded(packageName, uid);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            onPackageRemoved(packageName, uid);
        }
    }

    private static String getPackageName(Intent intent) {
        Uri uri = intent.getData();
        // For "package:com.example.app" this gives "com.example.app".
        return uri != null ? uri.getSchemeSpecificPart() : null;
    }

    public void onPackageAdded(String packageName, int uid) {
    }

    public void onPackageUpdateFinished(String packageName, int uid) {
    }

    public void onPackageRemoved(String packageName, int uid) {
    }
}
