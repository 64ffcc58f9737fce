/*
 * Reports whether the given package owns the top activity of the most recent running task, as read
 * from ActivityManager.
 */
package com.cyvetec.comic.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.util.LogUtil;

import java.util.List;

public class RecentAppManager {
    private final static String TAG = "KKMH" + RecentAppManager.class.getSimpleName();
    public static boolean isAppOnTop(String pkgName) {
        if (LogUtil.debugEnabled) {
            Log.i(TAG, "isActivityApp : " + pkgName);
        }
        try {
            ActivityManager activityManager = (ActivityManager) KKMHApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            // Only the single most recent task is requested, and its top activity's package is
            // compared; any error is logged and answered as not on top.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                String topack = runningTaskInfos.get(0).topActivity.getPackageName();
                if (TextUtils.equals(pkgName, topack))
                    return true;
            }
        } catch (Throwable err) {
            Log.e(TAG, err.toString());
        }
        return false;
    }
}
