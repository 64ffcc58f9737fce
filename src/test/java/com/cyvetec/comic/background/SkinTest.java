package com.cyvetec.comic.background;

import android.content.Intent;
import android.util.Base64;

import com.cyvetec.comic.rest.model.API.HomeNavigationResponse;
import com.cyvetec.comic.rest.model.API.LaunchBGDispatchResponse;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.ThreadPoolUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home tab-bar skin and the launch background come as packages signed by the real server.
 * The stand-in has no such package, so a kept skin is dropped; a package signed by anyone else is
 * refused.
 */
public class SkinTest extends BackgroundTest {

    /** With the stand-in, the skin and launch background kept from before are dropped at start. */
    @Test
    public void appliesNoPackageFromTheStandIn() throws Exception {
        // A kept version 3, not out of date, is seeded so the 0 and true checked at the end can
        // only come from this start.
        PreferencesStorageUtil.saveHomeNavigationResourceVersion(app, 3);
        PreferencesStorageUtil.saveHomeNavigationResourceOutOfDate(app, false);
        PreferencesStorageUtil.saveLaunchBgResourceVersion(app, 3);
        PreferencesStorageUtil.saveLaunchBgResourceOutOfDate(app, false);
        launch(launcherIntent());
        start(MainActivity.class, new Intent(app, MainActivity.class));
        // both fetches of this start run on the app's single background thread: what is queued after them runs once they are done
        java.util.concurrent.atomic.AtomicBoolean fetched = new java.util.concurrent.atomic.AtomicBoolean();
        // The single background thread runs tasks in order, so this marker runs only after both
        // fetches are done.
        ThreadPoolUtils.executeSingle(() -> fetched.set(true));
        waitFor("the start's fetches", fetched::get);
        assertEquals(0, PreferencesStorageUtil.getHomeNavigationResourceVersion(app));
        assertEquals(0, PreferencesStorageUtil.getLaunchBgResourceVersion(app));
        assertTrue(PreferencesStorageUtil.isHomeNavigationResourceOutOfDate(app));
        assertTrue(PreferencesStorageUtil.isLaunchBgResourceOutOfDate(app));
    }

    /** A package description signed with another key than the real server's is refused. */
    @Test
    public void refusesAPackageSignedByAnotherKey() throws Exception {
        KeyPair other = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, other.getPrivate());
        // The description itself is well formed, so a refusal can only come from the key it was
        // encrypted with.
        String secret = Base64.encodeToString(cipher.doFinal("{\"version\":9,\"icons\":\"http://127.0.0.1/x.zip\",\"md5\":\"0\"}"
                .getBytes("UTF-8")), Base64.NO_WRAP);
        JsonObject json = new JsonObject();
        json.addProperty("out_of_date", false);
        json.addProperty("data_secret", secret);
        // Both response types must refuse the same package.
        assertNull(new Gson().fromJson(json, HomeNavigationResponse.class).getResource());
        assertNull(new Gson().fromJson(json, LaunchBGDispatchResponse.class).getResource());
    }
}
