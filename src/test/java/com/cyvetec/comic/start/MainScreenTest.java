package com.cyvetec.comic.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvetec.comic.AppTest;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.manager.PriorityDialogManager;
import com.cyvetec.comic.manager.UpdateManager;
import com.cyvetec.comic.rest.model.VestUpgrade;
import com.cyvetec.comic.service.PollingService;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.fragment.MainTabCyvetecFragment;
import com.cyvetec.comic.ui.fragment.MainTabFeedFragment;
import com.cyvetec.comic.ui.fragment.MainTabFindFragment;
import com.cyvetec.comic.ui.fragment.MainTabProfileFragment;
import com.cyvetec.comic.ui.view.SmartCacheGuideDialog;
import com.cyvetec.comic.util.PreferencesStorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its four tabs, back, the unread badges and the order of its dialogs. */
public class MainScreenTest extends AppTest {

    /** The repeating alarm MainActivity sets for PollingService. */
    static ShadowAlarmManager.ScheduledAlarm pollingAlarm() {
        // Other alarms may be scheduled, so the polling one is picked by its saved intent's
        // action. The test fails when none matches.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("com.kuaikuai.comic.common.PollingService".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        throw new AssertionError("no polling alarm");
    }

    /**
     * Idling lets the tab's fragment transaction run before the caller inspects it.
     */
    private static void press(MainActivity main, int tab) {
        main.getBottomTabLayout().getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabShowsItsFragmentWithTheServersData() throws Exception {
        MainActivity main = launchToMain();
        // fragments[i] and shown[i] belong to tab i. The texts come from the server's data, which
        // may arrive after the tab shows, hence the wait.
        Class<?>[] fragments = {MainTabCyvetecFragment.class, MainTabFindFragment.class, MainTabFeedFragment.class, MainTabProfileFragment.class};
        String[] shown = {"第1话", "人气推荐", "今天的", "商城"};
        for (int i = 0; i < 4; i++) {
            press(main, i);
            Fragment fragment = main.getCurrentFragment();
            assertTrue("tab " + i, fragments[i].isInstance(fragment) && fragment.isVisible());
            String text = shown[i];
            waitFor(text, () -> texts(main).stream().anyMatch(t -> t.contains(text)));
        }
        print(main);
    }

    /**
     * At a first start the main screen's guide layer and the smart-cache guide show an image; a tap
     * hides the layer, and a tap on the guide's image closes it for good and opens the profile
     * tab's cache guide, which a tap hides.
     */
    @Test
    public void guidesShowAnImageAndCloseOnTap() throws Exception {
        MainActivity main = launchToMain();
        View layer = main.findViewById(R.id.guide_data_category_main_layout);
        assertTrue(layer.isShown());
        // An intrinsic width above 0 means a real image was loaded, not just an empty drawable.
        assertTrue(((ImageView) main.findViewById(R.id.guide_data_category_image)).getDrawable().getIntrinsicWidth() > 0);
        layer.performClick();
        assertFalse(layer.isShown());

        waitFor("the cache guide", () -> ShadowDialog.getLatestDialog() instanceof SmartCacheGuideDialog);
        Dialog guide = ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) guide.findViewById(R.id.cache_guide_image);
        assertTrue(guide.isShowing() && image.getDrawable().getIntrinsicWidth() > 0);
        image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isShowing());
        // Stored, so the guide stays closed at later starts.
        assertTrue(PreferencesStorageUtil.isSmartCacheGuideShowed(main));
        assertTrue(main.getCurrentFragment() instanceof MainTabProfileFragment);
        ImageView profileGuide = (ImageView) main.findViewById(R.id.cache_guide_layout_bottom);
        assertTrue(profileGuide.isShown() && profileGuide.getDrawable() != null);
        profileGuide.performClick();
        assertFalse(profileGuide.isShown());
    }

    @Test
    public void backTwiceWithinTheIntervalLeaves() throws Exception {
        MainActivity main = launchToMain();
        main.onBackPressed();
        // The first back only shows the exit toast.
        assertEquals(main.getString(R.string.toast_app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Signed in, the polling alarm MainActivity sets runs the service; the tab dots follow the counts it brings. */
    @Test
    public void unreadBadgesFollowThePollingCounts() throws Exception {
        // Polling brings unread counts only when signed in.
        signIn();
        MainActivity main = launchToMain();
        List<UnReadManager.Type> changed = new ArrayList<>();
        UnReadManager.UnReadChangeListener listener = changed::add;
        UnReadManager counts = UnReadManager.getInstance();
        // UnReadManager is a singleton that outlives the test, so the listener is removed once the
        // wait ends.
        counts.addListener(listener);
        // The intent is taken from the scheduled alarm, so the service runs with what MainActivity
        // set. startCommand(0, 1) passes flags 0 and start id 1.
        Intent polling = shadowOf(pollingAlarm().operation).getSavedIntent();
        Robolectric.buildIntentService(PollingService.class, polling).create().startCommand(0, 1);
        waitFor("the reply count", () -> changed.contains(UnReadManager.Type.COMMENT_REPLY));
        counts.removeListener(listener);
        // Tab 0's dot follows subscribed comics; tab 3's follows replies or notifications.
        assertEquals(counts.getSubscribeComicCount() > 0, dot(main, 0).getVisibility() == View.VISIBLE);
        assertEquals(counts.getCommentReplyCount() > 0 || counts.getNotiCount() > 0, dot(main, 3).getVisibility() == View.VISIBLE);
    }

    private static View dot(MainActivity main, int tab) {
        // The dot is child 1 of the tab's view.
        return ((ViewGroup) main.getBottomTabLayout().getChildAt(tab)).getChildAt(1);
    }

    /**
     * The queue shows one dialog at a time; waiting ones come by priority, the update before the ad.
     * An update that can no longer show (its screen is closing) gives its turn on; the stand-in
     * signs no upgrade, so it is asked for as a signed answer would ask for it.
     */
    @Test
    public void queuedDialogsComeInTheirOrder() throws Exception {
        List<PriorityDialogManager.TYPE> shown = new ArrayList<>();
        PriorityDialogManager queue = PriorityDialogManager.getInstance();
        // Enqueued as cache guide, pop-up ad, update. The first shows at once and the other two
        // wait.
        for (PriorityDialogManager.TYPE type : new PriorityDialogManager.TYPE[]{PriorityDialogManager.TYPE.CACHE_GUIDE,
                PriorityDialogManager.TYPE.POP_ADS, PriorityDialogManager.TYPE.APP_UPDATE}) {
            queue.enqueue(type, () -> shown.add(type));
        }
        // Each remove ends the dialog on show. The update comes next though it was queued after
        // the ad, because waiting dialogs go by priority.
        queue.remove(PriorityDialogManager.TYPE.CACHE_GUIDE);
        queue.remove(PriorityDialogManager.TYPE.APP_UPDATE);
        queue.remove(PriorityDialogManager.TYPE.POP_ADS);
        assertEquals("[CACHE_GUIDE, APP_UPDATE, POP_ADS]", shown.toString());
        Method update = UpdateManager.class.getDeclaredMethod("showUpdateDialog", Activity.class, UpdateManager.UpdateViewData.class, boolean.class);
        update.setAccessible(true);
        // Finished before the call, so the update dialog cannot show on it.
        Activity closing = Robolectric.buildActivity(Activity.class).setup().get();
        closing.finish();
        // The method is static, hence the null target. The default VestUpgrade asks for the update
        // as a signed answer would.
        update.invoke(null, closing, new VestUpgrade(), false);
        // The ad shows at once, so the update did not keep its turn.
        queue.enqueue(PriorityDialogManager.TYPE.POP_ADS, () -> shown.add(PriorityDialogManager.TYPE.POP_ADS));
        queue.remove(PriorityDialogManager.TYPE.POP_ADS);
        assertEquals("[CACHE_GUIDE, APP_UPDATE, POP_ADS, POP_ADS]", shown.toString());
    }
}
