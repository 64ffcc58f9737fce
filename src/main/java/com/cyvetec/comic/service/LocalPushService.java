package com.cyvetec.comic.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.cyvetec.comic.R;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;

/**
 * Started every hour by the alarm (action com.kuaikuai.comic.LocalPushService). When the app has
 * not been opened for REMIND_AFTER_DAYS days, it posts a reminder notification in the evening hour
 * that was picked when the app was last opened (LaunchActivity stores that time through
 * saveLastLogoutTime, which moves it to a random evening hour). Posting stores a new such time, so
 * an absent user is reminded again REMIND_AFTER_DAYS days later.
 */
public class LocalPushService extends IntentService {
    private static final int REMIND_AFTER_DAYS = 3;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final int NOTIFICATION_ID = 0x10ca1;

    public LocalPushService() {
        super("LocalPushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long lastTime = PreferencesStorageUtil.getLastLogoutTime(this);
        if (lastTime <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastTime >= REMIND_AFTER_DAYS * DAY
                && DateUtil.getHourOfDay(now) == DateUtil.getHourOfDay(lastTime)) {
            showReminder();
            PreferencesStorageUtil.saveLastLogoutTime(this, now);
        }
    }

    private void showReminder() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch == null) {
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_noti_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.local_push_come_back))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
