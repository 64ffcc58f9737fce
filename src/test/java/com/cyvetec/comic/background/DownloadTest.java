package com.cyvetec.comic.background;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.WebView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.distribution.DistributionManager;
import com.cyvetec.comic.distribution.DownloaderService;
import com.cyvetec.comic.manager.WebEvent;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.WebViewActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads of app packages (DownloaderService over FileDownloader) from the stand-in server: the
 * upgrade's package and the apps a web page offers. Installing is as far as it goes: the package
 * installer is asked to open the checked file.
 */
public class DownloadTest extends BackgroundTest {

    /**
     * The host binds FileDownloader's service as the system would. The service and the app share
     * one process here, so one service serves all the tests; a connection made before (without a
     * service to bind) is dropped first, and the messages the service hands on in its process go
     * straight to the app's side (MessageSnapshotGate), as they would reach it in the app's process.
     */
    private static IBinder service;

    /**
     * The binding is registered before every test because each test's application is new. The
     * service instance itself is made only once.
     */
    @Before
    public void bindDownloadService() {
        if (service == null) {
            // An earlier connection attempt would otherwise stay in place and ignore the service
            // registered below.
            if (FileDownloader.getImpl().isServiceConnected()) {
                FileDownloader.getImpl().unBindService();
            }
            Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
            // The binder is taken from the service directly so it can be handed to the shadow for
            // bindService.
            service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
            // Messages from the service go straight to the app's side; without this no status
            // would reach the listeners.
            MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service);
    }

    /** The upgrade's package is fetched, its hash checked, and the installer is asked to open it. */
    @Test
    public void downloadsTheUpgradeAndChecksItsHash() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        String url = server.url() + "download/upgrade.apk";
        List<Integer> statuses = new ArrayList<>();
        DistributionManager.TaskListener listener = status -> statuses.add(status.status);
        DistributionManager.getInstance().addTaskListener(listener);
        // The expected hash is taken from what the server actually serves for this URL.
        DownloaderService.enqueueDownloadWithHash(main, url, "upgrade", md5(url));
        // The enqueue only records the service start; the service has to be run by hand.
        runDownloaderService();
        waitForDownload("the download", () -> statuses.contains(4));
        DistributionManager.getInstance().removeTaskListener(listener);
        Intent[] install = new Intent[1];
        // Later started activities are drained until the package installer's view intent is found.
        waitFor("the installer", () -> (install[0] = installIntent()) != null);
        assertTrue(install[0].getData().getPath().endsWith(".apk"));
    }

    /** A package whose hash is not the server's is not offered for installing. */
    @Test
    public void refusesAPackageWithAnotherHash() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        DownloaderService.enqueueDownloadWithHash(main, server.url() + "download/tampered.apk", "upgrade",
                "00000000000000000000000000000000");
        List<Integer> statuses = new ArrayList<>();
        DistributionManager.TaskListener listener = status -> statuses.add(status.status);
        DistributionManager.getInstance().addTaskListener(listener);
        runDownloaderService();
        waitForDownload("the hash check", () -> statuses.contains(7));
        // Nothing opened the installer after the failed check.
        assertNull(installIntent());
        DistributionManager.getInstance().removeTaskListener(listener);
    }

    /**
     * A web page (the profile tab's 商城) starts an app's download through the JS bridge and hears
     * its status: started (1), downloaded (3), installing (4).
     */
    @Test
    public void startsADownloadFromAWebPage() throws Exception {
        MainActivity main = launchToMain();
        tap(shown(main.getBottomTabLayout(), "我的"));
        // Let the tab switch finish before looking for the entry it shows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(shown(main, "商城"));
        WebViewActivity page = follow(main, WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.activity_webview);
        WebEvent bridge = (WebEvent) shadowOf(web).getJavascriptInterface(WebEvent.JAVASCRIPT_INTERFACE_NAME);
        String url = server.url() + "download/game.apk";
        // The listener is registered before the tasks run so the first status is not missed.
        bridge.registerTaskListener("{\"callBack\":\"onTask\"}");
        bridge.executeTasks("{\"tasks\":[{\"type\":0,\"appId\":77,\"pName\":\"com.example.game\",\"appHash\":\""
                + md5(url) + "\",\"notiTitle\":\"Game\",\"url\":\"" + url + "\"}]}");
        runDownloaderService();
        List<String> heard = new ArrayList<>();
        // Only the last loaded URL is visible, so each distinct callback is recorded as it
        // appears; intermediate ones may be overwritten before a poll sees them.
        waitForDownload("the page to hear it is installing", () -> {
            String last = shadowOf(web).getLastLoadedUrl();
            if (last.startsWith("javascript:onTask(") && !heard.contains(last)) {
                heard.add(last);
            }
            // The JSON is passed inside a JS string, so its quotes appear escaped: the URL
            // contains \"status\":4.
            return last.contains("\\\"status\\\":4");
        });
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> (install[0] = installIntent()) != null);
        // Only the first and last callbacks are asserted, since intermediate ones may be missed.
        assertTrue(heard.get(0), heard.get(0).contains("\\\"status\\\":1"));
        assertTrue(heard.get(heard.size() - 1), heard.get(heard.size() - 1).contains("\\\"status\\\":4"));

        bridge.checkAppStatus("{\"callBack\":\"onApps\",\"apps\":[{\"appId\":77,\"pName\":\"com.example.game\",\"versionCode\":1}]}");
        waitFor("the app's status", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onApps("));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\\\"appId\\\":77"));
    }

    /**
     * FileDownloader hands its results to the main thread with a short delay, so the main looper's
     * clock moves on with the time waited.
     */
    private static void waitForDownload(String what, Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 10 ms, about 10 seconds, before the assertion fails.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            // Real time passes for the download thread and looper time for the delayed main-thread
            // posts; both have to move on.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    private void runDownloaderService() {
        Intent started = null;
        // The last matching start is kept, so a test runs the request it enqueued most recently.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null && DownloaderService.class.getName().equals(intent.getComponent().getClassName())) {
                started = intent;
            }
        }
        assertTrue("the download service was not started", started != null);
        // Flags 0 and start id 1, as for the service's first start.
        Robolectric.buildService(DownloaderService.class, started).create().startCommand(0, 1);
    }

    private Intent installIntent() {
        // Each call takes a started activity off the queue, so intents that do not match are
        // dropped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && "application/vnd.android.package-archive".equals(intent.getType())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Reads the whole body and returns its MD5 as lowercase hex, two digits per byte: 16 bytes
     * give 32 characters.
     */
    private static String md5(String url) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes.toByteArray())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
