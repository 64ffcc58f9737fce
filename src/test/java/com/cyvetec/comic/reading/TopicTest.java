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
        main.getBottomTabLayout().getChildAt(1).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) fragment(main,
                com.cyvetec.comic.ui.fragment.FindTopicFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the sections", () -> list.getAdapter().getItemCount() > 3);
        tap(shown(row(list, 2), name));
        return follow(main, TopicDetailActivity.class);
    }

    static TopicDetailActivity openTopic(long topicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, topicId);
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
        assertTrue(texts.toString(), texts.indexOf("第3话 约定") < texts.indexOf("第2话 转折"));
        assertTrue(texts.toString(), texts.indexOf("第2话 转折") < texts.indexOf("第1话 相遇"));
        TextView collect = (TextView) topic.findViewById(R.id.topic_detail_header_collect);
        assertEquals("取消关注", collect.getText().toString());

        topic.findViewById(R.id.topic_detail_header_collect_layout).performClick();
        waitFor("the unfollow", () -> "关注".equals(collect.getText().toString()));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        topic.findViewById(R.id.topic_detail_header_collect_layout).performClick();
        waitFor("the follow", () -> "取消关注".equals(collect.getText().toString()));

        topic.findViewById(R.id.topic_detail_tab_about).performClick();
        waitForText(topic, "林小满");
        waitForText(topic, "人物塑造很用心");

        topic.findViewById(R.id.topic_detail_tab_comics).performClick();
        tap(topic, "第2话 转折");
        Intent reader = org.robolectric.Shadows.shadowOf(topic).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1002L, reader.getLongExtra(ComicDetailActivity.INTENT_EXTRA_COMIC_ID, 0));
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
        waitFor("the server's answer", () -> "请求参数错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shown(unknown, "第1话"));
        TopicDetailActivity none = openTopic(0);
        assertTrue(none.isFinishing());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    /** The plain list of a find section's "more" (topic_lists/1), paged by offset to all 24 topics. */
    @Test
    public void plainTopicList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)
                .putExtra(TopicListActivity.INTENT_EXTRA_TITLE, "人气推荐")
                .putExtra(TopicListActivity.INTENT_EXTRA_ACTION, "topic_lists/1")
                .putExtra(TopicListActivity.INTENT_EXTRA_ITEM_TYPE, 3);
        TopicListActivity list = start(TopicListActivity.class, intent);
        waitForText(list, "星之约");
        waitForText(list, "人气推荐");
        // 20 to a page: reaching the 20th asks for the rest by offset.
        android.support.v7.widget.RecyclerView topics = (android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerView);
        row(topics, 19);
        waitFor("the second page", () -> topics.getAdapter().getItemCount() == 24);
        row(topics, 0);
        tap(list, "星之约");
        Intent detail = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101L, detail.getLongExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, 0));
    }

    /** The styled list: the list's cover, its title and its topics. */
    @Test
    public void styledTopicList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)
                .putExtra(TopicListActivity.INTENT_EXTRA_TITLE, "新作上架")
                .putExtra(TopicListActivity.INTENT_EXTRA_ACTION, "topic_lists/2")
                .putExtra(TopicListActivity.INTENT_EXTRA_ITEM_TYPE, 4)
                .putExtra(TopicListActivity.INTENT_EXTRA_SPECIAL_STYLE, true);
        TopicListActivity list = start(TopicListActivity.class, intent);
        waitForText(list, "镜守夜人");
        tap(list, "镜守夜人");
        Intent detail = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(123L, detail.getLongExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, 0));
    }
}
