/*
 * Comic-page actions: confirming and deleting a comment, toggling a topic subscription, a guide
 * toast that offers to subscribe, and saving and uploading reading progress. Each network action
 * first builds a tracking string from a KKTrackAgent model and passes it with the REST call. Its
 * callback acts only while the activity is still valid; on success it shows a toast and calls
 * NotifyManager listeners. Reading progress is inserted into the local database, then uploaded
 * from a single-thread executor, and the rows are deleted once the server accepts them. The only
 * shared state is the static ready flag.
 */
package com.cyvetec.comic.business.comic;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.db.model.ComicReadModel;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.comic.ui.adapter.ComicDetailAdapter;
import com.cyvetec.comic.ui.fragment.ConfirmDialog;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.ThreadPoolUtils;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.FavGuidePopupModel;
import com.cyvetec.library.tracker.entity.FavTopicModel;
import com.cyvetec.library.tracker.entity.RemoveCommentModel;
import com.cyvetec.library.tracker.entity.RemoveFavTopicModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.view.toast.SmartToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public final class ComicManager {

    /**
     * Starts false and is set to true only by markReady; nothing in this class clears it.
     */
    private static boolean ready = false;

    /**
     * Asks for confirmation before deleting; comment must be non-null, because its id is read only
     * when the user confirms. The dialog tag gets SystemClock.uptimeMillis() appended, so each
     * dialog shown is added under its own tag rather than one fixed name.
     */
    public static void showDeleteCommentDialog(final Activity activity, final long comicId, final Comment comment, FragmentManager fragmentManager, final String triggerPage) {
        final ConfirmDialog.Builder builder = ConfirmDialog.Builder.with(fragmentManager);
        builder.setMessage(R.string.confirm_delete)
                .setListener(new ConfirmDialog.AlertDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // Deletion starts before the dialog is dismissed; the request's result
                        // arrives later through deleteComment's callback, after the dialog is
                        // gone.
                        deleteComment(activity, comicId, comment.getId(), triggerPage);
                        builder.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        builder.dismiss();
                    }
                }).show("delete_comic_comment_" + SystemClock.uptimeMillis());
    }

    /**
     * Shows a positioned toast whose button records a FavGuidePopup tracking event and may
     * subscribe to the comic's topic. The toast is returned so the caller can keep or dismiss it.
     */
    public static SmartToast showFavGuideToast(final Activity activity, final ComicDetailResponse comic) {
        final SmartToast toast = new SmartToast(activity, R.layout.follow_toast_layout);
        toast.setMode(1);
        toast.setWidth(UIUtil.getDimensionPixelSize(R.dimen.dimens_300dp));
        toast.setHeight(UIUtil.getDimensionPixelSize(R.dimen.dimens_70dp));
        toast.setXOffset(UIUtil.getDimensionPixelSize(R.dimen.dimens_20dp));
        toast.setYOffset(UIUtil.getDimensionPixelSize(R.dimen.dimens_60dp));
        toast.setDuration(5000);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        View root = toast.findViewById(R.id.button);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking model is filled field by field with null checks, so a null comic,
                // topic or author leaves the matching fields unset while the event is still
                // tracked.
                FavGuidePopupModel model = KKTrackAgent.getInstance().getModel(EventType.FavGuidePopup);
                model.TriggerPage = "FavGuide";

                if (comic != null) {
                    model.ComicID = comic.getId();
                    model.ComicName = comic.getTitle();
                    model.TopicID = comic.getTopicId();
                    model.ComicOrderNumber = comic.getSerial_no();

                    if (comic.getTopic() != null) {
                        model.TopicName = comic.getTopic().getTitle();
                        if (comic.getTopic().getUser() != null) {
                            model.AuthorID = comic.getTopic().getUser().getId();
                            model.NickName = comic.getTopic().getUser().getNickname();
                        }
                    }
                }
                KKTrackAgent.getInstance().track(activity, EventType.FavGuidePopup);

                // Subscribing needs a positive topic id; with a null comic or an id of 0 or less,
                // only the tracking event is sent. No listener is passed, so the result shows up
                // only as a toast and a NotifyManager call.
                if (comic != null && comic.getTopicId() > 0) {
                    subscribeTopic(activity, comic, null);
                }

                // The toast is dismissed right after the request is sent, without waiting for the
                // server's answer.
                toast.dismiss();
            }
        });
        toast.show();

        return toast;
    }

    /**
     * Does nothing when UserUtil.startLoginIfNeeded returns true. Otherwise it reads the current
     * is_favourite flag and sends the opposite request. A null comic gives topicId -1, so
     * validTopicId is false and no request is made.
     */
    public static void toggleFavourite(final Activity activity, final ComicDetailResponse comic, final ComicDetailAdapter.OnFavBtnClickListener listener) {
        if (!UserUtil.startLoginIfNeeded(activity)) {
            boolean is_favourite;
            long topicId = comic != null ? comic.getTopicId() : -1;
            boolean validTopicId = topicId > 0;
            if (validTopicId) {
                // Assumes getTopic() is non-null whenever the topic id is positive; only the id is
                // checked.
                is_favourite = comic.getTopic().is_favourite();
                if (is_favourite) unsubscribeTopic(activity, comic, listener);
                else subscribeTopic(activity, comic, listener);
            }
        }
    }

    /**
     * Sends the subscribe request. comic must be non-null, since getTopicId() is called on it
     * without a check.
     */
    static void subscribeTopic(final Activity activity, final ComicDetailResponse comic, final ComicDetailAdapter.OnFavBtnClickListener listener) {
        final long topicId = comic.getTopicId();
        KKMHApp.getRestClient().favTopic(topicId, buildFavTrackData(comic), new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                // A null response or an invalid activity skips all UI work. isResponseError
                // decides whether the reply counts as success.
                if (!Utility.isActivityInvalid(activity) && response != null) {
                    if (!RetrofitErrorUtil.isResponseError(activity, response)) {
                        if(listener != null) listener.onFavResult(true);
                        UIUtil.showToast(activity, UIUtil.getString(R.string.subscribe_success));
                        // Subscribe and unsubscribe both call notifyListeners with 5 as the first
                        // argument and the topic id as the third; the second argument is 1 here
                        // and 0 after an unsubscribe.
                        NotifyManager.getInstance().notifyListeners(5, 1, topicId);
                    }
                }
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(activity)) {
                    UIUtil.showToast(activity, UIUtil.getString(R.string.subscribe_failure));
                    RetrofitErrorUtil.showDefaultError(activity);
                }
            }
        });
    }

    /**
     * Mirrors subscribeTopic, but it reports false to the listener and its tracking data comes
     * from buildRemoveFavTrackData.
     */
    private static void unsubscribeTopic(final Activity activity, final ComicDetailResponse comic, final ComicDetailAdapter.OnFavBtnClickListener listener) {
        final long topicId = comic.getTopicId();
        KKMHApp.getRestClient().removeFavTopic(topicId, buildRemoveFavTrackData(activity, comic), new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (!Utility.isActivityInvalid(activity) && response != null) {
                    if (!RetrofitErrorUtil.isResponseError(activity, response)) {
                        if(listener != null) listener.onFavResult(false);
                        UIUtil.showToast(activity, UIUtil.getString(R.string.cancel_subscribe_success));
                        NotifyManager.getInstance().notifyListeners(5, 0, topicId);
                    }
                }
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(activity)) {
                    // On failure the default error comes before the cancel-failure toast, the
                    // reverse of the order in subscribeTopic.
                    RetrofitErrorUtil.showDefaultError(activity);
                    UIUtil.showToast(activity, UIUtil.getString(R.string.cancel_subscribe_failure));
                }
            }
        });
    }

    /**
     * Deletes a comment on the server; the constant 0 is passed unchanged as the second request
     * argument. On success, listeners are notified with 7, the comic id and the comment id.
     */
    static void deleteComment(final Activity activity, final long comicId, final long commentId, String triggerPage) {
        KKMHApp.getRestClient().deleteComment(commentId, 0, buildRemoveCommentTrackData(comicId, commentId, triggerPage), new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, retrofit2.Response<EmptyDataResponse> response) {
                if (!Utility.isActivityInvalid(activity) && response != null) {
                    if (!RetrofitErrorUtil.isResponseError(activity, response)) {
                        UIUtil.showToast(activity, UIUtil.getString(R.string.fav_delete_sucess));
                        NotifyManager.getInstance().notifyListeners(7, comicId, commentId);
                    }
                }
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(activity)) {
                    UIUtil.showToast(activity, UIUtil.getString(R.string.delete_fail));
                    RetrofitErrorUtil.showDefaultError(activity);
                }
            }
        });
    }

    /**
     * Fills a FavTopic model with the current tab names from the StableStatus model and, only when
     * both the comic and its topic are non-null, the topic, comic and like-count fields. It then
     * serializes the model. The model is removed from the agent only after createServerTrackData
     * has produced the string.
     */
    private static String buildFavTrackData(ComicDetailResponse comic) {
        StableStatusModel stableStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        FavTopicModel model = KKTrackAgent.getInstance().getModel(EventType.FavTopic);
        model.TriggerPage = "ComicPage"; // 触发收藏的页面名称
        model.FindTabName = stableStatus.tabFind; // 顶部tab名称
        model.FindCategoryTabName = stableStatus.tabFindCategoryName;
        if (comic != null && comic.getTopic() != null) {
            model.TopicID = comic.getTopicId();
            model.TopicName = comic.getTopic().getTitle();

            model.ComicID = comic.getId();
            model.ComicName = comic.getTitle();
            model.ComicOrderNumber = comic.getSerial_no();

            model.LikeNumber = comic.getTopic().getLikes_count();
        }
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        // TextUtils.isEmpty treats null and "" alike. With no signed-in id, Client.identity is
        // passed both as the user id and as the device identity.
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String trackData = KKTrackAgent.getInstance().createServerTrackData(model, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.FavTopic);
        return trackData;
    }

    /**
     * Like buildFavTrackData, but the user id is looked up through the given context rather than
     * the application instance. Author fields are set only when the topic has a user.
     */
    private static String buildRemoveFavTrackData(Context context, ComicDetailResponse comic) {
        RemoveFavTopicModel model = KKTrackAgent.getInstance().getModel(EventType.RemoveFavTopic);
        model.TriggerPage = "ComicPage"; // 触发取消收藏的页面名称
        if (comic != null && comic.getTopic() != null) {
            model.TopicID = comic.getTopicId();
            model.TopicName = comic.getTopic().getTitle();
            if (comic.getTopic().getUser() != null) {
                model.AuthorID = comic.getTopic().getUser().getId();
                model.NickName = comic.getTopic().getUser().getNickname();
            }
            model.LikeNumber = comic.getTopic().getLikes_count();
            model.CommentNumber = comic.getTopic().getComments_count();
        }
        // FavNumber is set to 0 whether or not a comic was given.
        model.FavNumber = 0;
        String userId = KKAccountManager.getInstance().getSignUserInfo(context).getId();
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String trackData = KKTrackAgent.getInstance().createServerTrackData(model, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.RemoveFavTopic);
        return trackData;
    }


    /**
     * Records only the trigger page and comic id; the comment id is a parameter but is never put
     * into the model.
     */
    public static String buildRemoveCommentTrackData(long comicId, long commentId, String triggerPage) {
        RemoveCommentModel model = KKTrackAgent.getInstance().getModel(EventType.RemoveComment);

        model.TriggerPage = triggerPage; // 触发删除评论的页面名称
        model.ComicID = comicId;
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String trackData = KKTrackAgent.getInstance().createServerTrackData(model, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.RemoveComment);
        return trackData;
    }

    // 本地保存阅读进度
    public static void saveReadProgress(final long comicId, final int readCount, final int totalCount) {
        // The insert runs on DatabaseExecutor. Only after it finishes is the sync posted to the
        // main thread, so each upload includes the record just saved.
        DatabaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ComicReadModel model = new ComicReadModel();
                model.setComicId(comicId);
                model.setReadCount(readCount);
                model.setTotalCount(totalCount);
                ComicReadModel.insert(model);

                // after saving locally, sync the stored read records to the server
                ThreadPoolUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        syncReadRecords();
                    }
                });
            }
        });
    }

    /**
     * 同步阅读进度
     */
    public static void syncReadRecords() {
        // Runs on the single-thread executor, and uploadReadRecords is called directly on that
        // thread and waits for its result. Two overlapping calls therefore run one after the other
        // rather than uploading the same rows at once.
        ThreadPoolUtils.executeSingle(new Runnable() {
            @Override
            public void run() {
                List<ComicReadModel> readList = ComicReadModel.listAll();
                // An empty or null list skips the upload. If the upload fails, the rows are kept
                // and are sent again on the next call.
                if (!Utility.isEmpty(readList)
                        && !RetrofitErrorUtil.isModelError(KKMHApp.getRestClient().uploadReadRecords(readList))) {
                    // Only the rows read by listAll are deleted. For example, if three records
                    // were listed and a fourth was inserted during the upload, only the three are
                    // removed and the fourth waits for the next sync.
                    ComicReadModel.deleteByRowIds(readList);
                }
            }
        });
    }

    /**
     * Sets the flag to true. Repeated calls change nothing.
     */
    public static void markReady() {
        ready = true;
    }
}
