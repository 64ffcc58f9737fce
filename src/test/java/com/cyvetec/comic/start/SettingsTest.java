package com.cyvetec.comic.start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvetec.comic.AppTest;
import com.cyvetec.comic.manager.ImageQualityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the start reads: the server's config, and the image size by screen and low-traffic mode. */
public class SettingsTest extends AppTest {

    /** The server's timeline_polling_interval (60 s) sets the polling alarm's period. */
    @Test
    public void pollingFollowsTheServerConfig() throws Exception {
        launchToMain();
        // The server's 60 s becomes an alarm period of 60 000 ms.
        assertEquals(60_000, MainScreenTest.pollingAlarm().getIntervalMs());
    }

    /** The default 320 px screen takes the 480 band; on mobile data the low-traffic switch (on by default) asks for the light image. */
    @Test
    public void imagesFollowTheScreenAndLowTrafficMode() throws Exception {
        launchToMain();
        String url = server.url() + "img/cover-101.png";
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // On Wi-Fi only the width band is added.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(url + "-c.w480", ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.BANNER, url));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On mobile data, low-traffic mode appends ".l" to the band.
        assertEquals(url + "-c.w480.l", ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.BANNER, url));
    }
}
