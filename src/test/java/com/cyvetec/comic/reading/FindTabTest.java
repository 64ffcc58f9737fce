package com.cyvetec.comic.reading;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.cache.JsonSD;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.TopicDetailActivity;
import com.cyvetec.comic.ui.TopicListActivity;
import com.cyvetec.comic.ui.fragment.FindCategoryFragment;
import com.cyvetec.comic.ui.fragment.FindCategoryManagerFragment;
import com.cyvetec.comic.ui.fragment.FindTopicFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab: the recommended sections, the banner carousel, the categories, the male/female switch. */
public class FindTabTest extends ReadingTest {

    /**
     * Pops the next started intent and checks it targets the expected activity. Each call consumes
     * one intent.
     */
    static Intent next(MainActivity main, Class<?> expected) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Depth-first search for the first ImageView with a click listener. Returns null if there is
     * none.
     */
    static android.widget.ImageView firstClickableImage(View root) {
        if (root instanceof android.widget.ImageView && root.hasOnClickListeners()) {
            return (android.widget.ImageView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.ImageView found = firstClickableImage(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The sections from the server, then kept in the cache; each row's tap opens its screen. */
    @Test
    public void recommendedSections() throws Exception {
        MainActivity main = launchToMain();
        RecyclerView list = (RecyclerView) fragment(main, FindTopicFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the sections", () -> list.getAdapter().getItemCount() > 3);
        // With the default data category, the sections are cached under the female key.
        waitFor("the cache", () -> JsonSD.getCache(JsonSD.CATEGORY.FIND_RECOMMEND_FEMALE_DATA) != null
                && JsonSD.getCache(JsonSD.CATEGORY.FIND_RECOMMEND_FEMALE_DATA).contains("人气推荐"));

        // A topic of the popular row, and its "more" link.
        View popular = row(list, 2);
        assertTrue(textsOf(popular).contains("人气推荐"));
        tap(shown(popular, "月旅人"));
        assertEquals(102L, next(main, TopicDetailActivity.class).getLongExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, 0));
        popular.findViewById(R.id.section_more).performClick();
        Intent more = next(main, TopicListActivity.class);
        // The "more" link passes the section's action path, not a topic id.
        assertEquals("topic_lists/1", more.getStringExtra(TopicListActivity.INTENT_EXTRA_ACTION));
        // A topic of the new-works row.
        View newWorks = row(list, 3);
        assertTrue(textsOf(newWorks).contains("新作上架"));
        firstClickableImage(newWorks).performClick();
        assertEquals(124L, next(main, TopicDetailActivity.class).getLongExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, 0));

        // The "号外" row of three: the middle topic.
        row(list, 4).findViewById(R.id.center_topic_layout).performClick();
        assertEquals(111L, next(main, TopicDetailActivity.class).getLongExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, 0));

        // A second start shows the sections again (from the cache, then from the server).
        MainActivity again = launchToMain();
        again.getBottomTabLayout().getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView second = (RecyclerView) fragment(again, FindTopicFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the sections", () -> second.getAdapter().getItemCount() > 3);
    }

    /** The banner carousel: a topic banner opens the topic, a comic banner the reader; shows and clicks are reported. */
    @Test
    public void bannerCarousel() throws Exception {
        MainActivity main = launchToMain();
        RecyclerView list = fragment(main, FindTopicFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the sections", () -> list.getAdapter().getItemCount() > 3);
        ViewPager banners = row(list, 1).findViewById(R.id.cyvetec_viewpager);
        waitFor("the banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4);
        // Clicks reported earlier are subtracted, so only this test's click is checked.
        java.util.Set<String> earlier = adReports("click_advs", "9001");
        banners.getChildAt(0).performClick();
        assertEquals(101L, next(main, TopicDetailActivity.class).getLongExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, 0));
        // The click of that banner reaches the ad stat with the request id of its answer, as its show did.
        waitFor("the show and click reports", () -> {
            java.util.Set<String> clicked = adReports("click_advs", "9001");
            clicked.removeAll(earlier);
            // Every new click's request id must also appear among the show reports, so a click
            // shares the id of the answer its banner was shown from.
            return !clicked.isEmpty() && adReports("show_advs", "9001").containsAll(clicked);
        });
        // The carousel turns by itself (every 4 s) to a comic banner, the second or the fourth.
        waitFor("a comic banner", () -> banners.getCurrentItem() % 2 == 1);
        // Position 1 opens comic 1008 and position 3 opens comic 1022.
        long comic = banners.getCurrentItem() == 1 ? 1008L : 1022L;
        banners.getChildAt(0).performClick();
        assertEquals(comic, next(main, ComicDetailActivity.class).getLongExtra(ComicDetailActivity.INTENT_EXTRA_COMIC_ID, 0));
    }

    /** The categories tab: the tags as tabs, the tag's topics, and another sort order. */
    @Test
    public void categories() throws Exception {
        MainActivity main = launchToMain();
        assertTrue(textsOf((View) main.findViewById(R.id.search_layout).getParent()).containsAll(java.util.Arrays.asList("发现", "分类", "搜索")));
        main.findViewById(R.id.search_layout).performClick();
        waitForText(main, "恋爱");
        waitForText(main, "悬疑");
        tap(main, "恋爱");
        FindCategoryManagerFragment manager = fragment(main, FindCategoryManagerFragment.class);
        waitFor("the tag's topics", () -> shown(manager.getView(), "雪来信") != null);
        tap(main, "悬疑");
        waitFor("the tag's topics", () -> shown(manager.getView(), "云日记") != null);
        RecyclerView topics = shownList(main.getSupportFragmentManager(), FindCategoryFragment.class);
        // Row 0 is the header, row 1 the order bar: all first, then the newest.
        assertTrue(textsOf(row(topics, 2)).contains("云日记"));
        row(topics, 1).findViewById(R.id.order_new).performClick();
        waitFor("the other order", () -> textsOf(row(topics, 2)).contains("雪来信"));
        assertEquals(3, FindCategoryManagerFragment.sPageIndex);
    }

    /** The male/female switch: stored, and the find sections are fetched again for it. */
    @Test
    public void dataCategorySwitch() throws Exception {
        MainActivity main = launchToMain();
        waitForText(main, "人气推荐");
        // The data category is 0 or 1, so 1 - before is the other one.
        int before = DataCategoryManager.getInstance().getDataCategory(main);
        TextView label = (TextView) main.findViewById(R.id.gender_category);
        String beforeLabel = label.getText().toString();
        main.findViewById(R.id.gender_layout).performClick();
        assertEquals(1 - before, DataCategoryManager.getInstance().getDataCategory(main));
        // Switching from 0 fills the male cache, and switching from 1 fills the female cache.
        JsonSD.CATEGORY cache = before == 0 ? JsonSD.CATEGORY.FIND_RECOMMEND_MAN_DATA : JsonSD.CATEGORY.FIND_RECOMMEND_FEMALE_DATA;
        waitFor("the sections of the other data category", () -> JsonSD.getCache(cache) != null);
        assertTrue(!beforeLabel.equals(label.getText().toString()));
        waitForText(main, "人气推荐");
    }
}
