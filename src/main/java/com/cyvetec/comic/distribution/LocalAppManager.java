/*
 * Looks up installed apps and builds intents to open them. getPackageInfo fetches an app's
 * PackageInfo, isVersionLess compares it with a required version code, and getLaunchIntent returns
 * the app's launcher intent. For an input method app without a launcher activity, getLaunchIntent
 * instead returns an intent to that app's exported settings screen. One shared instance serves
 * every caller and holds no state of its own.
 */
package com.cyvetec.comic.distribution;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.cyvetec.comic.KKMHApp;

import java.util.List;

public class LocalAppManager {

    private static LocalAppManager instance;
    private static final String TAG = "KKMH" + LocalAppManager.class.getSimpleName();

    private LocalAppManager() {
    }

    /**
     * Creates the single instance on the first call under the class lock, so concurrent first
     * calls get the same object; later calls return it.
     */
    public static LocalAppManager getInstance() {
        synchronized (LocalAppManager.class) {
            if (instance == null) {
                instance = new LocalAppManager();
            }
        }
        return instance;
    }

    /**
     * Returns null when packageName is null or empty, or when the package is not installed,
     * because NameNotFoundException is swallowed.
     */
    public PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        return packageInfo;
    }

    /**
     * True only when the installed versionCode is strictly below appVersion: versionCode 120
     * against 130 gives true, and 130 against 130 gives false. packageInfo must not be null.
     */
    public boolean isVersionLess(PackageInfo packageInfo, int appVersion) {
        if (packageInfo.versionCode < appVersion) {
            return true;
        }
        return false;
    }

    public Intent getLaunchIntent(final String packageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(packageName)) {
            Context context = KKMHApp.getInstance();
            try {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                //输入法的启动
                if (intent == null) {
                    // With no launcher activity, the installed input methods are searched for one
                    // from this package that declares a settings activity, and an explicit
                    // ACTION_MAIN intent to that activity is built.
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    List<InputMethodInfo> inputMethodList = inputMethodManager.getInputMethodList();
                    if (inputMethodList != null && inputMethodList.size() > 0) {
                        for (InputMethodInfo inputMethodInfo : inputMethodList) {
                            if (inputMethodInfo != null && !TextUtils.isEmpty(inputMethodInfo.getSettingsActivity())) {
                                if (TextUtils.equals(packageName, inputMethodInfo.getPackageName())) {
                                    intent = new Intent(Intent.ACTION_MAIN);
                                    intent.setClassName(inputMethodInfo.getPackageName(), inputMethodInfo.getSettingsActivity());
                                    final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                                    // If the settings activity resolves but is not exported, other
                                    // apps cannot start it, so null is returned; an empty query
                                    // result leaves the explicit intent in place.
                                    if (list.size() > 0) {
                                        ActivityInfo info = list.get(0).activityInfo;
                                        if (!info.exported) {
                                            intent = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is logged, and the intent as built up to that point, possibly null,
                // is returned.
                Log.e(TAG, "Exception e: " + e);
            }
        }
        return intent;
    }

}
