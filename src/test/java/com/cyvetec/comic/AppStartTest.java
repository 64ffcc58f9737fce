package com.cyvetec.comic;

import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.util.PreferencesStorageUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start of the app as a launcher does it (README "Starting the app"): the application from
 * the manifest, the MAIN/LAUNCHER splash, then the main screen with the server's data, each
 * screen printed with the texts it shows.
 */
public class AppStartTest extends AppTest {

    @Test
    public void startsFromTheLauncher() throws Exception {
        // The launch count outlives each test, so this start may pass through the opening ad;
        // launchToMain takes either way.
        MainActivity main = launchToMain();
        // The first start opens the find tab with the server's recommendation sections.
        waitFor("the find tab's data", () -> texts(main).contains("人气推荐"));
        print(main);
    }

    /** KKMHApp.onCreate posts the activation; once the server took it, a later start posts none. */
    @Test
    public void activatesTheDeviceOnce() throws Exception {
        // The flag reads true until the activation has been taken, so waiting on it means the post
        // reached the server.
        waitFor("the activation", () -> !PreferencesStorageUtil.readBoolean("key_need_activate", true));
        int posted = reports("/v1/activate");
        assertTrue(posted > 0);
        Client.activate(RuntimeEnvironment.getApplication());
        // Gives a second post time to arrive; the count must stay the same.
        Thread.sleep(300);
        assertEquals(posted, reports("/v1/activate"));
    }
}
