/*
 * Tracks foreground sessions. onResume opens a session and, when the previous session left both a
 * start and an end time behind, reports their difference as the OpenDuration event. onStop, when
 * the top task no longer belongs to the app's package, stamps an end time and schedules a check 30
 * seconds later. If that check still finds the app in the background, the in-memory state is reset
 * and KKTrackAgent.onDestroy is called, so the next onResume starts a new session; returning
 * within 30 seconds cancels the check and the session continues. The delayed check needs mContext,
 * which only onResume sets.
 */
package com.cyvetec.library.tracker.entity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.tracker.util.PreferenceStorageUtil;

import java.util.List;

/** App 在前台活跃时长。
 * 活跃时长的记录，默认超过三十秒没有回到app，那么计作退出app。如果三十秒内返回app，那么活跃时长累加。
 */
public class AliveDurationModel extends BaseModel{

    /**
     * start_time and end_time mirror the last values written through PreferenceStorageUtil;
     * resetMemoryCache zeroes them without touching the stored values.
     */
    public long start_time = 0L;

    public long end_time = 0L;
    /**
     * True from a session's first onResume until the background check resets it; while it is true,
     * further onResume calls neither report a duration nor restart the start time.
     */
    private boolean isInDuration = false;

    private static final long LIMIT_APP_ALIVE_BACKGROUND = 30 * 1000L; // 30秒
    private DurationHandler mHandler = null;
    private Context mContext = null;
    private static final String TAG = "AliveDurationModel";


    //获取是不是活跃app，通过getRunningTasks获取
    private static final int MAX_RECENT_TASK = 1;
    private static final int MSG_CHECK_APP_BACKGROUND = 0;

    public AliveDurationModel(EventType type) {
        super(type);
        // Handler() binds to the looper of the constructing thread, so the model must be built on
        // a thread that has one, and the delayed check runs on that thread.
        mHandler = new DurationHandler();
        resetMemoryCache();
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    public void onResume(Context context) {
        if(null == context || null == mHandler)
            return;
        mContext = context;

        // Cancelling the pending check is what keeps the session open when the app comes back
        // within 30 seconds.
        mHandler.removeMessages(MSG_CHECK_APP_BACKGROUND);

        if (!isInDuration) {
            isInDuration = true;
            OpenDurationModel model = KKTrackAgent.getInstance().getModel(EventType.OpenDuration);
            // 统计App Open Duration
            long start = getStartTime(context);
            long end = getEndTime(context);
            // Times come from System.currentTimeMillis, so a stored start of 1000 and end of 61000
            // give a Duration of 60000 ms; if either is 0, or end is not after start, nothing is
            // reported.
            if (start != 0L && end != 0L && end > start) {
                model.Duration = end - start;
                KKTrackAgent.getInstance().track(context, EventType.OpenDuration);
            }
            // Stored times are cleared before the new start is written, so an end time from the
            // finished session cannot pair with the new start.
            resetDiskCache(context);
            setStartTime(context, System.currentTimeMillis());
        }
    }

    public void onStop(Context context) {
        if(null == context || null == mHandler)
            return;

        // Each stop replaces any earlier pending check, so the 30 seconds count from the latest
        // stop.
        mHandler.removeMessages(MSG_CHECK_APP_BACKGROUND);

        // While the top task still belongs to the app, e.g. when moving between its own
        // activities, no end time is recorded and no check is scheduled.
        if(!isActiveApp(context)) {
            setEndTime(context, System.currentTimeMillis());
            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_CHECK_APP_BACKGROUND), LIMIT_APP_ALIVE_BACKGROUND);
        }
    }

    private boolean isActiveApp(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(MAX_RECENT_TASK);

            if (null == tasks || tasks.size() <= 0) {
                return false;
            }

            // The package name is fixed to "com.cyvetec.comic", so this check holds only for that
            // package.
            if(TextUtils.equals("com.cyvetec.comic", tasks.get(0).topActivity.getPackageName())) {
                return true;
            }

        } catch (Throwable e) {
            // Any failure, including an empty task list or a null top activity, is logged and
            // treated as not active.
            Log.e(TAG, e.toString());
        }
        return false;
    }

    private void setStartTime(Context context, long time) {
        PreferenceStorageUtil.setAppStartTime(context, time);
        start_time = time;
    }

    private void setEndTime(Context context, long time) {
        PreferenceStorageUtil.setAppEndTime(context, time);
        end_time = time;
    }

    private long getStartTime(Context context) {
        return PreferenceStorageUtil.getAppStartTime(context);
    }

    private long getEndTime(Context context) {
        return PreferenceStorageUtil.getAppEndTime(context);
    }

    private void resetMemoryCache() {
        start_time = 0L;
        end_time = 0L;
        isInDuration = false;
    }

    private void resetDiskCache(Context context) {
        setStartTime(context, 0L);
        setEndTime(context, 0L);
    }

    // 检查App是否已退到后台的Handler
    private final class DurationHandler extends Handler {
        public DurationHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == msg || null == mContext || null == mHandler)
                return;

            switch (msg.what) {
                case MSG_CHECK_APP_BACKGROUND: {
                    mHandler.removeMessages(MSG_CHECK_APP_BACKGROUND);
                    // Still in the background after the delay: the session ends here, and the next
                    // onResume reports it using the end time stored by onStop.
                    if (!isActiveApp(mContext)) {
                        resetMemoryCache(); //重置内存缓存
                        //发送结束消息
                        KKTrackAgent.getInstance().onDestroy();
                    } else {
                        // Back in front without an onResume having cancelled the check, so the
                        // session stays open.
                        isInDuration = true;
                    }
                    break;
                }
            }
        }
    }
}
