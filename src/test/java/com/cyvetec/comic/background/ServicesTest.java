package com.cyvetec.comic.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.service.AppInfoService;
import com.cyvetec.comic.service.LocalPushService;
import com.cyvetec.comic.service.PollingService;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.util.PreferencesStorageUtil;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The services MainActivity starts with repeating alarms: polling of the unread counts, the
 * local reminder and the installed-apps upload. Each alarm is fired as the system fires it.
 */
public class ServicesTest extends BackgroundTest {
    /**
     * 24 * 60 * 60 is int arithmetic (86 400); the long 1000L makes the product 86 400 000 ms a
     * long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Polling asks the server for the signed-in user's unread counts and shows the home tab's dot. */
    @Test
    public void pollingFeedsTheBadges() throws Exception {
        // the device activated a day ago: this start's own activation, if it makes one, is done
        // first (the counts run from the activation time)
        waitFor("the activation", () -> !PreferencesStorageUtil.readBoolean("key_need_activate", true));
        PreferencesStorageUtil.saveAppActiveTime(app, System.currentTimeMillis() - DAY);
        signIn();
        // Starting from zero makes the count above zero at the end come from this poll.
        UnReadManager.getInstance().clearUnread(UnReadManager.Type.SUBSCRIBE_COMIC);
        MainActivity main = mainScreen();
        // The dot is the second child of the first cell of bottom_tab; a change to the tab cell's
        // layout moves it.
        View dot = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(0)).getChildAt(1);
        fire(PollingService.class);
        waitFor("the home tab's dot", () -> dot.getVisibility() == View.VISIBLE);
        assertTrue(UnReadManager.getInstance().getSubscribeComicCount() > 0);
    }

    /**
     * The reminder comes three days after the last start, at the hour picked then (the hour of
     * now, here); two days after, or at another hour, it does not.
     */
    @Test
    public void remindsThreeDaysAfterTheLastStart() {
        mainScreen();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        // Two days back is too early. Three days and one hour back is the right day but not the
        // hour of now. Neither may post anything.
        for (long lastStart : new long[]{now - 2 * DAY, now - 3 * DAY - 60 * 60 * 1000L}) {
            lastStartAt(lastStart);
            fire(LocalPushService.class);
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        }
        // Exactly three days back at the hour of now is the one case that posts.
        lastStartAt(now - 3 * DAY);
        fire(LocalPushService.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.local_push_come_back),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the next reminder is due three days from now
        assertTrue(PreferencesStorageUtil.getLastLogoutTime(app) > now - DAY);
    }

    /** The installed apps go up once a day at most, whatever the alarm does. */
    @Test
    public void uploadsTheInstalledAppsAtMostDaily() throws Exception {
        mainScreen();
        int before = reports("/v2/app/up_app_infos");
        fire(AppInfoService.class);
        waitFor("the apps upload", () -> reports("/v2/app/up_app_infos") == before + 1);
        assertTrue(lastReport("/v2/app/up_app_infos").get("data_secret").getAsString().length() > 0);
        waitFor("the upload time", () -> PreferencesStorageUtil.getAppInfoTime(app) > 0);

        fire(AppInfoService.class);
        Thread.sleep(300);
        assertEquals(before + 1, reports("/v2/app/up_app_infos"));
        // a day later
        PreferencesStorageUtil.saveAppInfoTime(app, PreferencesStorageUtil.getAppInfoTime(app) - DAY);
        // Moving the kept upload time back one day makes the next alarm due again.
        fire(AppInfoService.class);
        waitFor("the next day's upload", () -> reports("/v2/app/up_app_infos") == before + 2);
    }

    /** The time LaunchActivity keeps of the last start (written as it is, without its random hour). */
    private void lastStartAt(long time) {
        // The raw key is written so the time stays exact. commit is synchronous, so the value is
        // in place before the service reads it.
        app.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).edit()
                .putLong("last_logout_time", time).commit();
    }

    /** The main screen, which sets the services' alarms. */
    private MainActivity mainScreen() {
        return start(MainActivity.class, new Intent(app, MainActivity.class));
    }
}
