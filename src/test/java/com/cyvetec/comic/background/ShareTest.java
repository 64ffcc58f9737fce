package com.cyvetec.comic.background;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.cyvetec.comic.R;
import com.cyvetec.comic.share.ShareManager;
import com.cyvetec.comic.ui.LaunchActivity;
import com.cyvetec.comic.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share (ShareManager through the ShareSDK stand-in, which shares nothing: the test goes as far as
 * the filled share and the server's share count) and the add-to-home-screen shortcut.
 */
public class ShareTest extends BackgroundTest {

    /** Sharing a comic to WeChat fills the share and tells the server about it. */
    @Test
    public void sharesAComic() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        int before = reports("/v1/comics/1001/shared");
        // With no cover, only the share itself is exercised.
        ShareManager.getInstance().share(main, info(null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.share_items)).getChildAt(1).performClick();
        // The second cell of share_items is the one this test clicks; the report path carries the
        // comic id 1001 from info.
        waitFor("the share report", () -> reports("/v1/comics/1001/shared") == before + 1);
        // The channel is reported as a string; "2" is the value for the cell clicked.
        assertEquals("2", lastReport("/v1/comics/1001/shared").get("channel").getAsString());
        // Picking a cell also closes the share dialog.
        assertFalse(dialog.isShowing());
    }

    /** The shortcut cell asks the launcher for a shortcut that opens the topic, with its cover. */
    @Test
    public void addsAShortcutToTheHomeScreen() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ShareManager.getInstance().share(main, info(server.url() + "img/topic-102.png"));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_items_fav)).getChildAt(0).performClick();
        waitFor("the shortcut", () -> shortcut() != null);
        Intent shortcut = shortcut();
        assertEquals("topic", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        // 102 is info.topicId; 0 is the default, which means the extra is missing.
        assertEquals(102L, open.getLongExtra("intent_key_topic_id", 0));
    }

    /** Without the topic's cover no shortcut is made, and the user is told. */
    @Test
    public void needsACoverForTheShortcut() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ShareManager.getInstance().share(main, info(null));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_items_fav)).getChildAt(0).performClick();
        // No wait here: the failure toast is already shown when the click returns.
        assertEquals(app.getString(R.string.share_2_short_cut_create_failed), ShadowToast.getTextOfLatestToast());
    }

    private static ShareManager.ShareInfo info(String verticalImageUrl) {
        // 1001 is the comic id that the share report path is built from.
        ShareManager.ShareInfo info = new ShareManager.ShareInfo("topic", "http://127.0.0.1/share/1001", null, 1001, "comic");
        info.topicId = 102;
        info.verticalImageUrl = verticalImageUrl;
        return info;
    }

    private Intent shortcut() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // The first launcher broadcast found is returned. Until one is sent, this returns
            // null, which is what the wait above polls for.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
