package com.cyvetec.comic.reading;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.db.model.TopicHistoryModel;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.CommentListActivity;
import com.cyvetec.comic.ui.TopicDetailActivity;
import com.cyvetec.comic.ui.TopicHistoryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comic reader, and the reading history it writes. */
public class ComicReaderTest extends ReadingTest {

    /** The reader as a user opens it: the topic from the find tab, then the comic's row tapped. */
    static ComicDetailActivity reader(String topic, String comic) throws Exception {
        // Rows fill in asynchronously, so wait until the comic's row is shown before tapping it.
        TopicDetailActivity detail = TopicTest.openTopic(topic);
        RecyclerView comics = (RecyclerView) detail.findViewById(R.id.topic_detail_comics);
        waitFor("\"" + comic + "\"", () -> shown(comics, comic) != null);
        tap(shown(comics, comic));
        // Returns the ComicDetailActivity that the tap started, which the helpers below drive.
        return follow(detail, ComicDetailActivity.class);
    }

    /** The footer row under the pages (previous, like, favourite, next), scrolled to. */
    static LinearLayout footer(ComicDetailActivity reader) throws Exception {
        RecyclerView pages = (RecyclerView) reader.findViewById(R.id.recyclerView);
        waitFor("the pages", () -> pages.getAdapter().getItemCount() > 0);
        // The footer is always the last row, after every page row. A comic with three pages gives
        // four items, and the footer is at index 3.
        return (LinearLayout) row(pages, pages.getAdapter().getItemCount() - 1);
    }

    /** Pages, like and unlike, favourite, next and previous, comments; progress and history on leaving. */
    @Test
    public void readsAComic() throws Exception {
        signIn();
        ComicDetailActivity reader = reader("星之约", "第1话 相遇");
        ActivityController<?> controller = controller(reader);
        RecyclerView pages = (RecyclerView) reader.findViewById(R.id.recyclerView);
        // Three pages plus the footer row.
        waitFor("the pages", () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3 + 1);
        waitForText(reader, "第1话 相遇");

        LinearLayout footer = footer(reader);
        // Footer children by index: 0 previous, 1 like, 2 favourite, 3 next.
        TextView like = (TextView) footer.getChildAt(1);
        int likes = Integer.parseInt(like.getText().toString());
        like.performClick();
        // The footer is looked up again on every poll, so the check reads whatever view holds the
        // row after the adapter updates.
        waitFor("the like", () -> String.valueOf(likes + 1).equals(((TextView) footer(reader).getChildAt(1)).getText().toString()));
        ((TextView) footer(reader).getChildAt(1)).performClick();
        waitFor("the unlike", () -> String.valueOf(likes).equals(((TextView) footer(reader).getChildAt(1)).getText().toString()));

        TextView fav = (TextView) footer(reader).getChildAt(2);
        // The signed-in user starts with 1001 already favourited, so the first click unfavourites
        // it.
        assertEquals("取消收藏", fav.getText().toString());
        fav.performClick();
        waitFor("the unfavourite", () -> "收藏".equals(((TextView) footer(reader).getChildAt(2)).getText().toString()));
        ((TextView) footer(reader).getChildAt(2)).performClick();
        waitFor("the favourite", () -> "取消收藏".equals(((TextView) footer(reader).getChildAt(2)).getText().toString()));

        // Sharing to a platform (the share stand-in) reports the share to the server.
        int shares = reports("/v1/comics/1001/shared");
        reader.findViewById(R.id.comment_share).performClick();
        // Idle the main looper so the share dialog is shown before getLatestDialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_items))
                .getChildAt(1).performClick();
        waitFor("the share report", () -> reports("/v1/comics/1001/shared") > shares);

        reader.findViewById(R.id.comment_count_layout).performClick();
        // getNextStartedActivity removes the intent from the queue. The list is not launched, so
        // the reader stays the activity under test.
        Intent comments = shadowOf(reader).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1001L, comments.getLongExtra(CommentListActivity.INTENT_EXTRA_TARGET_ID, 0));

