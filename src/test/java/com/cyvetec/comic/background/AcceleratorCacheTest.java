package com.cyvetec.comic.background;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.NetAcceleratorTracker;
import com.cyvetec.comic.cache.KKCacheManager;
import com.cyvetec.comic.db.model.CacheTaskModel;
import com.cyvetec.comic.db.model.ComicBriefModel;
import com.cyvetec.comic.manager.NetAcceleratorManager;
import com.cyvetec.comic.rest.model.API.ConfigResponse;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.view.CacheNetWorkDialog;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.UmengAnalyticsHelper;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network accelerator, configured by the online parameters (here from the Umeng stand-in's
 * local file; the vendors' SDKs are stand-ins that route nothing), and the smart offline cache.
 */
public class AcceleratorCacheTest extends BackgroundTest {
    /**
     * 86,400,000 ms; the L makes the product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * A host resolving outside its recorded addresses starts the first vendor's path (MCA);
     * slow requests afterwards switch to the other vendor (MAA).
     */
    @Test
    public void switchesVendorsOnHijackAndSlowRequests() throws Exception {
        NetAcceleratorManager manager = accelerate();
        // Twelve requests go as batches of 5, 5 and 2.
        slowRequests(12);
        waitFor("the switch to the other vendor", () -> manager.getCurrentType() == 1);
        assertEquals(0, manager.getLastType());
        // MCA, started first, read its config from the stand-in server; its detection measured the routed hosts: loopback only
        waitFor("the MCA config", () -> com.dalmeren.mca.config.DMcaSdkConfig.domainList.contains("127.0.0.1"));
        waitFor("the speed test", () -> !com.dalmeren.mca.DMcaSdk.getInstance().getSpeeds().isEmpty());
        // Only loopback was routed, so the speeds hold one host.
        assertEquals(java.util.Collections.singleton("127.0.0.1"), com.dalmeren.mca.DMcaSdk.getInstance().getSpeeds().keySet());
    }

    /**
     * With the accelerator on, a batch of more than ten request times makes the home tab's daily
     * load report the accelerator's result; each request's time is tracked for the day.
     */
    @Test
    public void reportsTheAcceleratorResultAfterTheDailyLoad() throws Exception {
        // the day's net times and the request-time batches from none, as a new process has them
        // (the requests of earlier tests in this JVM counted theirs)
        java.lang.reflect.Field lastTrackTime = UmengAnalyticsHelper.class.getDeclaredField("lastTrackTime");
        // The static last-track time, cleared so the day's times start from none.
        lastTrackTime.setAccessible(true);
        lastTrackTime.setLong(null, 0);
        PreferencesStorageUtil.writeLong("key_last_tack_count", 0);
        // A fresh tracker, so its request-time batches start empty.
        newProcessInstance(NetAcceleratorTracker.class);
        accelerate();
        // Eleven: one more than the ten a batch must exceed.
        slowRequests(11);
        assertTrue(PreferencesStorageUtil.readLongValue("key_last_tack_count") > 0);

        // Counted before, since events from earlier tests stay on the server.
        long before = events("AcceleratorResult");
        MainActivity main = launchToMain();
        tap(shown(main.getBottomTabLayout(), "首页"));
        // today's page (until 07:00 the page opened first is yesterday's)
        waitFor("the day tabs", () -> shown(main, "今天") != null);
        tap(shown(main, "今天"));
        waitFor("the accelerator result", () -> {
            // Flushed each round so queued events reach the server now rather than at the agent's
            // own upload.
            KKTrackAgent.getInstance().flush(app);
            return events("AcceleratorResult") > before;
        });
    }

    /**
     * The profile tab's cache button loads the images of today's followed comics, not older ones;
     * with too little memory it only says so.
     */
    @Test
    public void cachesTheDaysFollowedComics() throws Exception {
        // Clears followed comics left by earlier tests, so only the three below count.
        ComicBriefModel.deleteByCacheIndexAndCategory(true, ComicBriefModel.CATEGORY_SEVEN, 2);
        long now = System.currentTimeMillis();
        // the followed comics as the home tab keeps them
        brief(1001, now);
        brief(1003, now);
        // Two days old, so outside today's cache.
        brief(1005, now - 2 * DAY);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2 << 20 is 2,097,152 bytes, which the cache takes as too little.
        memory.availMem = 2L << 20;
        ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activities).setMemoryInfo(memory);
        KKCacheManager.getInstance().startCache(0);
        assertEquals(app.getString(R.string.cache_memory_not_enough), ShadowToast.getTextOfLatestToast());

        memory.availMem = 512L << 20;
        shadowOf(activities).setMemoryInfo(memory);
        KKCacheManager.getInstance().startCache(0);
        waitFor("the day's cache", () -> CacheTaskModel.isCached(now));
        CacheTaskModel task = CacheTaskModel.getByTime(now);
        // Only the two created today; 1005 is left out.
        assertEquals("[\"1001\",\"1003\"]", task.getCachedComicIds());
        assertEquals(2, task.getTotal());
        assertEquals(2, task.getProgress());
    }

    /** On mobile data the profile tab's 智能缓存 row asks first; the dialog's allow starts the cache, which runs to done. */
    @Test
    public void theCacheRowAsksOnMobileData() throws Exception {
        MainActivity main = profileTab();
        connect(ConnectivityManager.TYPE_MOBILE);
        tap(shown(main, "智能缓存"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CacheNetWorkDialog && dialog.isShowing());
        // Not yet selected: nothing is cached before the dialog's answer.
        assertFalse(main.findViewById(R.id.cache_task_status).isSelected());
        tap(shown(dialog.getWindow().getDecorView(), "用流量缓存"));
        waitFor("the cache to be done", () -> main.findViewById(R.id.cache_task_status).isSelected());
    }

    /**
     * A cache started on Wi-Fi from the profile tab pauses, with its toast, when the device switches
     * to mobile data; the events' network type follows the switch.
     */
    @Test
    public void switchingToMobileDataPausesAWifiCache() throws Exception {
        brief(1001, System.currentTimeMillis());
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        // Holds the cache's thread in its first status callback until the network has switched.
        Semaphore switched = new Semaphore(0);
        // the task stays running (status 1) until the network has switched
        KKCacheManager.UIListener listener = (status, progress, total) -> {
            statuses.add(status);
            // The listener runs on the cache's thread, so blocking only the first callback holds
            // the task there.
            if (statuses.size() == 1) {
                switched.acquireUninterruptibly();
            }
        };
        KKCacheManager.getInstance().addListener(listener);
        MainActivity main = profileTab();
        connect(ConnectivityManager.TYPE_WIFI);
        StableStatusModel events = (StableStatusModel) KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        // Read once; the later checks read this same object, whose fields follow the broadcast.
        assertEquals("WIFI", events.$network_type);
        tap(shown(main, "智能缓存"));
        waitFor("the cache to run", () -> statuses.contains(1));
        connect(ConnectivityManager.TYPE_MOBILE);
        // Released after the switch, so the task's next step finds mobile data.
        switched.release();
        waitFor("the pause", () -> statuses.contains(2));
        // Removed before the checks, so a failed check doesn't leave it on the singleton for later
        // tests.
        KKCacheManager.getInstance().removeListener(listener);
        assertEquals(app.getString(R.string.toast_pause_cache_mobile_network), ShadowToast.getTextOfLatestToast());
        assertEquals("Mobile", events.$network_type);
        assertFalse(events.$wifi);
    }

    /** The main screen on its 我的 tab, on a device with memory to spare for a cache. */
    private MainActivity profileTab() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512 << 20 is 536,870,912 bytes, enough for a cache.
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainActivity main = launchToMain();
        tap(shown(main.getBottomTabLayout(), "我的"));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The device's active network becomes one of that type, and the system says so. */
    private void connect(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Sends the broadcast a real switch brings, then runs the main looper so receivers have it
        // before return.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The accelerator as KKMHApp.onCreate starts it in a new process with online parameters that
     * turn it on: a host resolving outside its recorded addresses starts MCA; slow requests may
     * switch to MAA.
     */
    private NetAcceleratorManager accelerate() throws Exception {
        app.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
                .putString("isAcceleratorAllowed", "1")
                .putString("maaAcceleratorList", "all").putString("mcaAcceleratorList", "all")
                .putString("firstAcceleratorType", "2").putString("needSecondAccelerator", "1")
                .putString("thresholdWifi", "0").putString("thresholdData", "0")
                .putString("secondThresholdWifi", "1").putString("secondThresholdData", "1")
                .putString("ipMap", "{\"localhost\":\"10.0.0.1\"}").commit();
        // Drops the manager an earlier test made, so init reads these parameters.
        newProcessInstance(NetAcceleratorManager.class);
        NetAcceleratorManager manager = NetAcceleratorManager.getInstance();
        manager.init(app);
        waitFor("the hijack check", () -> manager.getCurrentType() == 2);
        assertEquals(1, manager.getLastType());
        return manager;
    }

    /** MCA's detection ends with the test, as with its process. */
    @After
    public void stopMca() {
        com.dalmeren.mca.DMcaSdk.a(app);
    }

    /** The singleton's next getInstance makes a new one, as in a new process (an earlier test's one outlives it in this JVM). */
    private static void newProcessInstance(Class<?> singleton) throws Exception {
        // Each singleton given here must keep itself in a static field named instance; otherwise
        // this throws NoSuchFieldException.
        java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Sends {@code n} API requests that are slow, as on a bad network (a loopback answer may take
     * under a millisecond, which the timings leave out): the server holds them on its state's lock,
     * five at a time (the client's most to one host), until they wait there, and 20 ms more.
     */
    private static void slowRequests(int n) throws Exception {
        // Batches of five; twelve requests give 5, 5 and 2.
        for (int sent = 0; sent < n; sent += 5) {
            int batch = Math.min(5, n - sent);
            AtomicInteger answered;
            // The server's handler threads block on this same monitor, so no request is answered
            // while it is held.
            synchronized (server) {
                answered = requests(batch);
                // Counts BLOCKED threads by the server's thread name, which must match exactly.
                waitFor("the requests held at the server", () -> Thread.getAllStackTraces().keySet().stream()
                        .filter(t -> t.getName().equals("api-stand-in") && t.getState() == Thread.State.BLOCKED).count() >= batch);
                // 20 ms more under the lock, so every request in the batch takes at least that
                // long.
                Thread.sleep(20);
            }
            // Every answer, success or failure, comes before the next batch, so no more than five
            // are ever held.
            waitFor("the requests answered", () -> answered.get() == batch);
        }
    }

    /** Sends {@code n} API requests; gives the count of those answered. */
    private static AtomicInteger requests(int n) {
        AtomicInteger answered = new AtomicInteger();
        for (int i = 0; i < n; i++) {
            // Both callbacks count, so a failed request can't stall the wait.
            KKMHApp.getRestClient().getConfig(new Callback<ConfigResponse>() {
                @Override
                public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                    answered.incrementAndGet();
                }

                @Override
                public void onFailure(Call<ConfigResponse> call, Throwable t) {
                    answered.incrementAndGet();
                }
            });
        }
        return answered;
    }

    private static void brief(long comicId, long createdAt) {
        ComicBriefModel brief = new ComicBriefModel(comicId);
        // The cover is served by the test server, so the cache loads it over loopback.
        brief.setCoverImageUrl(server.url() + "img/comic-" + comicId + ".png");
        brief.setCreatedAt(createdAt);
        // Category and data category as the home tab keeps followed comics, matching the delete at
        // the start of cachesTheDaysFollowedComics.
        brief.setCacheIndex(ComicBriefModel.CATEGORY_SEVEN);
        brief.setDataCategory(2);
        ComicBriefModel.save(true, brief);
    }
}
