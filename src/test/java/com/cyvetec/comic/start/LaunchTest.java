package com.cyvetec.comic.start;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.cyvetec.comic.AppTest;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.ads.AdvertisementManager;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.LaunchActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The splash: launch count, the wait, and the extras it hands on. */
public class LaunchTest extends AppTest {

    /**
     * The splash waits 1200 ms when offline: nothing has started at 1199 ms, and the main screen
     * comes at 1200.
     */
    @Test
    public void offlineGoesToMainAfterTheFixedWait() {
        Context app = RuntimeEnvironment.getApplication();
        // No active network means offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int launches = AdvertisementManager.getLaunchCount();
        long start = SystemClock.uptimeMillis();
        LaunchActivity splash = launch(launcherIntent());
        assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        // The launch count rises even when offline.
        assertEquals(launches + 1, AdvertisementManager.getLaunchCount());
        // Measured from before launch(), since the launch itself may already have moved the clock.
        // This idles to exactly 1199 ms after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1199 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        follow(splash, MainActivity.class);
    }

    /**
     * Links and a topic shortcut reach their screens, also past the opening ad of the later
     * launches; an id too long for a long goes on to the main screen alone.
     */
    @Test
    public void deepLinksAndShortcutsReachTheirScreens() throws Exception {
        MainActivity main = launchToMain(link("cyvetec://topic?id=101"));
        assertEquals(101, follow(main, TopicDetailActivity.class).getIntent().getLongExtra("topic_id", 0));
        main = launchToMain(link("cyvetec://comic?id=1008"));
        assertEquals(1008, follow(main, ComicDetailActivity.class).getIntent().getLongExtra("comic_id", 0));
        // A launcher intent can carry the topic id as a long extra instead of a link.
        main = launchToMain(launcherIntent().putExtra("intent_key_topic_id", 107L));
        assertEquals(107, follow(main, TopicDetailActivity.class).getIntent().getLongExtra("topic_id", 0));
        // 20 digits is more than Long.MAX_VALUE (19 digits), so the id cannot be read and only the
        // main screen opens.
        main = launchToMain(link("cyvetec://topic?id=99999999999999999999"));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /**
     * Adds the browsable category a browser sends with a link, then resolves the intent.
     */
    private static Intent link(String uri) {
        return resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE));
    }
}
