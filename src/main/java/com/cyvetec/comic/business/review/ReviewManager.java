/*
 * Sends like or unlike requests for a review and updates its UI once the server answers.
 * toggleLike picks the request from the review's current liked state, attaches a tracking payload
 * built from the review and topic, and passes a callback that adjusts the local count, swaps the
 * icon, plays the animation and notifies listeners. The clicked view stays disabled until the
 * callback runs, so repeated taps are ignored while a request is in flight.
 */
package com.cyvetec.comic.business.review;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.Review;
import com.cyvetec.comic.rest.model.TopicDetail;
import com.cyvetec.comic.ui.view.PageLikeAnimation;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.LikeReviewModel;
import com.cyvetec.library.tracker.entity.RemoveLikeReviewModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReviewManager {

    public static void toggleLike(Activity activity, final Review review, int order, TopicDetail topicDetail, final View view, final ImageView imageView, final TextView countView,
        final int likedImageRes, final int unlikedImageRes, final PageLikeAnimation animation, final int position, String page) {
        // The callback re-enables the view on success or failure, but not if the activity has
        // become invalid by then.
        view.setEnabled(false);
        // A liked review gets an unlike request and an unliked one gets a like request; the
        // callback's liked argument is the state the review will have afterward.
        if (review.is_liked()) {
            KKMHApp.getRestClient().unlikeReview(review.getReview_id(), buildUnlikeTrackData(review, topicDetail, order, page), createLikeCallback(activity, review, view, imageView, countView,
                    likedImageRes, unlikedImageRes, animation, false, position));
        } else {
            KKMHApp.getRestClient().likeReview(review.getReview_id(), buildLikeTrackData(review, topicDetail, order, page), createLikeCallback(activity, review, view, imageView, countView,
                    likedImageRes, unlikedImageRes, animation, true, position));
        }

    }

    /**
     * Every widget argument is captured here; imageView and countView may be null and are then
     * skipped, while view must be non-null.
     */
    private static Callback<EmptyDataResponse> createLikeCallback(final Activity activity, final Review review, final View view, final ImageView imageView,
                                                                  final TextView countView, final int likedImageRes, final int unlikedImageRes, final PageLikeAnimation animation, final boolean liked, final int position) {
        return new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                // When the activity is reported invalid, all UI work is skipped, including
                // re-enabling the view.
                if (Utility.isActivityInvalid(activity)) {
                    return;
                }
                view.setEnabled(true);
                // Local state changes only for a non-error response; an error response leaves the
                // view enabled and the review unchanged.
                if (response != null && !RetrofitErrorUtil.isResponseError(activity, response)) {
                    // The count is derived locally rather than read from the response: unliking at
                    // 3 gives 2, and unliking at 0 gives -1, which the next line clamps to 0.
                    long likes = liked ? review.getLikes_count() + 1L : review.getLikes_count() - 1L;
                    likes = likes >= 0 ? likes : 0;
                    review.setIs_liked(liked);
                    review.setLikes_count(likes);

                    if (imageView != null) {
                        imageView.setImageResource(review.is_liked() ? likedImageRes : unlikedImageRes);
                        imageView.startAnimation(animation);
                    }

                    if (countView != null) {
                        countView.setText(UIUtil.formatChineseCountUnit(review.getLikes_count()));
                    }

                    // Passes the updated review and its list position to registered listeners
                    // under event code 8.
                    NotifyManager.getInstance().notifyListeners(8, position, review);
                }
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(activity)) {
                    return;
                }
                // A failure leaves the review's liked state and count untouched.
                view.setEnabled(true);
                UIUtil.showToast(activity, UIUtil.getString(liked ? R.string.unlike_failed : R.string.like_failed));
                RetrofitErrorUtil.showDefaultError(activity);
            }
        };
    }

    /**
     * Fills the tracker's like-review model with the page, topic, author and review details,
     * serializes it with the user id, then removes the model from the agent.
     */
    private static String buildLikeTrackData(Review review, TopicDetail topicDetail, int order, String page) {
        LikeReviewModel model = KKTrackAgent.getInstance().getModel(EventType.LikeReview);
        model.TriggerPage = page;
        if (topicDetail != null) {
            model.TopicID = topicDetail.getId();
            model.TopicName = topicDetail.getTitle();
            if (topicDetail.getUser() != null) {
                model.AuthorID = topicDetail.getUser().getId();
                model.NickName = topicDetail.getUser().getNickname();
            }
        }
        if (review != null) {
            model.TopicReviewID = review.getReview_id() + "";
            model.ReviewOrderNumber = order;
            if (review.getUser() != null) {
                model.ReviewUserName = review.getUser().getNickname();
                // Grade "0" is recorded as the ordinary-user label and any other grade as the
                // author label.
                model.ReviewUserGrade = review.getUser().getGrade().equals("0") ? "普通" : "作者";
            }
            // This is the count before the request, because the callback updates it only after the
            // response arrives.
            model.ReviewLikeNumber = review.getLikes_count();
        }
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        // Users whose signed-in id is empty are tracked under Client.identity, which is also
        // passed as the second identifier.
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String data = KKTrackAgent.getInstance().createServerTrackData(model, userId, Client.identity);
        // The model is dropped only after its data has been serialized into the returned string.
        KKTrackAgent.getInstance().removeModel(EventType.LikeReview);
        return data;
    }

    /**
     * Mirrors buildLikeTrackData field for field but uses the remove-like event model.
     */
    private static String buildUnlikeTrackData(Review review, TopicDetail topicDetail, int order, String page) {
        RemoveLikeReviewModel model = KKTrackAgent.getInstance().getModel(EventType.RemoveLikeReview);
        model.TriggerPage = page;
        if (topicDetail != null) {
            model.TopicID = topicDetail.getId();
            model.TopicName = topicDetail.getTitle();
            if (topicDetail.getUser() != null) {
                model.AuthorID = topicDetail.getUser().getId();
                model.NickName = topicDetail.getUser().getNickname();
            }
        }
        if (review != null) {
            model.TopicReviewID = review.getReview_id() + "";
            model.ReviewOrderNumber = order;
            if (review.getUser() != null) {
                model.ReviewUserName = review.getUser().getNickname();
                model.ReviewUserGrade = review.getUser().getGrade().equals("0") ? "普通" : "作者";
            }
            model.ReviewLikeNumber = review.getLikes_count();
        }

        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;

        String data = KKTrackAgent.getInstance().createServerTrackData(model, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.RemoveLikeReview);
        return data;
    }
}
