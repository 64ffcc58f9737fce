package com.cyvetec.comic.reading;

import android.view.View;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.CommentListActivity;
import com.cyvetec.comic.ui.ReplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A comic's and a feed's comments: like and unlike, reply, deleting one's own. */
public class CommentTest extends ReadingTest {

    /** The comic's comment list, from the reader's comment count. */
    static CommentListActivity comments(ComicDetailActivity reader) {
        // The comment count in the reader opens the comment list.
        tap(reader.findViewById(R.id.comment_count_layout));
        return follow(reader, CommentListActivity.class);
    }

    /** Like, unlike and reply on a comic's comment list. */
    @Test
    public void comicComments() throws Exception {
        signIn();
        CommentListActivity list = comments(ComicReaderTest.reader("星之约", "第1话 相遇"));
        waitForText(list, "画风太棒了");
        View row = rowOf(list, "画风太棒了");
        row.findViewById(R.id.comment_like_btn).performClick();
        waitFor("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        row.findViewById(R.id.comment_like_btn).performClick();
        waitFor("the unlike", () -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));

        TextView reply = (TextView) row.findViewById(R.id.reply);
        assertEquals("回复", reply.getText().toString());
        // A zero width would mean the layout squeezed the reply text out of its row.
        assertTrue("the row's words have room", reply.getWidth() > 0);
        reply.performClick();
        ReplyActivity replyScreen = follow(list, ReplyActivity.class);
        ((TextView) replyScreen.findViewById(R.id.reply_dialog_edittext)).setText("同感");
        replyScreen.findViewById(R.id.reply_dialog_send).performClick();
        // The reply screen finishes itself once the reply succeeds.
        waitFor("the reply", replyScreen::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    /** The comment list's tab strip carries its two pages, and 最热 turns to the second. */
    @Test
    public void tabsSwitchTheCommentPages() throws Exception {
        CommentListActivity list = comments(ComicReaderTest.reader("星之约", "第1话 相遇"));
        View tabs = list.findViewById(R.id.comment_list_tab_layout);
        // Tab order: 最新 is page 0, 最热 is page 1.
        assertEquals(java.util.Arrays.asList("最新", "最热"), textsOf(tabs));
        tap(shown(tabs, "最热"));
        assertEquals(1, ((android.support.v4.view.ViewPager) list.findViewById(R.id.comment_list_viewpager)).getCurrentItem());
    }

    /** A comment written in the reader shows "删除" in the list, and goes once deleted. */
    @Test
    public void deletesOwnComment() throws Exception {
        signIn();
        ComicDetailActivity reader = ComicReaderTest.reader("月旅人", "第2话 转折");
        waitFor("the comic", () -> ((TextView) reader.findViewById(R.id.comic_comment_count)).getText().length() > 0);
        ((TextView) reader.findViewById(R.id.comment_edit)).setText("我的一条评论");
        reader.findViewById(R.id.comment_send_layout).performClick();
        waitFor("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        CommentListActivity list = comments(reader);
        waitForText(list, "我的一条评论");
        // The same R.id.reply view reads 删除 on one's own comment and 回复 on other users' comments.
        TextView delete = rowOf(list, "我的一条评论").findViewById(R.id.reply);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        // Deleting asks for confirmation first.
        confirmDialog();
        waitFor("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the comment to go", () -> shown(list, "我的一条评论") == null);
    }

    /** A feed's comments: like and unlike another user's comment, which offers reply. */
    @Test
    public void feedComments() throws Exception {
        signIn();
        com.cyvetec.comic.ui.MainActivity main = launchToMain();
        // Bottom tab 2 holds the feeds.
        main.getBottomTabLayout().getChildAt(2).performClick();
        waitForText(main, "最新");
        tap(main, "最新");
        waitForText(main, "今天的星之约画好了");
        rowOf(main, "今天的星之约画好了").findViewById(R.id.feed_comment).performClick();
        CommentListActivity list = follow(main, CommentListActivity.class);
        waitForText(list, "哈哈哈");
        View other = rowOf(list, "哈哈哈");
        // Another user's comment offers 回复, not 删除.
        assertEquals("回复", ((TextView) other.findViewById(R.id.reply)).getText().toString());
        other.findViewById(R.id.comment_like_btn).performClick();
        waitFor("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        other.findViewById(R.id.comment_like_btn).performClick();
        waitFor("the unlike", () -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reply: empty text is refused, up to 300 characters are taken, a signed-out user is sent to
     * login with the text kept.
     */
    @Test
    public void replyNeedsTextAndLogin() throws Exception {
        CommentListActivity list = comments(ComicReaderTest.reader("星之约", "第1话 相遇"));
        waitForText(list, "画风太棒了");
        rowOf(list, "画风太棒了").findViewById(R.id.reply).performClick();
        ReplyActivity reply = follow(list, ReplyActivity.class);
        reply.findViewById(R.id.reply_dialog_send).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        android.widget.EditText box = (android.widget.EditText) reply.findViewById(R.id.reply_dialog_edittext);
        // 299 characters, then the cursor at the end, then one more reaches the 300 limit. The
        // 301st append is dropped and the length stays 300.
        box.setText(new String(new char[299]).replace('\0', '字'));
        box.setSelection(299);
        box.append("字");
        assertEquals(300, box.length());
        box.append("字");
        assertEquals(300, box.length());
        ((TextView) reply.findViewById(R.id.reply_dialog_edittext)).setText("同感");
        reply.findViewById(R.id.reply_dialog_send).performClick();
        // Sent while signed out, the reply goes to login. The screen stays open with the typed
        // text.
        follow(reply, LoginActivity.class);
        assertEquals("同感", ((TextView) reply.findViewById(R.id.reply_dialog_edittext)).getText().toString());
        assertTrue(!reply.isFinishing());
    }
}
