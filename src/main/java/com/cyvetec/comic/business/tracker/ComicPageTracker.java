/*
 * Builds analytics events for the comic reading page on top of the KKTrackAgent singleton. Each
 * method fetches the agent-held model for one EventType, fills it from a ComicDetailResponse, and
 * sets topic and author fields only when those nested objects are non-null. Depending on the
 * event, it then calls track, returns a server payload string after removing the model, or only
 * fills the model. The create methods share one tail: pick the signed-in user id or fall back to
 * Client.identity, build the payload, then remove the model. Read timing is split in two:
 * startReadComicTiming opens a "ReadComic" timer and trackReadComicEnd closes it with the filled
 * model.
 */
package com.cyvetec.comic.business.tracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.FavComicModel;
import com.cyvetec.library.tracker.entity.LastComicModel;
import com.cyvetec.library.tracker.entity.LikeComicCommentModel;
import com.cyvetec.library.tracker.entity.LikeComicModel;
import com.cyvetec.library.tracker.entity.NextComicModel;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.entity.RemoveComicCommentLikeModel;
import com.cyvetec.library.tracker.entity.RemoveFavComicModel;
import com.cyvetec.library.tracker.entity.RemoveLikeComicModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ComicPageTracker {
    /**
     * Delegates with the fixed page name "ComicPage" and zeros for the three numeric arguments;
     * exitComicPage mirrors this with trackClickAds.
     */
    public static void enterComicPage(Context context, IActionType input, ComicDetailResponse response) {
        StartupPageTracker.trackReadAds(context, "ComicPage", input, 0, 0, 0, response);
    }

    public static void exitComicPage(Context context, IActionType input, ComicDetailResponse response) {
        StartupPageTracker.trackClickAds(context, "ComicPage", input, 0, 0, 0, response);
    }

    /**
     * Fills the ReadTopic model without calling track or removeModel, so the values stay on the
     * agent-held model. With a null mComicData, only TriggerPage, the optional position and name,
     * and GenderType are written.
     */
    public static void trackReadTopic(ComicDetailResponse mComicData, int adapterPos, String popupName) {
        ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
        model.TriggerPage = "ComicPage";
        if (mComicData != null) {
            model.TriggerOrderNumber = mComicData.getSerial_no();
        }
        if (mComicData != null) {
            model.ComicID = mComicData.getId();
            model.ComicName = mComicData.getTitle();
            if (mComicData.getTopic() != null) {
                model.TopicID = mComicData.getTopic().getId();
                model.TopicName = mComicData.getTopic().getTitle();
                if (mComicData.getTopic().getUser() != null) {
                    model.AuthorID = mComicData.getTopic().getUser().getId();
                    model.NickName = mComicData.getTopic().getUser().getNickname();
                }
            }
        }
        // A position of 0 or less is not written, so ComicPageTriggerItem keeps whatever the model
        // already held; adapterPos 0 leaves it unchanged, while 3 sets it to 3.
        if (adapterPos > 0) {
            model.ComicPageTriggerItem = adapterPos;
        }
        // A null or empty popupName is skipped in the same way, keeping any earlier
        // ComicPageItemName.
        if (!TextUtils.isEmpty(popupName)) {
            model.ComicPageItemName = popupName;
        }

        // GenderType is refreshed from the current edition name on every call, whether or not
        // mComicData is null.
        model.GenderType = DataCategoryManager.getInstance().getEditionName();
    }

    /**
     * Use this variant when only the topic id and title are known. Comic and author fields on the
     * model are not touched, and as in trackReadTopic nothing is tracked or removed here.
     */
    public static void trackReadTopicById(long topicId, String title, int adapterPos, String popupName) {
        ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
        model.TriggerPage = "ComicPage";
        model.TopicID = topicId;
        model.TopicName = title;
        if (adapterPos > 0) {
            model.ComicPageTriggerItem = adapterPos;
        }
        if (!TextUtils.isEmpty(popupName)) {
            model.ComicPageItemName = popupName;
        }

        model.GenderType = DataCategoryManager.getInstance().getEditionName();
    }

    /**
     * Unlike the track methods, mComicData is dereferenced with no null check, so callers must
     * pass a non-null response; only the nested topic and user are guarded.
     */
    public static String createFavComicTrackData(ComicDetailResponse mComicData) {
        FavComicModel model = KKTrackAgent.getInstance().getModel(EventType.FavComic);
        model.TriggerPage = "ComicPage";
        model.ComicID = mComicData.getId();
        model.ComicName = mComicData.getTitle();
        model.ComicOrderNumber = mComicData.getSerial_no();

        if (mComicData.getTopic() != null) {
            model.TopicID = mComicData.getTopic().getId();
            model.TopicName = mComicData.getTopic().getTitle();
            if (mComicData.getTopic().getUser() != null) {
                model.AuthorID = mComicData.getTopic().getUser().getId();
                model.NickName = mComicData.getTopic().getUser().getNickname();
            }
        }

        model.LikeNumber = mComicData.getLikes_count();
        model.CommentNumber = mComicData.getComments_count();

        // Uses the signed-in user's id, and a null or empty id falls back to Client.identity.
        // Client.identity is also passed as the separate identity argument below, so for a
        // signed-out user both arguments carry the same value.
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        // The payload string is built before the model is removed, so the returned string does not
        // depend on the model after removal.
        String data = KKTrackAgent.getInstance().createServerTrackData(model, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.FavComic);
        return data;
    }

    /**
     * Same precondition as createFavComicTrackData: detailResponse must be non-null.
     */
    public static String createRemoveFavComicTrackData(ComicDetailResponse detailResponse) {
        RemoveFavComicModel model_s = KKTrackAgent.getInstance().getModel(EventType.RemoveFavComic);
        model_s.TriggerPage = "ComicPage";
        model_s.ComicID = detailResponse.getId();
        model_s.ComicName = detailResponse.getTitle();
        model_s.ComicOrderNumber = detailResponse.getSerial_no();

        if (detailResponse.getTopic() != null) {
            model_s.TopicID = detailResponse.getTopic().getId();
            model_s.TopicName = detailResponse.getTopic().getTitle();
            if (detailResponse.getTopic().getUser() != null) {
                model_s.AuthorID = detailResponse.getTopic().getUser().getId();
                model_s.NickName = detailResponse.getTopic().getUser().getNickname();
            }
        }
        model_s.LikeNumber = detailResponse.getLikes_count();
        model_s.CommentNumber = detailResponse.getComments_count();

        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String data = KKTrackAgent.getInstance().createServerTrackData(
                model_s, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.RemoveFavComic);
        return data;
    }

    /**
     * comicId and comicTitle come from the caller, so the event still names the comic when
     * comicData is null. Only the order number, topic, author and counts depend on comicData.
     */
    public static String createRemoveLikeComicTrackData(long comicId, String comicTitle, ComicDetailResponse comicData) {
        // The StableStatus model supplies the home-page tab name and date. It is only read here
        // and is not removed with the RemoveLikeComic model.
        StableStatusModel modelStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        RemoveLikeComicModel removeLikeModel =  KKTrackAgent.getInstance().getModel(EventType.RemoveLikeComic);
        removeLikeModel.TriggerPage = "ComicPage";
        removeLikeModel.HomepageTabName = modelStatus.tabFirstPage;
        removeLikeModel.HomepageUpdateDate = modelStatus.dayFirstPage;
        // TriggerOrderNumber is fixed at 0 for events raised from this page.
        removeLikeModel.TriggerOrderNumber = 0;
        removeLikeModel.ComicID = comicId;
        removeLikeModel.ComicName = comicTitle;
        if (comicData != null) {
            removeLikeModel.ComicOrderNumber = comicData.getSerial_no();
            if (comicData.getTopic() != null) {
                // TopicID is taken from comicData.getTopicId() but is written only when the topic
                // object is non-null, together with the title.
                removeLikeModel.TopicID = comicData.getTopicId();
                removeLikeModel.TopicName = comicData.getTopic().getTitle();
                if (comicData.getTopic().getUser() != null) {
                    removeLikeModel.AuthorID = comicData.getTopic().getUser().getId();
                    removeLikeModel.NickName = comicData.getTopic().getUser().getNickname();
                }
            }
            removeLikeModel.LikeNumber = comicData.getLikes_count();
            removeLikeModel.CommentNumber = comicData.getComments_count();
        }

        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String data = KKTrackAgent.getInstance().createServerTrackData(
                removeLikeModel, userId, Client.identity);
        // Only the RemoveLikeComic model is removed; the StableStatus model read above stays in
        // the agent.
        KKTrackAgent.getInstance().removeModel(EventType.RemoveLikeComic);
        return data;
    }

    /**
     * Mirrors createRemoveLikeComicTrackData field for field, but for the LikeComic event.
     */
    public static String createLikeComicTrackData(long comicId, String comicTitle, ComicDetailResponse comicData) {
        StableStatusModel modelStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        LikeComicModel likeComicModel = KKTrackAgent.getInstance().getModel(EventType.LikeComic);
        likeComicModel.TriggerPage = "ComicPage";
        likeComicModel.HomepageTabName = modelStatus.tabFirstPage;
        likeComicModel.HomepageUpdateDate = modelStatus.dayFirstPage;
        likeComicModel.TriggerOrderNumber = 0;
        likeComicModel.ComicID = comicId;
        likeComicModel.ComicName = comicTitle;
        if (comicData != null) {
            likeComicModel.ComicOrderNumber = comicData.getSerial_no();
            if (comicData.getTopic() != null) {
                likeComicModel.TopicID = comicData.getTopicId();
                likeComicModel.TopicName = comicData.getTopic().getTitle();
                if (comicData.getTopic().getUser() != null) {
                    likeComicModel.AuthorID = comicData.getTopic().getUser().getId();
                    likeComicModel.NickName = comicData.getTopic().getUser().getNickname();
                }
            }
            likeComicModel.LikeNumber = comicData.getLikes_count();
            likeComicModel.CommentNumber = comicData.getComments_count();
        }

        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String data = KKTrackAgent.getInstance().createServerTrackData(
                likeComicModel, userId, Client.identity);

        KKTrackAgent.getInstance().removeModel(EventType.LikeComic);
        return data;
    }

    /**
     * Tracks immediately with the application context. With null data only TriggerPage is set
     * before sending, and the model is not removed afterwards, unlike the create methods.
     */
    public static void trackLastComic(ComicDetailResponse data) {
        LastComicModel lastComicModel = KKTrackAgent.getInstance().getModel(EventType.LastComic);
        lastComicModel.TriggerPage = "ComicPage";
        if (data != null) {
            lastComicModel.ComicID = data.getId();
            lastComicModel.ComicName = data.getTitle();
            lastComicModel.ComicOrderNumber = data.getSerial_no();
            if (data.getTopic() != null) {
                lastComicModel.TopicName = data.getTopic().getTitle();
                lastComicModel.TopicID = data.getTopicId();
                if (data.getTopic().getUser() != null) {
                    lastComicModel.AuthorID = data.getTopic().getUser().getId();
                    lastComicModel.NickName = data.getTopic().getUser().getNickname();
                }
            }
            lastComicModel.LikeNumber = data.getLikes_count();
            lastComicModel.CommentNumber = data.getComments_count();
        }
        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.LastComic);
    }

    /**
     * Same structure as trackLastComic, but for the NextComic event.
     */
    public static void trackNextComic(ComicDetailResponse data) {
        NextComicModel nextComicModel = KKTrackAgent.getInstance().getModel(EventType.NextComic);
        nextComicModel.TriggerPage = "ComicPage";
        if (data != null) {
            nextComicModel.ComicID = data.getId();
            nextComicModel.ComicName = data.getTitle();
            nextComicModel.ComicOrderNumber = data.getSerial_no();
            if (data.getTopic() != null) {
                nextComicModel.TopicName = data.getTopic().getTitle();
                nextComicModel.TopicID = data.getTopicId();
                if (data.getTopic().getUser() != null) {
                    nextComicModel.AuthorID = data.getTopic().getUser().getId();
                    nextComicModel.NickName = data.getTopic().getUser().getNickname();
                }
            }
            nextComicModel.LikeNumber = data.getLikes_count();
            nextComicModel.CommentNumber = data.getComments_count();
        }
        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.NextComic);
    }

    /**
     * Here TopicID is set from comicData.getTopicId() even when the topic object is null, unlike
     * the like-comic methods, which set it only inside the topic check.
     */
    public static String createLikeComicCommentTrackData(long comicId, Comment comment, ComicDetailResponse comicData) {
        LikeComicCommentModel likeComicCommentModel = KKTrackAgent.getInstance().getModel(EventType.LikeComicComment);
        likeComicCommentModel.TriggerPage = "ComicPage";
        likeComicCommentModel.ComicID = comicId;
        if (comicData != null) {
            likeComicCommentModel.ComicName = comicData.getTitle();
            likeComicCommentModel.TopicID = comicData.getTopicId();
            if (comicData.getTopic() != null) {
                likeComicCommentModel.TopicName = comicData.getTopic().getTitle();
                if (comicData.getTopic().getUser() != null) {
                    likeComicCommentModel.AuthorID = comicData.getTopic().getUser().getId();
                    likeComicCommentModel.NickName = comicData.getTopic().getUser().getNickname();
                }
            }
            likeComicCommentModel.LikeNumber = comicData.getLikes_count();
            // CommentLength is written as 0 whenever comicData is present; the comment's text is
            // not inspected.
            likeComicCommentModel.CommentLength = 0;
        }

        // A null comment, or a comment with a null user, leaves the comment id or comment user
        // fields unset.
        if (comment != null) {
            likeComicCommentModel.CommentID = comment.getId();
            if (comment.getUser() != null) {
                likeComicCommentModel.CommentUserID = comment.getUser().getId();
                likeComicCommentModel.CommentUserNickName = comment.getUser().getNickname();
            }
        }

        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String data = KKTrackAgent.getInstance().createServerTrackData(
                likeComicCommentModel, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.LikeComicComment);
        return data;
    }

    /**
     * Mirrors createLikeComicCommentTrackData, and additionally records ComicOrderNumber from
     * comicData.
     */
    public static String createRemoveComicCommentLikeTrackData(long comicId, Comment comment, ComicDetailResponse comicData) {
        RemoveComicCommentLikeModel trackModel = KKTrackAgent.getInstance().getModel(EventType.RemoveComicCommentLike);
        trackModel.TriggerPage = "ComicPage";
        trackModel.ComicID = comicId;

        if (comicData != null) {
            trackModel.ComicName = comicData.getTitle();
            trackModel.TopicID = comicData.getTopicId();
            trackModel.ComicOrderNumber = comicData.getSerial_no();
            if (comicData.getTopic() != null) {
                trackModel.TopicName = comicData.getTopic().getTitle();
                if (comicData.getTopic().getUser() != null) {
                    trackModel.AuthorID = comicData.getTopic().getUser().getId();
                    trackModel.NickName = comicData.getTopic().getUser().getNickname();
                }
            }
            trackModel.LikeNumber = comicData.getLikes_count();
            trackModel.CommentLength = 0;

        }

        if (comment != null) {
            trackModel.CommentID = comment.getId();
            if (comment.getUser() != null) {
                trackModel.CommentUserID = comment.getUser().getId();
                trackModel.CommentUserNickName = comment.getUser().getNickname();
            }
        }

        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String data = KKTrackAgent.getInstance().createServerTrackData(
                trackModel, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.RemoveComicCommentLike);
        return data;
    }

    /**
     * Opens a timer keyed by the string "ReadComic". trackReadComicEnd closes it with the same
     * key, so the two strings must stay identical.
     */
    public static void startReadComicTiming() {
        KKTrackAgent.getInstance().begainTrackTime(KKMHApp.getInstance(), "ReadComic");
    }

    /**
     * A comicId of 0 or less skips everything, including ending the timer opened by
     * startReadComicTiming.
     */
    public static void trackReadComicEnd(ComicDetailActivity detailActivity, long comicId, boolean isToBottom, ComicDetailResponse comicData) {
        if (comicId > 0) {
            StableStatusModel modelStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
            // The ReadComic model is held by the activity rather than fetched from the agent, so
            // detailActivity and its model must both be non-null here.
            ReadComicModel readComicModel = detailActivity.getReadComicModel();
            // When TriggerPage equals the literal "无法获取", it is replaced with "ComicPage"; any
            // other value set when the page was opened is kept.
            if ("无法获取".equals(readComicModel.TriggerPage)) {
                readComicModel.TriggerPage = "ComicPage";
            }

            // Tab names are read from StableStatus at the end of reading, so they reflect the
            // state at that moment rather than when the timer started.
            readComicModel.HomepageTabName = modelStatus.tabFirstPage;
            readComicModel.FindTabName = modelStatus.tabFind;

            readComicModel.ComicID = comicId;
            if (comicData != null) {
                readComicModel.ComicName = comicData.getTitle();
                readComicModel.ComicOrderNumber = comicData.getSerial_no();
                readComicModel.TopicID = comicData.getTopicId();
                if (comicData.getTopic() != null) {
                    readComicModel.TopicName = comicData.getTopic().getTitle();
                    if (comicData.getTopic().getUser() != null) {
                        readComicModel.AuthorID = comicData.getTopic().getUser().getId();
                        readComicModel.NickName = comicData.getTopic().getUser().getNickname();
                    }
                }
                readComicModel.LikeNumber = comicData.getLikes_count();
                readComicModel.CommentNumber = comicData.getComments_count();
            }
            // ToBottom records the caller's isToBottom flag as given.
            readComicModel.ToBottom = isToBottom;
            readComicModel.GenderType = DataCategoryManager.getInstance().getEditionName();
            try {
                // The model is serialized to a string and then parsed into the JSONObject that
                // endTrackTime takes. If parsing throws JSONException, the exception is printed
                // and both endTrackTime and removeModel are skipped.
                String track = readComicModel.toJSON();
                KKTrackAgent.getInstance().endTrackTime(detailActivity, "ReadComic", new JSONObject(track));
                // The ReadComic model is removed only after the timer has been ended with its
                // data.
                KKTrackAgent.getInstance().removeModel(EventType.ReadComic);
                // The serialized event is written to the debug log only when LogUtil.debugEnabled
                // is set.
                if (LogUtil.debugEnabled) {
                    Log.d(ComicDetailActivity.class.getSimpleName(), "ReadComic track: " + track);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
