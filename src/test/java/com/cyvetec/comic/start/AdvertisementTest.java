package com.cyvetec.comic.start;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.comic.AppTest;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.ads.AdvertisementManager;
import com.cyvetec.comic.ui.AdvertisementActivity;
import com.cyvetec.comic.ui.LaunchActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.TopicDetailActivity;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.ui.fragment.FindTopicFragment;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.view.PopADSDialog;
import com.cyvetec.comic.util.PreferencesStorageUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The opening ad (from the second launch on; the server serves none on the first) and the awake ad. */
public class AdvertisementTest extends AppTest {

    /**
     * The server serves no opening ad at the first launch, so a count of 0 is first spent on a
     * plain launch; the splash after it is then a second launch.
     */
    private static AdvertisementActivity openingAd() throws Exception {
        if (AdvertisementManager.getLaunchCount() == 0) {
            launchToMain();
        }
        LaunchActivity splash = launch(launcherIntent());
        // The splash starts its next screen only when its wait ends, so this polls for it before
        // following.
        waitFor("the splash to end", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash, AdvertisementActivity.class);
    }

    /**
     * Counts every matching report the server holds, earlier tests' included. A report without the
     * list field does not count.
     */
    private static long reported(String list, String entry) {
        return server.reports().stream().filter(r -> r.has(list) && r.get(list).getAsString().contains(entry)).count();
    }

    @Test
    public void countsDownToTheMainScreenAndReportsTheShow() throws Exception {
        AdvertisementActivity ad = openingAd();
        TextView skip = (TextView) ad.findViewById(R.id.skip_button);
        // The skip button counts down from 3. Each second of main-looper time takes one off, and
        // the third second leads on to the main screen.
        assertEquals("3 跳过", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 跳过", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        follow(ad, MainActivity.class);
        // The show report is uploaded off the main thread, so it is polled for rather than
        // asserted at once.
        waitFor("the show report", () -> reported("show_advs", "9001:") > 0);
    }

    /**
     * A click opens what the ad says and is reported, also when the show's upload answers between
     * the click and the click's upload.
     */
    @Test
    public void aClickOpensWhatTheAdSaysAndIsReported() throws Exception {
        String path = "/v1/advertisement/opening/upload";
        // Counted before the ad, so the loop below sees the show's upload as one request more on
        // this path.
        int uploads = reports(path);
        // Taken before acting, because reported() also counts clicks from earlier tests.
        long clicks = reported("click_advs", "9001:");
        CountDownLatch showUpload = holdSingleThread();
        AdvertisementActivity ad = openingAd();
        ImageView image = (ImageView) ad.findViewById(R.id.advertisement_image);
        waitFor("the ad image", () -> image.getDrawable() != null);
        // Held before the show's upload is let go, so the click's upload stays back until the
        // show's answer has been handled.
        CountDownLatch clickUpload = holdSingleThread();
        showUpload.countDown();
        // Gives up after 500 × 10 ms = 5 s without failing, and stops as soon as the count on the
        // path rises.
        for (int i = 0; i < 500 && reports(path) == uploads; i++) {
            Thread.sleep(10); // the show's upload reaches the server; its answer waits for the main thread
        }
        // The click lands while the show's answer still waits for the main thread, which is the
        // order this test is about.
        image.performClick();
        assertEquals(101, follow(ad, TopicDetailActivity.class).getIntent().getLongExtra("topic_id", 0));
        follow(ad, MainActivity.class);
        assertTrue(ad.isFinishing());
        // The stored show upload info is emptied once the show's upload has answered. Only then is
        // the click's upload let go.
        waitFor("the show's upload answered", () -> PreferencesStorageUtil.readString("show_advs_opening_upload_info", "").isEmpty());
        clickUpload.countDown();
        waitFor("the click report", () -> reported("click_advs", "9001:") > clicks);
    }

    /** Back after 40 minutes away: the awake ad shows over the main screen and skipping returns to it. */
    @Test
    public void awakeAdAfterTimeAway() throws Exception {
        MainActivity main = launchToMain();
        // Stopping before the clock jump and restarting after it makes the app see a return from
        // the background.
        controller(main).pause().stop();
        // 41 minutes, just past the 40 minutes away that the awake ad needs.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(41));
        controller(main).restart().resume();
        waitFor("the awake ad", () -> shadowOf(main).peekNextStartedActivity() != null);
        AdvertisementActivity ad = follow(main, AdvertisementActivity.class);
        ad.findViewById(R.id.skip_button).performClick();
        assertTrue(ad.isFinishing());
        // Skipping only finishes the ad. It starts no new screen, so the main screen beneath shows
        // again.
        assertNull(shadowOf(ad).peekNextStartedActivity());
    }

    /** A web ad (the find tab's one-image section) opens its page, whose landing reaches the ad stat. */
    @Test
    public void aWebAdReportsItsLandingPage() throws Exception {
        // Landing reports already on the server, so only a new one can pass the final wait.
        java.util.Set<String> earlier = adReports("landing_advs", "9005");
        MainActivity main = launchToMain();
        // Tab 1 is the find tab.
        main.getBottomTabLayout().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView sections = shownList(main.getSupportFragmentManager(), FindTopicFragment.class);
        waitFor("the web ad's section", () -> {
            // Position 5 is the web ad's section. RecyclerView gives view holders only for
            // laid-out rows, so each try measures and lays the list out at 720 × 1280, as the
            // section data may come later.
            sections.scrollToPosition(5);
            sections.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            sections.layout(0, 0, 720, 1280);
            return sections.findViewHolderForAdapterPosition(5) != null;
        });
        sections.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.new_topic_top).performClick();
        assertEquals("http://www.comics.example/event/summer.html", follow(main, WebViewActivity.class).getIntent().getStringExtra(WebViewActivity.INTENT_EXTRA_URL));
        waitFor("the landing report", () -> !earlier.containsAll(adReports("landing_advs", "9005")));
    }

    /**
     * Runs 50 rounds of 20 ms real sleep and 20 ms looper time (1 s of each) so background loads
     * can post their dialogs, then gives the first dialog still showing, or null.
     */
    private static android.app.Dialog shownDialog() throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** The pop-up ad: none at the first two starts (past the cache guide), then at the third, and its click opens the comic it names. */
    @Test
    public void popAdFromTheThirdStart() throws Exception {
        // the ad not yet shown on this device (the app's cached preferences outlive a test)
        PreferencesStorageUtil.writeLong("key_ads_id", -1);
        // Starts 1 and 2: the cache guide comes first, back closes it, and no pop-up ad follows.
        for (int start = 1; start < 3; start++) {
            MainActivity main = launchToMain();
            shownDialog().onBackPressed();
            assertNull(shownDialog());
            // The first back only warns; the second, within the interval, finishes the screen.
            main.onBackPressed();
            main.onBackPressed();
            assertTrue(main.isFinishing());
            // Destroyed so that the next launch is a new start.
            controller(main).pause().stop().destroy();
        }
        MainActivity main = launchToMain();
        shownDialog().onBackPressed();
        android.app.Dialog pop = shownDialog();
        assertTrue(pop instanceof PopADSDialog);
        pop.findViewById(R.id.ads_image).performClick();
        assertEquals(1008, follow(main, ComicDetailActivity.class).getIntent().getLongExtra(ComicDetailActivity.INTENT_EXTRA_COMIC_ID, 0));
    }
}
