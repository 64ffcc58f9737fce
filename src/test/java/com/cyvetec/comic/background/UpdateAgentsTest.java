package com.cyvetec.comic.background;

import android.app.Activity;
import android.content.Intent;

import com.cyvetec.comic.manager.UpdateManager;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.WebViewActivity;
import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.lorvatec.monitor.service.MonitorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upgrade check, and the vendored agents started by the application and told about each
 * activity.
 */
public class UpdateAgentsTest extends BackgroundTest {

    /**
     * The settings' update check asks the server; the stand-in's answer carries no payload signed
     * with the upgrade key (only the real server has it), so the check ends with nothing to offer.
     * A check whose screen closed before the answer ends all the same, so later ones run.
     */
    @Test
    public void checksForAnUpgrade() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // This screen is finished before the check starts, to cover an answer that arrives after
        // its screen has closed.
        Activity closing = Robolectric.buildActivity(Activity.class).setup().get();
        closing.finish();
        List<Integer> statuses = new ArrayList<>();
        // The listener records statuses in the order they arrive; statuses.get(0) is the first one
        // of a check.
        UpdateManager.setProgressListener(statuses::add);
        // a check still running (3) is waited out; the closing screen's check must not stay running
        for (Activity screen : new Activity[]{closing, main}) {
            // Retries until a check really starts (first status 1), not one that finds an earlier
            // check still running.
            waitFor("a check that runs", () -> {
                statuses.clear();
                UpdateManager.startUpdate(screen, true, false);
                return statuses.get(0) == 1;
            });
        }
        // Waits until the last started check has ended.
        waitFor("the check", () -> statuses.contains(6));
        assertEquals(Integer.valueOf(1), statuses.get(0));
        // Cleared so later tests do not feed this list.
        UpdateManager.setProgressListener(null);
    }

    /** Going to the background, after the agent's upload interval, runs the APM agent's upload for it (AgentImpl.onAppPaused). */
    @Test
    public void goingToTheBackgroundRunsTheAgentsUpload() throws Exception {
        // The agent's start as KKMHApp.onCreate makes it in a new process (its config is one for
        // the JVM and stays active from the first start, so a later application's agent is not started).
        com.welvilio.agent.android.AgentConfig.getInstance().setActive(false);
        com.welvilio.agent.android.Welvilio.withApplicationToken("").withChannelId(com.cyvetec.comic.manager.Client.channel).start(app);
        MainActivity main = launchToMain();
        // The agent starts on its own init thread; the pause below is only meaningful once that
        // thread has ended.
        waitFor("the agent's start", () -> welvilio.com.welvilio.agent.android.AgentImpl.getInstance().getInitThread().getState() == Thread.State.TERMINATED);
        // Idles 61 s so the agent's upload interval has passed before the pause.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Clearing the log makes only the pause's log lines count.
        ShadowLog.clear();
        controller(main).pause().stop();
        waitFor("the background upload", () -> ShadowLog.getLogsForTag("Welvilio").stream().anyMatch(log -> log.msg.equals("UPLOAD_BACKGROUND")));
    }

    /** The agents follow the activities' lifecycle, also after 30 s in the background, without throwing. */
    @Test
    public void agentsFollowTheActivities() throws Exception {
        Intent monitor = null;
        // The last started MonitorService intent is kept and replayed below with startId 1.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null && MonitorService.class.getName().equals(started.getComponent().getClassName())) {
                monitor = started;
            }
        }
        assertTrue("the monitor service was not started", monitor != null);
        Robolectric.buildService(MonitorService.class, monitor).create().startCommand(0, 1).destroy();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.INTENT_EXTRA_URL, server.url() + "page"));
        // Order matters: main pauses and web opens on top. Web then goes to the background for 31
        // s before main resumes.
        main.pause();
        web.setup();
        web.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        main.resume();
        web.destroy();
        main.pause().stop().destroy();
        LorvatecMonitorAgent.getInstance().onKillProcess();
        // Runs what is still posted to the main looper, so anything thrown there fails this test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
