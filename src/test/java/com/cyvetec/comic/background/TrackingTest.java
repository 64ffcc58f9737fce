package com.cyvetec.comic.background;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.cyvetec.comic.business.tracker.KKTracker;
import com.cyvetec.comic.push.KKPushUtil;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads tracking (kktrack rows uploaded with postAdvTracks) and analytics (KKTrackAgent). */
public class TrackingTest extends BackgroundTest {
    /**
     * The app's provider table where ad shows and clicks are kept before upload.
     */
    private static final Uri KKTRACK = Uri.parse("content://com.kuaikuai.comic.provider/kktrack");

    /**
     * A banner's show and click are kept in kktrack and uploaded; once the server took them the
     * click is removed and the show is kept as done (for the duplicate check).
     */
    @Test
    public void uploadsAdShowsAndClicks() throws Exception {
        Banner banner = banner("req-upload");
        int before = reports("/v1/advertisement/client/stat");
        KKTracker.trackAdvEvent("show_advs", banner);
        KKTracker.trackAdvEvent("click_advs", banner);
        // The wait needs three things: the click has gone up, no row of this request is left at
        // status 0, and the show stays at status 1 (kept as done).
        waitFor("the ad tracks", () -> adReports("click_advs", "9002").contains("req-upload") && rows("c2 = 'req-upload' AND status = 0") == 0
                && rows("c2 = 'req-upload' AND track_key = 'show_advs' AND status = 1") == 1);
        assertEquals(0, rows("c2 = 'req-upload' AND track_key = 'click_advs'"));
        assertTrue(reports("/v1/advertisement/client/stat") > before);
        String stat = lastReport("/v1/advertisement/client/stat").get("stat_json").getAsString();
        assertTrue(stat, stat.contains("req-upload"));
    }

    /** The same show of the same request is kept once; an ad without a request id is not kept. */
    @Test
    public void keepsAShowOnceAndNeedsARequestId() throws Exception {
        // Each test uses its own request id so rows from other tests are not counted.
        Banner banner = banner("req-once");
        KKTracker.trackAdvEvent("show_advs", banner);
        waitFor("the show", () -> rows("c2 = 'req-once' AND status = 1") == 1);
        // A repeat of the same show for the same request must not add a row.
        KKTracker.trackAdvEvent("show_advs", banner);
        KKTracker.trackAdvEvent("click_advs", banner(null));
        // This click is a marker. Once it has gone up, the events before it are taken as handled,
        // so the test relies on events being handled in order.
        KKTracker.trackAdvEvent("click_advs", banner("req-once-last"));
        waitFor("the last click to go up", () -> lastReport("/v1/advertisement/client/stat")
                .get("stat_json").getAsString().contains("req-once-last"));
        assertEquals(1, rows("c2 = 'req-once'"));
        // A click whose request id is null must leave no row.
        assertEquals(0, rows("c2 IS NULL"));
    }

    /** The start prints no Umeng appkey error, and the trackers send the channel of the lc asset. */
    @Test
    public void startsWithTheUmengKeyAndSendsTheChannelOfLc() throws Exception {
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        // Autoflush keeps every line printed during the start in the buffer. The finally block
        // puts System.err back even if the start throws.
        System.setErr(new java.io.PrintStream(printed, true));
        try {
            launchToMain();
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("Appkey is null or empty"));
        // The channel is the first line of the lc asset.
        String lc = new java.io.BufferedReader(new java.io.InputStreamReader(app.getAssets().open("lc"))).readLine();
        assertEquals(lc, com.cyvetec.comic.manager.Client.getChannel(app));
        // flush sends the events held by the agent, so the wait does not depend on its own timing.
        KKTrackAgent.getInstance().flush(app);
        waitFor("the start event", () -> event("StartApp") != null);
        assertEquals(lc, event("StartApp").getAsJsonObject("properties").get("Channel").getAsString());
    }

    /** A tracked event (a push click) reaches the server when the agent flushes. */
    @Test
    public void sendsTrackedEvents() throws Exception {
        JsonObject payload = new JsonObject();
        // banner_info is a JSON string nested inside the payload. Its target_id 1001 must come
        // back as ComicID.
        payload.addProperty("banner_info", "{\"type\":3,\"target_id\":1001,\"target_title\":\"t\"}");
        app.sendBroadcast(new Intent(JPushInterface.g_2).putExtra(JPushInterface.w, payload.toString()));
        // Runs the receiver of the broadcast before the flush.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        KKTrackAgent.getInstance().flush(app);
        waitFor("the push click event", () -> event("ClickPushMessage") != null);
        assertEquals(1001, event("ClickPushMessage").getAsJsonObject("properties").get("ComicID").getAsInt());
    }

    /** The push setting goes to the server with its analytics event as sa_event. */
    @Test
    public void sendsTheEventOnTheCallThatCarriesIt() throws Exception {
        signIn();
        KKPushUtil.setPushSwitch(app, false);
        KKPushUtil.uploadPushSetting(app);
        waitFor("the profile update", () -> lastReport("/v1/account/update") != null);
        String saEvent = lastReport("/v1/account/update").get("sa_event").getAsString();
        // sa_event is URL-safe Base64 of the event's JSON.
        JsonObject event = new JsonParser().parse(new String(Base64.decode(saEvent, Base64.URL_SAFE))).getAsJsonObject();
        assertEquals("UpdatePush", event.get("event").getAsString());
        assertEquals("23", event.get("distinct_id").getAsString());
    }

    /** The time in the app is kept; after 30 s away, the next start sends it as OpenDuration. */
    @Test
    public void sendsTheSessionLength() throws Exception {
        // the session of an earlier test in this process ends, as MainActivity.onDestroy ends it
        KKTrackAgent.getInstance().onDestroy();
        // setup runs create, start and resume.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // A short stay makes the session length greater than zero.
        Thread.sleep(20);
        first.pause().stop();
        // 31 s on the main looper's clock is more than the 30 s away the next start needs to send
        // OpenDuration.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        first.destroy();
        start(MainActivity.class, new Intent(app, MainActivity.class));
        KKTrackAgent.getInstance().flush(app);
        waitFor("the session length", () -> event("OpenDuration") != null);
        assertTrue(event("OpenDuration").getAsJsonObject("properties").get("Duration").getAsLong() > 0);
    }

    private static Banner banner(String requestId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", 9002);
        json.addProperty("type", 3);
        json.addProperty("request_id", requestId);
        return new Gson().fromJson(json, Banner.class);
    }

    /**
     * try-with-resources closes the cursor even if getCount throws.
     */
    private int rows(String where) {
        try (Cursor cursor = app.getContentResolver().query(KKTRACK, null, where, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * The server's events build up across tests, so the last match, the newest, is returned.
     */
    private static JsonObject event(String name) {
        JsonObject found = null;
        for (JsonObject event : server.events()) {
            if (event.has("event") && name.equals(event.get("event").getAsString())) {
                found = event;
            }
        }
        return found;
    }
}
