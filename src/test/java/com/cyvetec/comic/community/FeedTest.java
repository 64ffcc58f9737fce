package com.cyvetec.comic.community;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.ui.FeedDetailActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.fragment.FeedHottestFragment;
import com.cyvetec.comic.ui.fragment.FeedNewestFragment;
import com.cyvetec.comic.ui.fragment.FeedSubscribeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab and a feed's detail: lists, paging, refresh, comments, likes, report. */
public class FeedTest extends CommunityTest {

    /**
     * Zero before an adapter is set, so waits can poll a list not yet wired.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The view's y on screen, comparable across different parents.
     */
    static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hottest, newest and followed feeds, with pages more at the end of a list up to the last (the
     * rows the adapter announces staying its rows) and the header tap's refresh.
     */
    @Test
    public void theFeedTabListsPagesAndRefreshes() throws Exception {
        MainActivity main = main();
        tab(main, 2);
        RecyclerView hottest = ProfileTest.list(ProfileTest.fragment(main, FeedHottestFragment.class));
        waitFor("the hottest feeds", () -> hottest.findViewById(R.id.feed_item_layout) != null);
        int firstPage = count(hottest);
        // A one-element array so the anonymous observer can change it.
        int[] announced = {firstPage};
        hottest.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change reports no range, so the running total is reset to the real count.
                announced[0] = count(hottest);
            }

            @Override
            public void onItemRangeInserted(int start, int n) {
                announced[0] += n;
            }

