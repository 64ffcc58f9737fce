package com.cyvetec.comic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.rest.model.MixTopic;
import com.cyvetec.comic.rest.model.Review;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.AuthorActivity;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.ReplyActivity;
import com.cyvetec.comic.ui.TopicDetailActivity;
import com.cyvetec.comic.ui.TopicListActivity;

/**
 * Opens the app's screens. A context that is not an activity (the application, a service) starts
 * the screen in a new task.
 */
public class CommonUtil {

    /**
     * Request code of a reply started for a result; ReplyActivity returns the new comment in the
     * extra "comment".
     */
    public static final int REQUEST_CODE_REPLY = 1001;

    private CommonUtil() {
        //no instance
    }

    /**
     * An activity started from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK. The
     * platform rejects the call otherwise.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Brings the app to the front, as its launcher icon does.
     */
    public static void launchApp(Context context) {
        // null when the package has no launcher activity, and then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // These are the flags the launcher uses, so a running task comes to the front instead
            // of a second copy starting.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    /**
     * A screen opened from a push runs in a task of its own; this puts the home screen behind it,
     * so leaving the screen lands in the app.
     */
    public static void onLaunchFromPush(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP closes whatever sits above a running MainActivity in its task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The comic reader; its topic is not known here (0).
     */
    public static void openComic(Context context, long comicId, String title) {
        ComicDetailActivity.start(context, 0, comicId, title, false, false);
    }

    public static void openTopic(Context context, long topicId) {
        TopicDetailActivity.start(context, topicId, 0);
    }

    /**
     * A null topic opens nothing.
     */
    public static void openTopic(Context context, Topic topic) {
        if (topic != null) {
            openTopic(context, topic.getId());
        }
    }

    /**
     * A discovery item opens the topic it points to.
     */
    public static void openTopic(Context context, MixTopic topic) {
        if (topic != null) {
            // Opens the topic by target_id, not by the item's own id.
            openTopic(context, topic.getTarget_id());
        }
    }

    /**
     * The home page of a user (author).
     */
    public static void openUserHomePage(Context context, User user) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(context, AuthorActivity.class);
        // The key has to match the one AuthorActivity reads.
        intent.putExtra("key_author_id", user.getId());
        start(context, intent);
    }

    /**
     * The reply box for a comment. triggerPage is the page reported with the reply; with
     * forResult an activity gets the new comment back under REQUEST_CODE_REPLY.
     */
    public static void startComment(Context context, long commentId, String userName,
                                    boolean needFullScreen, boolean forResult, int triggerPage) {
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("comment_user_name", userName);
        intent.putExtra("need_full_screen", needFullScreen);
        intent.putExtra("trigger_page", triggerPage);
        // A context that is not an activity cannot receive a result. It falls back to a plain
        // start, and the new comment does not come back.
        if (forResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_REPLY);
        } else {
            start(context, intent);
        }
    }

    /**
     * The full weekly ranking list.
     */
    public static void navToWeekRank(Context context) {
        String title = "\u6bcf\u5468\u6392\u884c\u699c";
        // The same string serves as the page title and as the last argument.
        TopicListActivity.launch(context, 0, title, "topic_lists/2", 0, title);
    }

    // The server has no report endpoint: a report is acknowledged to the user only.
    private static void showReported(Context context) {
        UIUtil.showToast(context, "\u4e3e\u62a5\u6210\u529f");
    }

    public static void reportComment(Context context, long commentId) {
        showReported(context);
    }

    public static void reportFeed(Activity activity, Feed feed) {
        showReported(activity);
    }

    public static void reportReview(Activity activity, Review review) {
        showReported(activity);
    }
}
