package com.cyvetec.comic.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvetec.comic.service.PollingService;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.LaunchActivity;
import com.cyvetec.comic.ui.MyMsgActivity;
import com.cyvetec.comic.ui.TopicDetailActivity;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push, reached as the push SDK reaches the app: broadcasts to its JPush receiver, passed on to
 * KKPushReceiver under the app's permission. (No push server issues ids here: the test hands one in.)
 */
public class PushTest extends BackgroundTest {

    /** The registration id the app keeps in a static field goes with the process, at the test's end. */
    @org.junit.After
    public void forgetTheRegistrationId() throws Exception {
        // Without this reset the id would carry over to the next test in the same process and
        // change whether it is uploaded.
        java.lang.reflect.Field id = com.cyvetec.comic.push.KKPushUtil.class.getDeclaredField("registerId");
        id.setAccessible(true);
        id.set(null, null);
    }

    /**
     * A registration id is uploaded signed out; at sign-in it is uploaded again with the user's
     * alias and login state; once the server took it, a later id is not uploaded again.
     */
    @Test
    public void uploadsTheRegistrationIdWithTheLoginState() throws Exception {
        app.sendBroadcast(new Intent(JPushInterface.b).putExtra(JPushInterface.l, "reg-id"));
        // Kept only once the server took the upload, so later checks see the signed-out report.
        waitFor("the signed-out upload to be kept", () -> PreferencesStorageUtil.isPushInited(app));
        assertEquals("not_login", lastReport("/v1/device/push_info").get("tags").getAsString());
        signIn();
        waitFor("the user's push info", () -> "23".equals(lastReport("/v1/device/push_info").get("alias_id").getAsString()));
        JsonObject info = lastReport("/v1/device/push_info");
        assertEquals("reg-id", info.get("register_id").getAsString());
        assertEquals("login", info.get("tags").getAsString());

        // The flag is set again after the sign-in upload; the counts below start from there.
        waitFor("the upload to be kept", () -> PreferencesStorageUtil.isPushInited(app));
        int before = reports("/v1/device/push_info");
        app.sendBroadcast(new Intent(JPushInterface.b).putExtra(JPushInterface.l, "reg-again"));
        // There is no event to wait for when nothing should be uploaded, so a fixed pause gives
        // the upload a chance to happen before the count is compared.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, reports("/v1/device/push_info"));
    }

    /** A message of a reply or a notice restarts the polling alarm; a comic message does not. */
    @Test
    public void aMessageRestartsPolling() {
        message("{\"type\":3,\"target_id\":1001}");
        // This assumes no polling alarm exists yet, so a comic message must not create one.
        assertNull(alarmOf(PollingService.class));
        message("{\"type\":7}");
        assertNotNull(alarmOf(PollingService.class));
    }

    /** A click opens the comic, topic, web page or messages the message names. */
    @Test
    public void aClickOpensWhatTheMessageNames() {
        Intent comic = click("{\"type\":3,\"target_id\":1001,\"target_title\":\"t\"}", ComicDetailActivity.class);
        assertEquals(1001L, comic.getLongExtra("comic_id", 0));
        assertEquals(102L, click("{\"type\":2,\"target_id\":102}", TopicDetailActivity.class).getLongExtra("topic_id", 0));
        assertEquals("http://127.0.0.1/a", click("{\"type\":1,\"target_web_url\":\"http://127.0.0.1/a\"}",
                WebViewActivity.class).getStringExtra("webview_url"));
        click("{\"type\":7}", MyMsgActivity.class);
        click("{\"type\":14}", MyMsgActivity.class);
        // a click on a notification without a message opens the app
        app.sendBroadcast(new Intent(JPushInterface.g_2).putExtra(JPushInterface.w, "{}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A notification message shows a notification built with the app's builder; its tap opens what the message names. */
    @Test
    public void aNotificationShowsAndItsTapOpensWhatItNames() throws Exception {
        JsonObject payload = new JsonObject();
        payload.addProperty("banner_info", "{\"type\":2,\"target_id\":102}");
        // 7 is the notification id that is looked up just below.
        JPushInterface.notificationArrived(app, 7, "漫画", "新的一话", payload.toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals(com.cyvetec.library.push.R.drawable.ic_noti_icon, shown.getSmallIcon().getResId());
        assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags & Notification.FLAG_AUTO_CANCEL);
        // Exactly these defaults, with nothing else set.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, shown.defaults);
        // Sending the content intent stands for the user's tap.
        shown.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(102L, opened.getLongExtra("topic_id", 0));
    }

    /** A MiPush broadcast by its action reaches MiPushMsgReceiver: the registration id it brings is uploaded. */
    @Test
    public void aMiPushBroadcastReachesItsReceiver() throws Exception {
        // Counted first so the wait sees a new report and not one left by an earlier upload.
        int before = reports("/v1/device/push_info");
        app.sendBroadcast(new Intent(PushMessageReceiver.RECEIVE_MESSAGE).putExtra(PushMessageReceiver.KIND, PushMessageReceiver.KIND_COMMAND_RESULT)
                .putExtra(PushMessageReceiver.PAYLOAD, new MiPushCommandMessage("register", java.util.Collections.singletonList("mi-reg"), 0)));
        waitFor("the push info", () -> reports("/v1/device/push_info") > before);
        assertEquals("mi-reg", lastReport("/v1/device/push_info").get("register_id").getAsString());
    }

    private void message(String banner) {
        JsonObject payload = new JsonObject();
        payload.addProperty("banner_info", banner);
        app.sendBroadcast(new Intent(JPushInterface.f).putExtra(JPushInterface.w, payload.toString()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent click(String banner, Class<?> expected) {
        JsonObject payload = new JsonObject();
        payload.addProperty("banner_info", banner);
        app.sendBroadcast(new Intent(JPushInterface.g_2).putExtra(JPushInterface.w, payload.toString()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the activity off the queue, so each click is checked against its own start.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened for " + banner, opened);
        assertEquals(expected.getName(), opened.getComponent().getClassName());
        return opened;
    }
}
