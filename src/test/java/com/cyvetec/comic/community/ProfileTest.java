package com.cyvetec.comic.community;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.db.model.TopicModel;
import com.cyvetec.comic.network.NetConstants;
import com.cyvetec.comic.push.KKPushUtil;
import com.cyvetec.comic.ui.AboutActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.MoreActivity;
import com.cyvetec.comic.ui.MyMsgActivity;
import com.cyvetec.comic.ui.TopicHistoryActivity;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.ui.fragment.FavAuthorListFragment;
import com.cyvetec.comic.ui.fragment.FavComicListFragment;
import com.cyvetec.comic.ui.fragment.FavTopicAndAuthorFragment;
import com.cyvetec.comic.ui.fragment.FavTopicListFragment;
import com.cyvetec.comic.ui.fragment.FeedbackFragment;
import com.cyvetec.comic.ui.fragment.MessageCommentFragment;
import com.cyvetec.comic.ui.fragment.MessageNotiFragment;
import com.cyvetec.comic.ui.fragment.MoreFragment;
import com.cyvetec.comic.ui.fragment.PayTypeFragment;
import com.cyvetec.comic.util.PreferencesStorageUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab and what it opens: favourites, follows, history, messages, settings. */
public class ProfileTest extends CommunityTest {

    /** The fragment of that class in the activity, looked for through the child fragments too. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Pending fragment transactions run on the main looper, so it is idled before the search
        // or a fragment just added would be missed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        T found = find(activity.getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getClass().getSimpleName());
        }
        return found;
    }

    /**
     * Depth first: a fragment is matched before its children, and the first match in list order
     * wins. A null list or null entry is skipped; no match gives null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        if (fragments == null) {
            return null;
        }
        for (Fragment f : fragments) {
            if (f == null) {
                continue;
            }
            if (type.isInstance(f)) {
                return (T) f;
            }
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Needs the fragment's view already created and holding a RecyclerView with that id.
     */
    static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
    }

    /** Long-presses the row at position and confirms the dialog that asks. */
    static void longPressAndConfirm(RecyclerView list, int position) {
        // The position is a child index among the rows laid out, not an adapter position, so only
        // rows on screen can be pressed. The looper is idled so the confirm dialog shows before it
        // is fetched.
        list.getChildAt(position).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the tab at index of the activity's tab strip; gives the tab. */
    static android.widget.TextView tapTab(android.app.Activity activity, int strip, int index) {
        // The strip's first child holds the tabs, so index counts tabs. The looper is idled so the
        // switch the tap starts takes effect.
        View tab = ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(strip)).getChildAt(0)).getChildAt(index);
        tab.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (android.widget.TextView) tab;
    }

    static MainActivity profileTab() throws Exception {
        MainActivity main = main();
        tab(main, 3);
        return main;
    }

    /**
     * Each row shows its word; signed out the name row says 登录/注册 over a placeholder avatar and
     * opens the login, as do the rows that need an account; signed in the name shows and each row
     * opens its screen.
     */
    @Test
    public void theRowsOpenTheirScreens() throws Exception {
        MainActivity main = profileTab();
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("登录/注册", "我的消息", "关注", "收藏", "浏览历史", "智能缓存", "设置")));
        assertNotNull(main.findViewById(R.id.profile_login_avatar).getBackground());
        // getNextStartedActivity takes the intent off the queue, so each of the three checks sees
        // the activity its own tap started.
        main.findViewById(R.id.profile_login_name).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fav_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.profile_news).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // The profile refreshes after sign-in asynchronously, so the name is waited for.
        waitFor("the signed-in name", () -> texts(main).contains("测试读者"));
        main.findViewById(R.id.fav_layout).performClick();
        fragment(follow(main, MoreActivity.class), FavComicListFragment.class);
        main.findViewById(R.id.attention_layout).performClick();
        fragment(follow(main, MoreActivity.class), FavTopicAndAuthorFragment.class);
        main.findViewById(R.id.setup_layout).performClick();
        MoreActivity settings = follow(main, MoreActivity.class);
        fragment(settings, MoreFragment.class);
        assertTrue(texts(settings).contains(settings.getString(R.string.settings)));
        main.findViewById(R.id.topic_history).performClick();
        follow(main, TopicHistoryActivity.class);
        main.findViewById(R.id.profile_news).performClick();
        follow(main, MyMsgActivity.class);
    }

    /** Favourite comics: the server's list, and a long press deletes one. */
    @Test
    public void favouriteComicsListAndDelete() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.fav_layout).performClick();
        MoreActivity more = follow(main, MoreActivity.class);
        RecyclerView list = list(fragment(more, FavComicListFragment.class));
        // Waits for at least ten rows so the delete works on a loaded list.
        waitFor("the favourite comics", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        int before = list.getAdapter().getItemCount();
        longPressAndConfirm(list, 0);
        // The count is checked only after the toast, since the row goes once the server answers.
        waitFor("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 1, list.getAdapter().getItemCount());
    }

    /** Followed topics and authors: both lists, the second under the 作者 tab; a long press unfollows; offline the cached topics show. */
    @Test
    public void followedTopicsAndAuthorsUnfollow() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.attention_layout).performClick();
        MoreActivity more = follow(main, MoreActivity.class);
        RecyclerView topics = list(fragment(more, FavTopicListFragment.class));
        waitFor("the followed topics", () -> topics.getAdapter() != null && topics.getAdapter().getItemCount() >= 10);
        int before = topics.getAdapter().getItemCount();
        longPressAndConfirm(topics, 0);
        waitFor("the unfollow", () -> topics.getAdapter().getItemCount() == before - 1);

        assertEquals(more.getString(R.string.author), tapTab(more, R.id.more_tab_layout, 1).getText().toString());
        RecyclerView authors = list(fragment(more, FavAuthorListFragment.class));
        waitFor("the followed authors", () -> authors.getAdapter() != null && authors.getAdapter().getItemCount() >= 10);
        int authorsBefore = authors.getAdapter().getItemCount();
        longPressAndConfirm(authors, 0);
        waitFor("the unfollow", () -> authors.getAdapter().getItemCount() == authorsBefore - 1);

        // the network gone: the REST client meets a closed port
        waitFor("the cached topics", () -> !TopicModel.queryFavorites().isEmpty());
        // Port 1 on loopback refuses connections, so every request fails at once. NetConstants and
        // the REST client are built again to read the property; the finally puts the test server's
        // address back for later tests.
        System.setProperty("kk.api.url", "http://127.0.0.1:1/");
        try {
            NetConstants.init();
            KKMHApp.initRestClient(KKAccountManager.getInstance().getSession(main));
            main.findViewById(R.id.attention_layout).performClick();
            RecyclerView cached = list(fragment(follow(main, MoreActivity.class), FavTopicListFragment.class));
            waitFor("the cached topics shown", () -> cached.isShown() && cached.getAdapter().getItemCount() > 0);
        } finally {
            System.setProperty("kk.api.url", server.url());
        }
    }

    /** Messages: replies to my comments and notifications load, and their unread counts are cleared. */
    @Test
    public void messagesClearTheUnreadCounts() throws Exception {
        MainActivity main = profileTab();
        // the device's first start, whose activation dates the notices (the test process keeps
        // the activation flag of an earlier test's start)
        PreferencesStorageUtil.writeBoolean("key_need_activate", true);
        com.cyvetec.comic.manager.Client.activate(main);
        waitFor("the activation", () -> PreferencesStorageUtil.getAppActiveTime(main) > 0);
        signIn();
        // Nonzero counts, 2 and 3, so that reaching 0 shows the screens cleared them.
        UnReadManager.getInstance().setUnread(UnReadManager.Type.COMMENT_REPLY, 2);
        UnReadManager.getInstance().setUnread(UnReadManager.Type.NOTI, 3);
        main.findViewById(R.id.profile_news).performClick();
        MyMsgActivity msg = follow(main, MyMsgActivity.class);
        RecyclerView replies = list(fragment(msg, MessageCommentFragment.class));
        waitFor("the replies", () -> replies.getAdapter() != null && replies.getAdapter().getItemCount() > 0);
        waitFor("the reply count cleared", () -> UnReadManager.getInstance().getCommentReplyCount() == 0);
        tapTab(msg, R.id.my_msg_tab_layout, 1);
        RecyclerView notices = list(fragment(msg, MessageNotiFragment.class));
        waitFor("the notifications", () -> notices.getAdapter() != null && notices.getAdapter().getItemCount() > 0);
        waitFor("the notification count cleared", () -> UnReadManager.getInstance().getNotiCount() == 0);
        // Reading the notifications records the last timeline id.
        assertNotEquals(0, UnReadManager.getInstance().getLastTimelineId());
    }

    /** Signed out, the replies tab shows its login hint instead of a list. */
    @Test
    public void messagesAskASignedOutUserToLogIn() throws Exception {
        MyMsgActivity msg = start(MyMsgActivity.class, null);
        View notLogin = fragment(msg, MessageCommentFragment.class).getView().findViewById(R.id.not_login_layout);
        assertEquals(java.util.Arrays.asList("请先登录"), textsOf(notLogin));
        notLogin.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
    }

    /** The colour the switch's image shows in its current state. */
    private static int colour(android.app.Activity activity, int id) {
        // getCurrent gives the drawable of the image's present state; each state must be a
        // GradientDrawable or the cast fails.
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) activity.findViewById(id)).getDrawable().getCurrent();
        return ((android.graphics.drawable.GradientDrawable) shown).getColor().getDefaultColor();
    }

    /** A push setting whose upload failed (as it leaves the flag) is sent again at the main screen's start. */
    @Test
    public void resendsAFailedPushSetting() throws Exception {
        signIn();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        PreferencesStorageUtil.savePushSwitchNeedResend(app, true);
        // Counted before, so only a new upload can raise it.
        int sent = reports("/v1/account/update");
        launchToMain();
        waitFor("the push setting sent again", () -> reports("/v1/account/update") > sent && !PreferencesStorageUtil.isPushSwitchNeedResend(app));
    }

    /** Settings: each row's word, low-traffic mode (its switch changes colour), the reply push switch, the image cache, about, update check, logout. */
    @Test
    public void settingsSwitchesAndLogout() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.setup_layout).performClick();
        MoreActivity more = follow(main, MoreActivity.class);
        assertTrue(texts(more).containsAll(java.util.Arrays.asList("清除缓存", "省流量模式", "回复提醒", "支付", "常见问题",
                "意见反馈", "推荐给好友", "给我们评分", "检查更新", "用户协议", "关于", "退出登录")));

        // Each switch is compared with its state before the tap, so the test holds whichever way
        // an earlier test left it.
        boolean lowTraffic = PreferencesStorageUtil.isLowTrafficSwitchOpen(more);
        int colour = colour(more, R.id.low_traffic_switch);
        more.findViewById(R.id.low_traffic_layout).performClick();
        assertEquals(!lowTraffic, PreferencesStorageUtil.isLowTrafficSwitchOpen(more));
        assertEquals(!lowTraffic, more.findViewById(R.id.low_traffic_switch).isSelected());
        assertNotEquals(colour, colour(more, R.id.low_traffic_switch));

        boolean replies = KKPushUtil.isPushMessageEnabled(more);
        more.findViewById(R.id.reply_msg_push_switch_layout).performClick();
        assertEquals(!replies, KKPushUtil.isPushMessageEnabled(more));
        assertEquals(!replies, more.findViewById(R.id.reply_msg_push_switch).isSelected());

        boolean push = KKPushUtil.isNotifyEnabled(more);
        more.findViewById(R.id.push_layout).performClick();
        assertEquals(!push, KKPushUtil.isNotifyEnabled(more));

        more.findViewById(R.id.clean_cache_layout).performClick();
        assertEquals(more.getString(R.string.clear_cache_sucess), ShadowToast.getTextOfLatestToast());
        // The size is shown as "0.0M" once the cache is empty.
        assertEquals("0.0M", text(more, R.id.image_cache_size));

        more.findViewById(R.id.home_about_kk).performClick();
        follow(more, AboutActivity.class);

        // the check from a clear update flag, as a new process has it (a check an earlier test
        // left unanswered keeps it set)
        java.lang.reflect.Field updating = com.cyvetec.comic.manager.UpdateManager.class.getDeclaredField("isUpdating");
        // A private static field: hence setAccessible and the null target.
        updating.setAccessible(true);
        updating.setBoolean(null, false);
        more.findViewById(R.id.more_check_update).performClick();
        // The label changes on the tap itself, before any answer.
        assertEquals("正在检查更新…", text(more, R.id.more_check_update));
        waitFor("the check's answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("正在检查更新…", text(more, R.id.more_check_update));

        more.findViewById(R.id.more_logout).performClick();
        assertFalse(loggedIn());
        // Signed out, the logout row and the reply push switch are hidden.
        assertFalse(more.findViewById(R.id.more_logout).isShown());
        assertFalse(more.findViewById(R.id.reply_msg_push_switch_layout).isShown());
    }

    /** The settings screen, opened by the 我的 tab's 设置 row. */
    static MoreActivity settings() throws Exception {
        MainActivity main = profileTab();
        tap(shown(main, "设置"));
        return follow(main, MoreActivity.class);
    }

    /** 推荐给好友 opens the share dialog for the app (no comic row), and a platform takes the share. */
    @Test
    public void settingsRecommendTheApp() throws Exception {
        MoreActivity more = settings();
        tap(shown(more, "推荐给好友"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Five platforms in the first row; the second row is empty and its divider hidden.
        assertEquals(5, ((android.view.ViewGroup) dialog.findViewById(R.id.share_items)).getChildCount());
        assertEquals(0, ((android.view.ViewGroup) dialog.findViewById(R.id.share_items_fav)).getChildCount());
        assertFalse(dialog.findViewById(R.id.second_view_line).isShown());
        ((android.view.ViewGroup) dialog.findViewById(R.id.share_items)).getChildAt(1).performClick();
        // Tapping a platform dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    /** 意见反馈 refuses empty content, then sends the content, contact and device fields and closes. */
    @Test
    public void settingsSendFeedback() throws Exception {
        MoreActivity more = settings();
        tap(shown(more, "意见反馈"));
        MoreActivity feedback = follow(more, MoreActivity.class);
        fragment(feedback, FeedbackFragment.class);
        // Counted before, so the sum at the end proves one request for the empty tap and the full
        // one together: the empty one sends nothing.
        int before = reports("/v1/feedbacks");
        tap(shown(feedback, "发送"));
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_content, "第三话的图片加载不出来");
        type(feedback, R.id.feedback_contact, "reader@example.com");
        tap(shown(feedback, "发送"));
        // The screen finishes only once the server has answered.
        waitFor("the feedback sent", () -> feedback.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, reports("/v1/feedbacks"));
        com.google.gson.JsonObject sent = lastReport("/v1/feedbacks");
        assertEquals("第三话的图片加载不出来", sent.get("content").getAsString());
        assertEquals("reader@example.com", sent.get("contact").getAsString());
        assertEquals(com.cyvetec.comic.manager.Client.model, sent.get("device").getAsString());
        assertEquals(com.cyvetec.comic.manager.Client.osVersion, sent.get("os").getAsString());
        assertEquals(com.cyvetec.comic.manager.Client.screenSize, sent.get("resolution").getAsString());
        assertEquals(com.cyvetec.comic.manager.Client.versionName, sent.get("version").getAsString());
    }

    /** 常见问题 opens the FAQ page in the web page screen. */
    @Test
    public void settingsOpenTheFaq() throws Exception {
        MoreActivity more = settings();
        tap(shown(more, "常见问题"));
        WebViewActivity page = follow(more, WebViewActivity.class);
        // server.url() ends in a slash, as the offline check's address does, so the path joins
        // with none of its own.
        assertEquals(server.url() + "v1/faq", shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_webview)).getLastLoadedUrl());
    }

    /** 支付 lists, by their titles, the pay types the server lets the app use. */
    @Test
    public void settingsListThePayTypes() throws Exception {
        MoreActivity more = settings();
        tap(shown(more, "支付"));
        MoreActivity pay = follow(more, MoreActivity.class);
        RecyclerView list = list(fragment(pay, PayTypeFragment.class));
        java.util.List<String> titles = java.util.Arrays.asList("支付宝", "微信支付", "QQ钱包");
        // Exactly these three titles in this order; an extra, missing or reordered type keeps
        // waiting.
        waitFor("the pay types", () -> textsOf(list).equals(titles));
    }
}
