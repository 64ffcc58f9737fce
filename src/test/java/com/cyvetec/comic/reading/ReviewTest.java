package com.cyvetec.comic.reading;

import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.ui.ReviewDetailActivity;
import com.cyvetec.comic.ui.ReviewEditActivity;
import com.cyvetec.comic.ui.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews: the detail with like, report, edit and delete; writing within the length limits, with its draft. */
public class ReviewTest extends ReadingTest {

    static TopicDetailActivity aboutTab(String name, String waitFor) throws Exception {
        TopicDetailActivity topic = TopicTest.openTopic(name);
        // The first chapter is awaited so the topic has loaded before the About tab is opened.
        waitForText(topic, "第1话");
        topic.findViewById(R.id.topic_detail_tab_about).performClick();
        waitForText(topic, waitFor);
        return topic;
    }

    static ReviewDetailActivity openReview(TopicDetailActivity topic, String text) {
        tap(topic, text);
        return follow(topic, ReviewDetailActivity.class);
    }

    /** The review editor from the About tab's 写评论. */
    static ReviewEditActivity writeReview(TopicDetailActivity topic) {
        tap(topic, "写评论");
        return follow(topic, ReviewEditActivity.class);
    }

    static int likeIcon(ReviewDetailActivity review) {
        // The like state is read from the resource the icon was created from, since the icon is
        // what shows it.
        return shadowOf(((ImageView) review.findViewById(R.id.img_like_status)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Waits for the server's length limits (5 to 500) to reach the editor: until then the editor
     * holds its own stricter default and names no number. The text in the box is kept.
     */
    static void awaitLimits(ReviewEditActivity edit) throws Exception {
        TextView text = (TextView) edit.findViewById(R.id.edit_review);
        String typed = text.getText().toString();
        // The two-character probe is too short under the editor's default and under the server's
        // minimum of 5, so every submit is refused with a toast; only after the server's limits
        // arrived does the toast read 至少输入5个字.
        text.setText("好看");
        waitFor("the length limits", () -> {
            // Each try taps 提交 again, because the toast changes only on a new submit.
            tap(edit, "提交");
            return "至少输入5个字".equals(ShadowToast.getTextOfLatestToast());
        });
        // The probe replaced what was typed, so it is put back before the caller goes on.
        text.setText(typed);
    }

    /** Another user's review from the About tab: like, unlike, report. */
    @Test
    public void reviewDetail() throws Exception {
        signIn();
        TopicDetailActivity topic = aboutTab("星之约", "这部作品好看");
        ReviewDetailActivity review = openReview(topic, "这部作品好看");
        assertEquals("林小满", ((TextView) review.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(R.drawable.ic_review_detail_unlike, likeIcon(review));
        review.findViewById(R.id.layout_like).performClick();
        waitFor("the like", () -> likeIcon(review) == R.drawable.ic_review_detail_liked);
        review.findViewById(R.id.layout_like).performClick();
        waitFor("the unlike", () -> likeIcon(review) == R.drawable.ic_review_detail_unlike);

        tapActionBarRight(review);
        tapInDialog(R.id.top_item);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    /** Writing: too short and too long are refused or cut, the draft is kept; then the review is edited and deleted. */
    @Test
    public void writeEditAndDeleteReview() throws Exception {
        signIn();
        TopicDetailActivity topic = aboutTab("月旅人", "故事节奏不错");
        ReviewEditActivity edit = writeReview(topic);
        TextView text = (TextView) edit.findViewById(R.id.edit_review);
        // Too short: once the server's limits arrived, the hint names the minimum.
        awaitLimits(edit);
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 510; i++) tooLong.append('长');
        text.setText(tooLong);
        // 510 characters are typed and 500 are kept: the last 10 are cut and a toast names the
        // maximum.
        assertEquals(500, text.getText().length());
        assertEquals("最多输入500个字", ShadowToast.getTextOfLatestToast());

        // The draft outlives the screen.
        text.setText("草稿：一部好看的漫画");
        // Destroying the editor must keep the draft; the next editor opened from 写评论 shows it.
        controller(edit).pause().stop().destroy();
        ReviewEditActivity again = writeReview(topic);
        assertEquals("草稿：一部好看的漫画", ((TextView) again.findViewById(R.id.edit_review)).getText().toString());
        awaitLimits(again);
        tap(again, "提交");
        waitFor("the success dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && shown(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功") != null);
        tapInDialog(R.id.btn_ok);
        assertTrue(again.isFinishing());

        // The new review, edited then deleted from its detail screen.
        TopicDetailActivity reloaded = aboutTab("月旅人", "草稿：一部好看的漫画");
        ReviewDetailActivity review = openReview(reloaded, "草稿：一部好看的漫画");
        tapActionBarRight(review);
        // item_first then btn_ok opens the editor on this review; item_second then btn_ok below
        // deletes it.
        tapInDialog(R.id.item_first);
        tapInDialog(R.id.btn_ok);
        ReviewEditActivity editing = follow(review, ReviewEditActivity.class);
        TextView editText = (TextView) editing.findViewById(R.id.edit_review);
        assertEquals("草稿：一部好看的漫画", editText.getText().toString());
        editText.setText("改过的评论：好看");
        awaitLimits(editing);
        tap(editing, "提交");
        waitFor("the success dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && shown(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功") != null);

        // review is still the detail screen opened before editing, now showing the edited review.
        tapActionBarRight(review);
        tapInDialog(R.id.item_second);
        tapInDialog(R.id.btn_ok);
        waitFor("the delete", review::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The About tab is loaded afresh, so the edited review must be gone from the server's
        // data, not just from this screen.
        assertEquals(null, shown(aboutTab("月旅人", "故事节奏不错"), "改过的评论"));
    }

    /** The server's own limits (5502 after trimming), and a signed-out user sent to login. */
    @Test
    public void serverLimitAndLogin() throws Exception {
        TopicDetailActivity topic = aboutTab("云日记", "故事节奏不错");
        // Signed out, 写评论 opens the login screen instead of the editor.
        tap(topic, "写评论");
        follow(topic, LoginActivity.class);

        signIn();
        ReviewEditActivity edit = writeReview(topic);
        ((TextView) edit.findViewById(R.id.edit_review)).setText("  好看    ");
        awaitLimits(edit);
        tap(edit, "提交");
        waitFor("the server's answer", () -> "评论内容太短了".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit leaves the editor open with its text.
        assertTrue(!edit.isFinishing());
    }
}
