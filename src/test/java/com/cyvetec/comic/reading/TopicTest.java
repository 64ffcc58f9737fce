package com.cyvetec.comic.reading;

import android.content.Intent;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.TopicDetailActivity;
import com.cyvetec.comic.ui.TopicListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Topic lists (styled and plain) and the topic detail screen. */
public class TopicTest extends ReadingTest {

    /** The topic opened as a user opens it: its name tapped in the find tab's popular row. */
    static TopicDetailActivity openTopic(String name) throws Exception {
        com.cyvetec.comic.ui.MainActivity main = launchToMain();
        // Row 2 of the find tab's sections is the popular row, the one the name is tapped in.
        tap(shown(row(sections(main), 2), name));
        return follow(main, TopicDetailActivity.class);
    }

    /** The find tab's list of sections, its tab tapped. */
    static android.support.v7.widget.RecyclerView sections(com.cyvetec.comic.ui.MainActivity main) throws Exception {
        main.getBottomTabLayout().getChildAt(1).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) fragment(main,
                com.cyvetec.comic.ui.fragment.FindTopicFragment.class).getView().findViewById(R.id.recyclerView);
        // More than 3 items means rows 2 and 3, used by openTopic and openMore, exist.
        waitFor("the sections", () -> list.getAdapter().getItemCount() > 3);
        return list;
    }

    /** The topic list a find section's 更多 opens (row 2 人气推荐, row 3 新作上架). */
    static TopicListActivity openMore(int section) throws Exception {
        com.cyvetec.comic.ui.MainActivity main = launchToMain();
        TextView more = (TextView) row(sections(main), section).findViewById(R.id.section_more);
        assertEquals("更多", more.getText().toString());
        tap(more);
        return follow(main, TopicListActivity.class);
    }

    static TopicDetailActivity openTopic(long topicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, topicId);
        // Started straight from an intent with the id, so ids that no list shows can be opened.
        return start(TopicDetailActivity.class, intent);
    }

    /** The topic with its comics newest first, unfollow and follow again, and the About tab. */
    @Test
    public void topicDetail() throws Exception {
        signIn();
        TopicDetailActivity topic = openTopic("星之约");
        waitForText(topic, "第1话 相遇");
        assertEquals("星之约", ((TextView) topic.findViewById(R.id.topic_detail_title)).getText().toString());
        List<String> texts = texts(topic);
        // texts lists the screen's texts in view order, so a smaller index means higher up:
        // chapter 3 above 2 above 1 is newest first.
        assertTrue(texts.toString(), texts.indexOf("第3话 约定") < texts.indexOf("第2话 转折"));
        assertTrue(texts.toString(), texts.indexOf("第2话 转折") < texts.indexOf("第1话 相遇"));
        TextView collect = (TextView) topic.findViewById(R.id.topic_detail_header_collect);
        // The signed-in user already follows 星之约, so the header offers the unfollow first.
        assertEquals("取消关注", collect.getText().toString());

        topic.findViewById(R.id.topic_detail_header_collect_layout).performClick();
        waitFor("the unfollow", () -> "关注".equals(collect.getText().toString()));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        topic.findViewById(R.id.topic_detail_header_collect_layout).performClick();
        waitFor("the follow", () -> "取消关注".equals(collect.getText().toString()));

        topic.findViewById(R.id.topic_detail_tab_about).performClick();
        waitForText(topic, "林小满");
        waitForText(topic, "人物塑造很用心");
        // The author's and a reviewer's names have room beside their badges.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(topic.findViewById(R.id.fragment_detail_author_name).getWidth() > 0);
        assertTrue(rowOf(topic, "这部作品好看").findViewById(R.id.tv_user_name).getWidth() > 0);

        topic.findViewById(R.id.topic_detail_tab_comics).performClick();
        tap(topic, "第2话 转折");
        Intent reader = org.robolectric.Shadows.shadowOf(topic).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1002L, reader.getLongExtra(ComicDetailActivity.INTENT_EXTRA_COMIC_ID, 0));
    }

    /** The About tab's exposure is sent when the tab is left and when the page is closed on it. */
    @Test
    public void aboutTabExposure() throws Exception {
        TopicDetailActivity topic = openTopic("星之约");
        // Counted from the number already sent, so only this test's exposures count.
        long sent = events("TopicIntroductionExposure");
        topic.findViewById(R.id.topic_detail_tab_about).performClick();
        waitForText(topic, "人物塑造很用心");
        // Leaving the About tab sends one exposure; reopening it and closing the page on it sends
        // the second, hence sent + 2.
        topic.findViewById(R.id.topic_detail_tab_comics).performClick();
        topic.findViewById(R.id.topic_detail_tab_about).performClick();
        topic.findViewById(R.id.activity_topic_back_layout).performClick();
        assertTrue(topic.isFinishing());
        controller(topic).pause().stop().destroy();
        // Flushing sends the queued events at once so they can be counted.
        com.cyvetec.library.tracker.manager.KKTrackAgent.getInstance().flush(topic);
        waitFor("the two exposures", () -> events("TopicIntroductionExposure") == sent + 2);
    }

    /** Following needs a signed-in user (the tap opens the login screen); an unknown or missing topic id. */
    @Test
    public void followNeedsLoginAndUnknownTopicShowsNothing() throws Exception {
        TopicDetailActivity topic = openTopic("月旅人");
        waitForText(topic, "第1话 相遇");
        topic.findViewById(R.id.topic_detail_header_collect_layout).performClick();
        follow(topic, LoginActivity.class);

        // An id the server does not know: its 400 is shown, and no comics.
        TopicDetailActivity unknown = openTopic(999);
        // A topic id the server does not know answers 400, whose message is shown as a toast.
        waitFor("the server's answer", () -> "请求参数错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shown(unknown, "第1话"));
        assertEquals("关注", ((TextView) unknown.findViewById(R.id.topic_detail_header_collect)).getText().toString());
        // An id of 0 is refused by the screen itself: it finishes at once with a toast and asks
        // nothing of the server.
        TopicDetailActivity none = openTopic(0);
        assertTrue(none.isFinishing());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    /** The plain list of a find section's "more" (topic_lists/1), paged by offset to all 24 topics. */
    @Test
    public void plainTopicList() throws Exception {
        TopicListActivity list = openMore(2);
        waitForText(list, "星之约");
        waitForText(list, "人气推荐");
        // 20 to a page: reaching the 20th asks for the rest by offset.
        android.support.v7.widget.RecyclerView topics = (android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerView);
        // 20 topics to a page: binding position 19, the last of the first page, asks for the rest
        // by offset, and the 24 topics make a second page of 4.
        row(topics, 19);
        waitFor("the second page", () -> topics.getAdapter().getItemCount() == 24);
        // Scrolling back to the top brings 星之约 into view for the tap.
        row(topics, 0);
        tap(list, "星之约");
        Intent detail = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101L, detail.getLongExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, 0));
    }

    /** The styled list: the list's cover, its title and its topics. */
    @Test
    public void styledTopicList() throws Exception {
        TopicListActivity list = openMore(3);
        // Section 3's 更多 opens the list in its styled form, marked by this extra.
        assertTrue(list.getIntent().getBooleanExtra(TopicListActivity.INTENT_EXTRA_SPECIAL_STYLE, false));
        waitForText(list, "新作上架");
        waitForText(list, "镜守夜人");
        tap(list, "镜守夜人");
        Intent detail = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(123L, detail.getLongExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, 0));
    }
}
