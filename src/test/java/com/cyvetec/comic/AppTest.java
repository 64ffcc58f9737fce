package com.cyvetec.comic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.comic.ui.AdvertisementActivity;
import com.cyvetec.comic.ui.LaunchActivity;
import com.cyvetec.comic.ui.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the stand-in API server on loopback (one per sandbox, started
 * before the application is created), the launcher intent, following startActivity calls, and
 * waiting for the network with the main looper idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Static, so the server starts once and the URL properties are set before any test's
        // application reads them.
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = ApiServer.start(0);
            System.setProperty("kk.api.url", server.url());
            System.setProperty("kk.track.url", server.trackUrl());
            System.setProperty("dmca.config.url", server.dmcaConfigUrl());
        }
    }

    /** The intent a launcher sends for the app's MAIN/LAUNCHER entry. */
    protected static Intent launcherIntent() {
        return resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The intent aimed, as the system does it, at the app's activity whose manifest filter takes it. */
    protected static Intent resolve(Intent intent) {
        // Limiting the match to the app's package keeps other packages' activities out.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent, info);
        // An explicit component, as the system makes it; follow compares this class name.
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    protected static LaunchActivity launch(Intent intent) {
        return start(LaunchActivity.class, intent);
    }

    /** The start from the launcher, through the splash, to the main screen. */
    protected static MainActivity launchToMain() throws Exception {
        return launchToMain(launcherIntent());
    }

    /**
     * Launches with the intent and goes on to the main screen, skipping the opening ad when there
     * is one (the server has one from the second launch on; the launch count outlives a test, as
     * the app's static state does).
     */
    protected static MainActivity launchToMain(Intent intent) throws Exception {
        LaunchActivity splash = launch(intent);
        print(splash);
        // peek, not get, so the started intent stays for follow to take.
        waitFor("the splash to end", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity from = splash;
        if (shadowOf(splash).peekNextStartedActivity().getComponent().getClassName().equals(AdvertisementActivity.class.getName())) {
            from = follow(splash, AdvertisementActivity.class);
            print(from);
            from.findViewById(R.id.skip_button).performClick();
        }
        return follow(from, MainActivity.class);
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Newest first, so teardown ends the last started activity first.
        started.add(0, controller);
        return controller.setup().get();
    }

    /** The controller the test drives the activity's lifecycle with. */
    protected static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException(activity + " was not started by the test");
    }

    /**
     * Closes the dialogs still shown (with back, as a user does, so they leave the app's dialog
     * queue) and ends the activities of the test, as the end of the process would, so their
     * listeners go.
     */
    @After
    public void endActivities() {
        // Five rounds, as running the looper after a back can show the next queued dialog.
        for (int i = 0; i < 5; i++) {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    dialog.onBackPressed();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ActivityController<?> controller : started) {
            // Activities already destroyed, by finishing or by the test, are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The list is static; left filled, the next test would tear down this one's activities
        // again.
        started.clear();
    }

    /** Starts the activity that {@code from} asked for last, as the system would, after checking its class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // get, not peek: the intent is taken, so each started activity can be followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds (the
     * network answers on other threads).
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A 10 s deadline on nanoTime, which the wall clock's jumps don't move; each round idles
        // 20 ms of looper time and sleeps 20 ms, so the looper's clock keeps pace with replies
        // from other threads.
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
        }
        // Fails with the awaited thing named rather than returning quietly.
        fail("timed out waiting for " + what);
    }

    /** Signs the test user (13800138000 / 123456) in from the launcher, through the login screen; gives the main screen, on its 我的 tab. */
    protected static MainActivity signIn() throws Exception {
        MainActivity main = launchToMain();
        com.cyvetec.comic.account.LoginActivity login = loginScreen(main);
        ((TextView) login.findViewById(com.cyvetec.comic.R.id.activity_login_account)).setText("13800138000");
        ((TextView) login.findViewById(com.cyvetec.comic.R.id.activity_login_pwd)).setText("123456");
        login.findViewById(com.cyvetec.comic.R.id.login_btn).performClick();
        waitFor("the sign-in", () -> com.cyvetec.comic.util.UserUtil.isLoggedIn(login));
        return main;
    }

    /** The login screen, opened by the 登录/注册 row of the main screen's 我的 tab. */
    protected static com.cyvetec.comic.account.LoginActivity loginScreen(MainActivity main) {
        tap(shown(main.getBottomTabLayout(), "我的"));
        // The tab's page must be in place before its row is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        tap(shown(main, "登录/注册"));
        return follow(main, com.cyvetec.comic.account.LoginActivity.class);
    }

    /**
     * Holds the app's single background thread (ThreadPoolUtils.executeSingle, where uploads start)
     * until the latch is counted down, as a slow task before them would.
     */
    protected static java.util.concurrent.CountDownLatch holdSingleThread() {
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        // The single thread stays parked until the latch is counted down; a test that never does
        // leaves every later single-thread task waiting.
        com.cyvetec.comic.util.ThreadPoolUtils.executeSingle(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                // Runnable can't throw a checked exception, so an interrupt is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        return held;
    }

    protected static int reports(String path) {
        int n = 0;
        for (com.google.gson.JsonObject report : server.reports()) {
            // Every kept report needs a path; one without would throw here.
            if (path.equals(report.get("path").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** The last report the server kept for the path, or null. */
    protected static com.google.gson.JsonObject lastReport(String path) {
        com.google.gson.JsonObject last = null;
        for (com.google.gson.JsonObject report : server.reports()) {
            if (path.equals(report.get("path").getAsString())) {
                last = report;
            }
        }
        return last;
    }

    /** The number of analytics events of that name the server received. */
    protected static long events(String name) {
        // Events with no event field are skipped.
        return server.events().stream().filter(e -> e.has("event") && name.equals(e.get("event").getAsString())).count();
    }

    /** The shown text view whose text contains {@code text}, or null. */
    protected static TextView shown(View root, String text) {
        // Typed text in EditTexts never matches; isShown also needs every ancestor visible.
        if (root instanceof TextView && !(root instanceof android.widget.EditText) && root.isShown()
                && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth first, so the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** The list of the shown page of that class, looked for through the child fragments too. */
    protected static android.support.v7.widget.RecyclerView shownList(android.support.v4.app.FragmentManager manager, Class<?> type) {
        // getFragments can give null here, taken as no fragments.
        for (android.support.v4.app.Fragment f : manager.getFragments() == null ? new ArrayList<android.support.v4.app.Fragment>() : manager.getFragments()) {
            // The user-visible hint picks the page a pager shows over its neighbours.
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) {
                return (android.support.v7.widget.RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
            // Null entries and fragments not added are not searched further.
            android.support.v7.widget.RecyclerView inner = f == null || !f.isAdded() ? null : shownList(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The shown texts under a view, in layout order. */
    protected static java.util.List<String> textsOf(View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Unlike shown, EditTexts are listed here; empty texts add nothing.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the view: the nearest view from it upwards that takes clicks. */
    protected static void tap(View view) {
        // Climbs to the first view with a click listener; if none has one, the root gets the
        // click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The request ids of the ad's entries in the list (show_advs, click_advs) of the ad stat reports. */
    protected static java.util.Set<String> adReports(String list, String advId) {
        // A set: an ad reported twice under one request id counts once.
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (com.google.gson.JsonObject report : server.reports()) {
            if (report.has("stat_json")) {
                // stat_json is JSON kept as a string, so it is parsed again here.
                com.google.gson.JsonElement entries = new com.google.gson.JsonParser().parse(report.get("stat_json").getAsString()).getAsJsonObject().get(list);
                // A value that isn't an array counts as no entries.
                for (com.google.gson.JsonElement entry : entries.isJsonArray() ? entries.getAsJsonArray() : new com.google.gson.JsonArray()) {
                    if (advId.equals(entry.getAsJsonObject().get("advIdText").getAsString())) {
                        ids.add(entry.getAsJsonObject().get("reqIdText").getAsString());
                    }
                }
            }
        }
        return ids;
    }

    /** Prints what the screen shows. */
    protected static void print(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + " shows " + texts(activity));
    }

    /** The texts of the shown text views of the activity's window, in layout order. */
    protected static List<String> texts(Activity activity) {
        return textsOf(activity.getWindow().getDecorView());
    }
}
