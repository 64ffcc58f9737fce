/*
 * Runs three feed actions through the REST client: deleting a comment favorite after a confirm
 * dialog, toggling a like and toggling an author subscription, each sending tracker data built by
 * FeedPageTracker with the request. Every callback first returns if the activity is no longer
 * valid. The like and subscribe paths disable the clicked view before the request and enable it
 * again in the callback. Each callback then checks the response for errors and, on success, shows
 * a toast and fires a NotifyManager event so other listeners can update. A failed request shows a
 * toast plus the default error.
 */
package com.cyvetec.comic.business.feed;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.FeedPageTracker;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.fragment.ConfirmDialog;
import com.cyvetec.comic.ui.view.PageLikeAnimation;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FeedManager {

    public static void showDeleteCommentDialog(final Activity activity, final long favId,
                                               final Comment comment, FragmentManager fm, final String source) {
        // The builder is held in a final local so both listener branches can dismiss the same
        // dialog they were attached to.
        final ConfirmDialog.Builder mConfirmDialog = ConfirmDialog.Builder.with(fm);
        // The show tag appends SystemClock.uptimeMillis(), so every dialog shown gets its own tag.
        mConfirmDialog.setMessage(R.string.confirm_delete)
                .setListener(new ConfirmDialog.AlertDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // favId goes in as deleteFavorite's ownerId and the comment's id as its
                        // favoriteId.
                        deleteFavorite(activity, favId, comment.getId(), source);
                        mConfirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        mConfirmDialog.dismiss();
                    }
                }).show("delete_feed_comment_" + SystemClock.uptimeMillis());
    }

    /**
     * The current isLike decides the request: a liked feed is unliked, otherwise liked. The feed
     * object itself changes only inside the callback, after the server accepts.
     */
    public static void toggleLike(Activity activity, Feed feed, View view, ImageView likeIcon, TextView likeCount, int position, int triggerPage) {
        // Stays disabled until either callback runs, so a second tap cannot send another request
        // while one is pending.
        view.setEnabled(false);
        if (feed.isLike()) {
            KKMHApp.getRestClient().unlikeFeed(feed.getId(), FeedPageTracker.createRemoveLikeFeedData(feed, triggerPage), FeedManager.createLikeCallback(activity, feed, view, likeIcon, likeCount, false, position));
        } else {
            KKMHApp.getRestClient().likeFeed(feed.getId(), FeedPageTracker.createLikeFeedData(feed, triggerPage), FeedManager.createLikeCallback(activity, feed, view, likeIcon, likeCount, true, position));
        }
    }

    public static void toggleSubscribe(final Activity activity, final boolean subscribe, final String topicId, final User user, final View view, final int listposition, final Feed feed) {
        // 1 subscribes, 0 cancels the subscription
        final int subType = subscribe ? 1 : 0;
        // A null user returns before the view is disabled, so no request is sent and the view
        // stays enabled.
        if (user == null) {
            return;
        }
        view.setEnabled(false);
        // The user id is turned into a string by concatenating it with an empty string.
        KKMHApp.getRestClient().subscribe(subType, topicId, "" + user.getId(), FeedPageTracker.createFavAuthorData(subType, listposition, user, feed), new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                final boolean invalid = Utility.isActivityInvalid(activity);
                if (invalid) {
                    return;
                }
                // Re-enabled before the null and error checks, so the view is usable again even
                // when the request did not succeed.
                view.setEnabled(true);
                if (null == response) {
                    return;
                }
                if (RetrofitErrorUtil.isResponseError(activity, response)) {
                    return;
                }
                UIUtil.showToast(activity, UIUtil.getString(subscribe ? R.string.subscribe_success : R.string.cancel_subscribe_success));
                // Event code 4 carries subType and the user id, so listeners learn both the target
                // and the new state.
                NotifyManager.getInstance().notifyListeners(4, subType, user.getId());
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                final boolean invalid = Utility.isActivityInvalid(activity);
                if (invalid) {
                    return;
                }
                view.setEnabled(true);
                UIUtil.showToast(activity, UIUtil.getString(subscribe ? R.string.subscribe_failure : R.string.cancel_subscribe_failure));
                RetrofitErrorUtil.showDefaultError(activity);
            }
        });
    }

    /**
     * isLike is the state being requested, and it decides both the count change and the icon shown
     * on success.
     */
    private static Callback<EmptyDataResponse> createLikeCallback(final Activity activity, final Feed feed, final View view, final ImageView likeIcon, final TextView likeCount, final boolean isLike, final int position) {

        return new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (Utility.isActivityInvalid(activity)) {
                    return;
                }
                view.setEnabled(true);
                if (null == response) {
                    return;
                }
                if (RetrofitErrorUtil.isResponseError(activity, response)) {
                    return;
                }
                // The new count is derived locally from the feed's current count. For example, 10
                // becomes 11 when liking and 9 when unliking.
                long resultLikeCount = isLike ? feed.getLikesCount() + 1L : feed.getLikesCount() - 1L;
                feed.setLike(isLike);
                feed.setLikesCount(resultLikeCount);
                likeIcon.setImageResource(isLike ? R.drawable.ic_common_praise_highlighted_like_pressed : R.drawable.ic_common_praise_highlighted_like_normal);
                likeIcon.startAnimation(new PageLikeAnimation(false, 1.8f, 0.8f, 1));
                likeCount.setText("" + resultLikeCount);

                // Event code 1 carries the list position and the already updated feed.
                NotifyManager.getInstance().notifyListeners(1, new Object[]{position, feed});
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(activity)) {
                    return;
                }
                view.setEnabled(true);
                UIUtil.showToast(activity, UIUtil.getString(isLike ? R.string.unlike_failed : R.string.like_failed));
                RetrofitErrorUtil.showDefaultError(activity);
            }
        };
    }

    /**
     * Unlike the other actions, this one disables no view, so its callbacks touch only toasts and
     * notifications. The argument 1 is passed to the client as a fixed value.
     */
    static void deleteFavorite(final Activity activity, final long ownerId, final long favoriteId, String source) {
        KKMHApp.getRestClient().deleteFavorite(favoriteId, 1, FeedPageTracker.createRemoveCommentData(ownerId, source), new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (Utility.isActivityInvalid(activity)) {
                    return;
                }
                if (null == response) {
                    return;
                }
                EmptyDataResponse result = response.body();
                // A null body returns silently before the error check, so no toast or event
                // follows.
                if (null == result) {
                    return;
                }
                if (RetrofitErrorUtil.isResponseError(activity, response)) {
                    return;
                }

                UIUtil.showToast(activity, UIUtil.getString(R.string.fav_delete_sucess));
                // Event code 6 carries the owner id and the favorite id, so listeners can find the
                // removed entry.
                NotifyManager.getInstance().notifyListeners(6, ownerId, favoriteId);
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(activity)) {
                    return;
                }
                UIUtil.showToast(activity, UIUtil.getString(R.string.delete_fail));
                RetrofitErrorUtil.showDefaultError(activity);
            }
        });
    }

}
