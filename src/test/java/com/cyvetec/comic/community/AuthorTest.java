package com.cyvetec.comic.community;

import android.support.v7.widget.RecyclerView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.ui.AuthorActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.fragment.AuthorFeedFragment;
import com.cyvetec.comic.ui.fragment.AuthorFragment;
import com.cyvetec.comic.ui.fragment.AuthorInfoFragment;
import com.cyvetec.comic.ui.fragment.FeedHottestFragment;
import com.cyvetec.comic.ui.fragment.FeedNewestFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An author's page: info, topics, feeds, follow and unfollow. */
public class AuthorTest extends CommunityTest {

    static RecyclerView recycler(android.support.v4.app.Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }

    static android.graphics.Rect box(android.view.View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The author of the first hottest feed, opened with a tap on its avatar. */
    static AuthorActivity authorFromTheFeedTab() throws Exception {
        MainActivity main = main();
        tab(main, 2);
        RecyclerView hottest = ProfileTest.list(ProfileTest.fragment(main, FeedHottestFragment.class));
        waitFor("the hottest feeds", () -> hottest.findViewById(R.id.feed_user_avatar) != null);
        String nickname = ((android.widget.TextView) hottest.findViewById(R.id.feed_user_nickname)).getText().toString();
        hottest.findViewById(R.id.feed_user_avatar).performClick();
        AuthorActivity author = follow(main, AuthorActivity.class);
        waitFor("the author's name", () -> nickname.equals(text(author, R.id.author_nick_name)));
        return author;
    }

    /** From a feed's avatar to its author: name, topics, feeds; a signed-out follow asks for the login, after which the page shows the user's follow. */
    @Test
    public void theAuthorPageFromAFeed() throws Exception {
        AuthorActivity author = authorFromTheFeedTab();
        // the header's name, intro and followers one under the other, the tabs and the button in words
        int[] ids = {R.id.author_avatar_layout, R.id.author_nick_name, R.id.author_u_intro, R.id.author_followers};
        for (int i = 0; i < ids.length; i++) {
            for (int j = i + 1; j < ids.length; j++) {
                assertFalse(android.graphics.Rect.intersects(box(author.findViewById(ids[i])), box(author.findViewById(ids[j]))));
            }
        }
        assertEquals("作者", text(author, R.id.author_u_intro));
        assertTrue(text(author, R.id.author_followers).contains("粉丝"));
        assertEquals(java.util.Arrays.asList("资料", "动态"), textsOf(author.findViewById(R.id.author_tab)));
        assertEquals("关注", text(author, R.id.subscribe_button));
        RecyclerView feeds = recycler(ProfileTest.fragment(author, AuthorFeedFragment.class));
        waitFor("the author's feeds", () -> feeds.findViewById(R.id.feed_item_layout) != null);
        author.findViewById(R.id.author_tab_info).performClick();
        RecyclerView info = recycler(ProfileTest.fragment(author, AuthorInfoFragment.class));
        waitFor("the author's topics", () -> info.getAdapter() != null && info.getAdapter().getItemCount() > 1);

        author.findViewById(R.id.subscribe_layout).performClick();
        LoginActivity login = follow(author, LoginActivity.class);
        type(login, R.id.activity_login_account, "13800138000");
        type(login, R.id.activity_login_pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // the data set's test user follows this author
        AuthorFragment page = ProfileTest.fragment(author, AuthorFragment.class);
        waitFor("the follow state for the signed-in user", () -> page.getUser().isFollowing());
    }

    /** Signed in: the button turns following over, and back, each confirmed by the server. */
    @Test
    public void unfollowsAndFollows() throws Exception {
        signIn();
        AuthorActivity author = authorFromTheFeedTab();
        String follow = author.getString(R.string.subscribe_success), unfollow = author.getString(R.string.cancel_subscribe_success);
        author.findViewById(R.id.subscribe_layout).performClick();
        waitFor("the first change", () -> unfollow.equals(ShadowToast.getTextOfLatestToast()) || follow.equals(ShadowToast.getTextOfLatestToast()));
        String first = ShadowToast.getTextOfLatestToast();
        assertEquals(follow.equals(first) ? "取消关注" : "关注", text(author, R.id.subscribe_button));
        author.findViewById(R.id.subscribe_layout).performClick();
        waitFor("the opposite", () -> !first.equals(ShadowToast.getTextOfLatestToast())
                && (unfollow.equals(ShadowToast.getTextOfLatestToast()) || follow.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * On one's own page a feed's more button shows delete, and the deleted feed leaves the list and
     * the server; a delete button left open on another feed stays with it.
     */
    @Test
    public void deletesOnesOwnFeed() throws Exception {
        signIn();
        String text = "要删掉的动态 " + System.nanoTime();
        com.cyvetec.comic.db.model.FeedModel feed = new com.cyvetec.comic.db.model.FeedModel();
        feed.userId = "23";
        feed.content = text;
        feed.createdAt = System.currentTimeMillis();
        feed.identity = java.util.UUID.randomUUID().toString();
        feed.setImagePaths(new String[0]);
        com.cyvetec.comic.manager.FeedTaskManager.getInstance().enqueueFeed(feed);
        waitFor("the feed on the server", () -> PublishTest.serverGet("v1/feeds/feed_lists?catalog_type=3&uid=23").contains(text));

        // one's own page: the avatar of the feed, first under 最新
        MainActivity main = main();
        tab(main, 2);
        tap(shown(main, "最新"));
        android.view.View mine = FeedTest.row(ProfileTest.list(ProfileTest.fragment(main, FeedNewestFragment.class)), text);
        mine.findViewById(R.id.feed_user_avatar).performClick();
        AuthorActivity author = follow(main, AuthorActivity.class);
        RecyclerView feeds = recycler(ProfileTest.fragment(author, AuthorFeedFragment.class));
        String other = "今天的花小镇画好了，主角加油";
        FeedTest.row(feeds, other).findViewById(R.id.right_button).performClick();
        // the row looked up after the scroll to the other feed, which may have reused its view
        android.view.View row = FeedTest.row(feeds, text);
        row.findViewById(R.id.right_button).performClick();
        FeedTest.idle();
        int before = FeedTest.count(feeds);
        row.findViewById(R.id.feed_delete).performClick();
        waitFor("the feed gone from the list", () -> FeedTest.count(feeds) == before - 1);
        feeds.setAdapter(feeds.getAdapter()); // the rows bound again, as when scrolled back
        assertTrue(FeedTest.row(feeds, other).findViewById(R.id.feed_delete).isShown());
        // the last feed deleted too: its row and the guide row below it go, as announced
        int[] announced = {FeedTest.count(feeds)};
        feeds.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int n) {
                announced[0] -= n;
            }
        });
        FeedTest.row(feeds, other).findViewById(R.id.feed_delete).performClick();
        waitFor("the list's last feed gone", () -> FeedTest.count(feeds) == 1);
        assertEquals(1, announced[0]);
        assertFalse(PublishTest.serverGet("v1/feeds/feed_lists?catalog_type=3&uid=23").contains(text));
    }
}