        // 1001 is the first of its topic: no previous; next opens 1002, previous back to 1001.
        footer(reader).getChildAt(3).performClick();
        waitForText(reader, "第2话 转折");
        footer(reader).getChildAt(0).performClick();
        waitForText(reader, "第1话 相遇");

        // While an upload is in flight, the progress stored last replaces the comic's row.
        CountDownLatch upload = holdSingleThread();
        // The count is taken before leaving the reader, so any later rise comes from this leave.
        int viewRates = reports("/v1/comics/view_rate");
        // Two pauses store the progress twice. The single row asserted below shows the second
        // store replaced the first rather than adding a row.
        controller.pause().resume().pause().stop();
        CountDownLatch stored = new CountDownLatch(1);
        // This task runs after the stores queued by pause and stop, provided DatabaseExecutor runs
        // its tasks in order.
        DatabaseExecutor.execute(stored::countDown);
        stored.await();
        try (Cursor rows = reader.getContentResolver().query(DBConstants.ComicRead.contentUri, null, "comic_id = ?", new String[]{"1001"}, null)) {
            assertEquals(1, rows.getCount());
        }
        // The upload is released only after the row check, so the check sees the table while the
        // upload is still held.
        upload.countDown();
        waitFor("the read progress upload", () -> reports("/v1/comics/view_rate") > viewRates);
        AtomicReference<TopicHistoryModel> history = new AtomicReference<>();
        // 101 is the topic id of 星之约, the topic 1001 belongs to.
        TopicHistoryModel.findByIdAsync(101, history::set);
        waitFor("the history row", () -> history.get() != null);
        assertEquals(1001L, history.get().comicId);
        assertEquals("星之约", history.get().topicTitle);
    }

    /** The share sheet's 收藏 puts the comic first in 我的 → 收藏; the sheet then offers 取消收藏, which takes it out. */
    @Test
    public void favouritesTheComicFromTheShareSheet() throws Exception {
        com.cyvetec.comic.ui.MainActivity main = signIn();
        ComicDetailActivity reader = reader("星之约", "第2话 转折");
        footer(reader);
        int calls = reports("/v1/comics/1002/fav");
        TextView fav = favCell(reader);
        assertEquals("收藏", fav.getText().toString());
        tap(fav);
        waitFor("the favourite", () -> reports("/v1/comics/1002/fav") == calls + 1);
        assertTrue(newestFavourite(main).containsAll(java.util.Arrays.asList("第2话 转折", "星之约")));

        AtomicReference<TextView> unfav = new AtomicReference<>();
        waitFor("取消收藏 in the share sheet", () -> "取消收藏".equals(unfav.updateAndGet(cell -> favCell(reader)).getText().toString()));
        tap(unfav.get());
        waitFor("the unfavourite", () -> reports("/v1/comics/1002/fav") == calls + 2);
        assertFalse(newestFavourite(main).containsAll(java.util.Arrays.asList("第2话 转折", "星之约")));
    }

    /** The 收藏 / 取消收藏 cell of the share sheet that the reader's share button opens. */
    static TextView favCell(ComicDetailActivity reader) {
        tap(reader.findViewById(R.id.comment_share));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shown(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_items_fav), "收藏");
    }

    /** The texts of the first row of 我的 → 收藏, opened by its row on the profile tab. */
    static java.util.List<String> newestFavourite(com.cyvetec.comic.ui.MainActivity main) throws Exception {
        tap(main.findViewById(R.id.fav_layout));
        RecyclerView list = (RecyclerView) fragment(follow(main, com.cyvetec.comic.ui.MoreActivity.class),
                com.cyvetec.comic.ui.fragment.FavComicListFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the favourite comics", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return textsOf(row(list, 0));
    }

    /**
     * The follow prompt shows on the second comic of a topic not followed (signed out, none is)
     * read in a row, in two rows; a comic of another topic ends a row; the third row has none.
     */
    @Test
    public void promptsToFollowOnTheSecondComicInARow() throws Exception {
        // Rows 1 and 2 end with the prompt. Row 3 must not show it, because the prompt shows in
        // two rows only.
        for (int row = 1; row <= 3; row++) {
            if (row > 1) {
                // Reading a comic of another topic ends the previous row before the next one
                // starts.
                footer(reader("月旅人", "第1话 相遇"));
            }
            ComicDetailActivity reader = reader("星之约", "第1话 相遇");
            footer(reader).getChildAt(3).performClick();
            waitForText(reader, "第2话 转折");
            if (row < 3) {
                waitFor("the prompt", () -> prompt(reader) != null);
            } else {
                assertNull(prompt(reader));
            }
        }
    }

    /** The follow prompt (ComicManager.showFavGuideToast's popup) over the reader, or null. */
    static View prompt(ComicDetailActivity reader) {
        // Only views that are shown, belong to this reader's window token and contain R.id.button
        // count as the prompt. This skips other popups and other activities' windows.
        for (View window : ((org.robolectric.shadows.ShadowWindowManagerImpl)
                org.robolectric.shadow.api.Shadow.extract(reader.getWindowManager())).getViews()) {
            if (window.isShown() && ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).token
                    == reader.getWindow().getDecorView().getWindowToken() && window.findViewById(R.id.button) != null) {
                return window;
            }
        }
        return null;
    }

    /** Liking and sending a comment need a signed-in user; an empty comment is refused first. */
    @Test
    public void likeAndCommentNeedLoginAndText() throws Exception {
        ComicDetailActivity reader = reader("星之约", "第2话 转折");
        // Signed out, the like button opens login instead of liking.
        footer(reader).getChildAt(1).performClick();
        follow(reader, LoginActivity.class);

        // With no text, the empty-comment toast comes before any login check.
        reader.findViewById(R.id.comment_send_layout).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) reader.findViewById(R.id.comment_edit)).setText("好看");
        reader.findViewById(R.id.comment_send_layout).performClick();
        follow(reader, LoginActivity.class);
    }

    /** The history list: newest read first, title updates from the server, opening the comic or the topic, clearing. */
    @Test
    public void readingHistory() throws Exception {
        ComicDetailActivity first = reader("星之约", "第3话 约定");
        waitForText(first, "第3话 约定");
        // The reader is destroyed so the history written on leaving is stored before the list
        // reads it.
        controller(first).pause().stop().destroy();
        ComicDetailActivity second = reader("月旅人", "第1话 相遇");
        // Any title starting with 第 means the comic has loaded.
        waitFor("the second comic", () -> shown(second, "第") != null);
        controller(second).pause().stop().destroy();

        // The history from the profile tab's 浏览历史 row.
        com.cyvetec.comic.ui.MainActivity main = launchToMain();
        main.getBottomTabLayout().getChildAt(3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(main, "浏览历史");
        TopicHistoryActivity list = follow(main, TopicHistoryActivity.class);
        waitForText(list, "星之约");
        // 1003 was read; the server's latest comic of the topic is 1001, which the row shows after the sync.
        waitForText(list, "读到：第3话 约定");
        waitForText(list, "更新至：第1话 相遇");

        tap(list, "读到：第3话 约定");
        Intent comic = shadowOf(list).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), comic.getComponent().getClassName());
        // 1003 is 第3话 约定 of 星之约.
        assertEquals(1003L, comic.getLongExtra(ComicDetailActivity.INTENT_EXTRA_COMIC_ID, 0));
        View row = shown(list, "读到：第3话 约定");
        // Climb to the row container so the cover clicked below belongs to this same row.
        while (row.getId() != R.id.layout_container) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.comic_cover).performClick();
        Intent topic = shadowOf(list).getNextStartedActivity();
        assertNotNull(topic);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(101L, topic.getLongExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, 0));

        tap(list, "清空");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no confirm dialog", dialog);
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cleared list", () -> shown(list, "星之约") == null);
        assertTrue(list.findViewById(R.id.empty_view).isShown());
    }
}
