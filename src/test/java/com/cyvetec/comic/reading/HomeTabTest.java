package com.cyvetec.comic.reading;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.fragment.ComicAttentionFragment;
import com.cyvetec.comic.ui.fragment.RecommendByDayFragment;
import com.cyvetec.comic.ui.fragment.RecommendManagerFragment;
import com.cyvetec.library.ui.view.SlidingTabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab: the followed comics' timeline, and the daily recommendations by day. */
public class HomeTabTest extends ReadingTest {

    static MainActivity homeTab() throws Exception {
        MainActivity main = launchToMain();
        // Child 0 is the home tab; the idle runs the click's queued main-looper work so its
        // fragments exist before they are looked up.
        main.getBottomTabLayout().getChildAt(0).performClick();
        shadowIdle();
        return main;
    }

    static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static int count(View row, int id) {
        // The count must read as a plain integer once trimmed; any other text fails here with
        // NumberFormatException.
        return Integer.parseInt(((TextView) row.findViewById(id)).getText().toString().trim());
    }

    /** The followed topics' comics, paged by 8; like then unlike the first. */
    @Test
    public void followedTimeline() throws Exception {
        signIn();
        MainActivity main = homeTab();
        assertEquals("[关注, 推荐, 搜索]", textsOf((View) main.findViewById(R.id.feed_attention_layout).getParent()).toString());
        main.findViewById(R.id.feed_attention_layout).performClick();
        shadowIdle();
        RecyclerView list = fragment(main, ComicAttentionFragment.class).getView().findViewById(R.id.recyclerView);
        // One row besides the comics leads the list, so a first page of 8 makes 1 + 8 items and
        // two pages make 1 + 16.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 1 + 8);
        // Binding the last comic of the first page is what asks for the second page.
        row(list, 8);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 1 + 16);

        // Position 0 is the row that is not a comic, so position 1 is the first comic.
        View first = row(list, 1);
        int likes = count(first, R.id.comic_likes_count);
        first.findViewById(R.id.comic_detail_action_like).performClick();
        waitFor("the like", () -> count(row(list, 1), R.id.comic_likes_count) == likes + 1);
        // The row is fetched again rather than reusing first, since the list may have bound
        // another view to position 1 after the like.
        row(list, 1).findViewById(R.id.comic_detail_action_like).performClick();
        waitFor("the unlike", () -> count(row(list, 1), R.id.comic_likes_count) == likes);
    }

    /** Seven day tabs ending with yesterday and today; a day's comics page in; a like on yesterday's tab. */
    @Test
    public void dailyRecommendations() throws Exception {
        signIn();
        MainActivity main = homeTab();
        RecommendManagerFragment manager = fragment(main, RecommendManagerFragment.class);
        SlidingTabLayout tabs = (SlidingTabLayout) manager.getView().findViewById(R.id.tab_layout);
        waitForText(main, "今天");
        assertEquals(7, textsOf(tabs).size());
        assertEquals("昨天", textsOf(tabs).get(5));
        assertEquals("今天", textsOf(tabs).get(6));

        // until 07:00 the page opened first is yesterday's
        tap(shown(tabs, "今天"));
        waitForText(main, "星之约");
        // Three days back: 10 comics, 8 to a page; going down the list brings the other 2 (two
        // header rows and a trailing row come with the comics).
        tap(shown(tabs, textsOf(tabs).get(3)));
        // 8 + 3 is the first page of 8 comics plus the two header rows and the trailing row.
        waitFor("the day's first page", () -> shownDay(main).getAdapter().getItemCount() == 8 + 3);
        RecyclerView day = shownDay(main);
        assertTrue(textsOf(row(day, 2)).contains("城夜话"));
        // Binding every row in turn reaches the last one, which is what asks for the remaining 2
        // comics.
        for (int i = 0; i < day.getAdapter().getItemCount(); i++) {
            row(day, i);
        }
        waitFor("the day's next page", () -> day.getAdapter().getItemCount() == 10 + 3);

        tap(shown(tabs, "昨天"));
        waitFor("yesterday's comics", () -> shown(shownDay(main), "雨花园") != null);
        RecyclerView yesterday = shownDay(main);
        View row = rowOf(yesterday, "雨花园");
        int likes = count(row, R.id.comic_likes_count);
        row.findViewById(R.id.comic_detail_action_like).performClick();
        waitFor("the like", () -> count(rowOf(yesterday, "雨花园"), R.id.comic_likes_count) == likes + 1);
    }

    /** The list of the day page shown. */
    static RecyclerView shownDay(MainActivity main) {
        RecyclerView day = shownList(main.getSupportFragmentManager(), RecommendByDayFragment.class);
        // A missing day page fails at once with a named error rather than a NullPointerException
        // in the caller.
        if (day == null) {
            throw new AssertionError("no day page shown");
        }
        return day;
    }

    /** A signed-out user's like is refused by the server (401) and opens the login screen. */
    @Test
    public void signedOutLikeOpensLogin() throws Exception {
        MainActivity main = homeTab();
        waitForText(main, "今天");
        tap(shown(main, "今天"));
        waitForText(main, "星之约");
        rowOf(main, "星之约").findViewById(R.id.comic_detail_action_like).performClick();
        // The next started activity is only peeked, so it stays queued for follow below.
        waitFor("the login screen", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        follow(main, LoginActivity.class);
    }
}