            @Override
            public void onItemRangeRemoved(int start, int n) {
                announced[0] -= n;
            }
        });
        // pages to the last one (the load starts at the last feed's row), after which the guide
        // row (type 3) ends the list
        while (hottest.getAdapter().getItemViewType(count(hottest) - 1) != 3) {
            int shown = count(hottest);
            // Two from the end, the last feed's row by the note above; with 21 items that is
            // position 19.
            hottest.scrollToPosition(shown - 2);
            waitFor("the next page", () -> count(hottest) > shown);
        }
        // Equal only if every insertion and removal was announced with its true size.
        assertEquals(count(hottest), announced[0]);
        hottest.scrollToPosition(0);
        idle();
        main.findViewById(R.id.top_actionbar).performClick();
        waitFor("the refresh to the first page", () -> count(hottest) == firstPage);
        // a second press on the feed tab refreshes it too
        hottest.scrollToPosition(firstPage - 2);
        waitFor("the next page again", () -> count(hottest) > firstPage);
        hottest.scrollToPosition(0);
        idle();
        tab(main, 2);
        waitFor("the tab's refresh to the first page", () -> count(hottest) == firstPage);

        // the header bar's words, and the 最热 / 最新 strip below it, whose 最新 tap turns the page
        View bar = main.findViewById(R.id.top_actionbar);
        assertEquals(java.util.Arrays.asList("关注", "推荐", "搜索"), textsOf(bar));
        TextView newestTab = shown(main, "最新");
        // The strip must start at or below the bar's bottom edge.
        assertTrue(top(newestTab) >= top(bar) + bar.getHeight());
        // the first feed starts below the strip
        assertTrue(top(hottest.findViewById(R.id.feed_item_layout)) >= top(newestTab) + newestTab.getHeight());
        newestTab.performClick();
        idle();
        RecyclerView newest = ProfileTest.list(ProfileTest.fragment(main, FeedNewestFragment.class));
        waitFor("the newest feeds", () -> newest.findViewById(R.id.feed_item_layout) != null);

        signIn();
        main.findViewById(R.id.feed_subscribe_layout).performClick();
        idle();
        RecyclerView following = ProfileTest.list(ProfileTest.fragment(main, FeedSubscribeFragment.class));
        waitFor("the followed users' feeds", () -> following.findViewById(R.id.feed_item_layout) != null);
    }

    /**
     * Signed in while the feed tab's 最新 page was hidden: the reload at the main screen's return
     * and the page's first show both ask for the first page, which starts with the newest feed.
     */
    @Test
    public void theNewestPageStartsWithTheNewestFeedAfterASignIn() throws Exception {
        MainActivity main = main();
        tab(main, 2);
        RecyclerView newest = ProfileTest.list(ProfileTest.fragment(main, FeedNewestFragment.class));
        waitFor("the newest page's list", () -> newest.getAdapter() != null);
        // Counts full changes of the newest list.
        int[] answers = {0};
        newest.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        LoginActivity login = loginScreen(main);
        // The main screen is stopped while the login runs, so its return triggers the reload
        // counted below.
        controller(main).pause().stop();
        type(login, R.id.activity_login_account, "13800138000");
        type(login, R.id.activity_login_pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor("the sign-in", CommunityTest::loggedIn);
        controller(main).restart().resume();
        // At least two full changes: the reload on return and its answer.
        waitFor("the reload on the return", () -> answers[0] >= 2);
        tab(main, 2);
        // Reset so only the first show's load is counted.
        answers[0] = 0;
        shown(main, "最新").performClick();
        waitFor("the first show's load", () -> answers[0] > 0);
        String text;
        // The server's first newest feed is read directly to compare with the row.
        try (java.io.InputStream in = new java.net.URL(server.url() + "v1/feeds/feed_lists?catalog_type=1").openStream()) {
            text = new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(in, "UTF-8")).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("feeds").get(0).getAsJsonObject().getAsJsonObject("content").get("text").getAsString();
        }
        newest.scrollToPosition(0);
        idle();
        // The newest feed is expected at position 1, the row after position 0.
        assertTrue(texts(newest.findViewHolderForAdapterPosition(1).itemView).contains(text));
    }

    /** Signed out, the following page sends no request and its prompt opens the login. */
    @Test
    public void theFollowingPageAsksASignedOutUserToLogIn() throws Exception {
        MainActivity main = main();
        tab(main, 2);
        main.findViewById(R.id.feed_subscribe_layout).performClick();
        idle();
        RecyclerView following = ProfileTest.list(ProfileTest.fragment(main, FeedSubscribeFragment.class));
        waitFor("the login prompt", () -> following.findViewById(R.id.empty_text) != null);
        assertEquals("请先登录", ((TextView) following.findViewById(R.id.empty_text)).getText().toString());
        following.findViewById(R.id.empty_text).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the list to the detail: its comments, a comment sent, the feed liked, a report. */
    @Test
    public void theDetailCommentsLikesAndReports() throws Exception {
        MainActivity main = main();
        tab(main, 2);
        RecyclerView hottest = ProfileTest.list(ProfileTest.fragment(main, FeedHottestFragment.class));
        waitFor("the hottest feeds", () -> hottest.findViewById(R.id.feed_item_layout) != null);
        signIn();
        hottest.findViewById(R.id.feed_item_layout).performClick();
        FeedDetailActivity detail = follow(main, FeedDetailActivity.class);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // More than 3 items, so the list holds comments beyond its leading rows.
        waitFor("the comments", () -> count(list) > 3);
        int before = count(list);

        type(detail, R.id.comment_edit, "第一次来这里");
        detail.findViewById(R.id.comment_send_layout).performClick();
        waitFor("the comment", () -> detail.getString(R.string.comment_sucess).equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the comment in the list", () -> count(list) == before + 1);

        // The first like count in the list's view tree, taken before the click.
        TextView likes = (TextView) list.findViewById(R.id.feed_likes_count);
        String likesBefore = likes.getText().toString();
        list.findViewById(R.id.feed_action_like).performClick();
        waitFor("the like", () -> !likes.getText().toString().equals(likesBefore));

        rightButton(detail.findViewById(R.id.toolbar_actionbar)).performClick();
        // The dialog's second item, which here is the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_second).performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    /** An empty comment is refused on the spot; a signed-out user is sent to the login. */
    @Test
    public void aCommentNeedsTextAndAnAccount() throws Exception {
        FeedDetailActivity detail = detail(main(), "今天的星之约画好了，好看");
        // the input shows its hint and lies clear of the comment count button beside it
        assertEquals("写评论", ((TextView) detail.findViewById(R.id.comment_edit)).getHint().toString());
        View edit = detail.findViewById(R.id.comment_edit);
        // The input's right edge plus its parent's left puts it in the coordinates where the count
        // button's left is compared; with the parent at 16 and right at 200 the edge is 216.
        assertTrue(edit.getRight() + ((View) edit.getParent()).getLeft() <= detail.findViewById(R.id.comment_count_layout).getLeft());
        detail.findViewById(R.id.comment_send_layout).performClick();
        // Refused on the spot: the toast is set without any wait.
        assertEquals(detail.getString(R.string.comment_error_empty), ShadowToast.getTextOfLatestToast());
        type(detail, R.id.comment_edit, "沙发");
        detail.findViewById(R.id.comment_send_layout).performClick();
        // getNextStartedActivity also takes the intent off the queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** On one's own feed a long press on a comment offers its deletion, which the server carries out. */
    @Test
    public void deletesACommentOnOnesOwnFeed() throws Exception {
        MainActivity main = main();
        signIn();
        FeedDetailActivity detail = detail(main, "今天的花小镇画好了，主角加油");
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        type(detail, R.id.comment_edit, "自己的评论");
        detail.findViewById(R.id.comment_send_layout).performClick();
        waitFor("the comment", () -> detail.getString(R.string.comment_sucess).equals(ShadowToast.getTextOfLatestToast()));
        int withIt = count(list);
        View row = row(list, "自己的评论");
        row.performLongClick();
        // On a long press the second item is the deletion; a confirm dialog follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_second).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the comment gone", () -> count(list) == withIt - 1);
    }

    /** A deleted feed (server code 2012) shows the app's message for it. */
    @Test
    public void aDeletedFeedIsReported() throws Exception {
        FeedDetailActivity detail = start(FeedDetailActivity.class,
                new Intent().putExtra("INTENT_EXTRA_FEED_ID", 999999L));
        waitFor("the message", () -> detail.getString(R.string.error_code_feed_invalid).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The detail of the feed with the text, opened by a tap on its row in the feed tab's hottest list. */
    static FeedDetailActivity detail(MainActivity main, String text) throws Exception {
        tab(main, 2);
        RecyclerView hottest = ProfileTest.list(ProfileTest.fragment(main, FeedHottestFragment.class));
        row(hottest, text).findViewById(R.id.feed_item_layout).performClick();
        return follow(main, FeedDetailActivity.class);
    }

    /** The shown row of the list that holds the text, scrolled to. */
    static View row(RecyclerView list, String text) throws Exception {
        // A one-element array so the lambda can hand back the found row.
        View[] row = new View[1];
        waitFor("a row with " + text, () -> {
            // Each position is scrolled to and idled so its holder exists; the loop stops at the
            // first match.
            for (int i = 0; i < count(list) && row[0] == null; i++) {
                list.scrollToPosition(i);
                idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && texts(holder.itemView).contains(text)) {
                    row[0] = holder.itemView;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Only TextViews and their subclasses give text, collected depth first in child order.
     */
    static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
