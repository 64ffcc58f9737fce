/*
 * Fills in and sends analytics events for community feed actions through the shared KKTrackAgent.
 * Each method fetches the event-type model from the agent and copies feed, comment, author and
 * page fields onto it. The track* methods report the event at once through the agent. The create*
 * methods turn the model into a server track data string, remove that event type's model from the
 * agent, and return the string to the caller. prepare* methods only fill fields and neither send
 * nor remove anything, so their values matter only to a later call that fetches the same event
 * type's model.
 */
package com.cyvetec.comic.business.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.db.model.FeedModel;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.AddFeedSuccessModel;
import com.cyvetec.library.tracker.entity.ClickAdsOnStartModel;
import com.cyvetec.library.tracker.entity.CommentFeedModel;
import com.cyvetec.library.tracker.entity.EditFeedModel;
import com.cyvetec.library.tracker.entity.FavAuthorModel;
import com.cyvetec.library.tracker.entity.LikeFeedCommentModel;
import com.cyvetec.library.tracker.entity.LikeFeedModel;
import com.cyvetec.library.tracker.entity.ReadAdsOnStartModel;
import com.cyvetec.library.tracker.entity.ReadAllFeedCommentsModel;
import com.cyvetec.library.tracker.entity.ReadFeedModel;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.entity.RemoveCommentModel;
import com.cyvetec.library.tracker.entity.RemoveFavAuthorModel;
import com.cyvetec.library.tracker.entity.RemoveLikeFeedCommentModel;
import com.cyvetec.library.tracker.entity.RemoveLikeFeedModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * FeedPageTracker(社区页相关埋点)
 */
public final class FeedPageTracker {

    /**
     * trackReadFeed(浏览动态的埋点)
     *
     * @param context  上下文
     * @param fromPage fromPage
     * @param feed     动态对象
     */
    public static void trackReadFeed(Context context, String fromPage, Feed feed, int index) {
        // The StableStatus model is read only for its tabVCommunity value, which is copied onto
        // the event as the current community tab. Several other methods here do the same.
        StableStatusModel stableStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadFeedModel readFeedModel = KKTrackAgent.getInstance().getModel(EventType.ReadFeed);
        // feed is used without a null check, so callers must pass a non-null feed. fromPage
        // becomes the trigger page and index becomes the trigger order number.
        readFeedModel.setTriggerPage(fromPage).setTriggerOrderNumber(index)
                .setFeedLikeNumber(feed.getLikesCount())
                .setFeedCommentNumber(feed.getCommentsCount())
                .setVCommunityTabName(stableStatus.tabVCommunity);
        // -1L marks a feed without an author id, and in that case the author ID field is left
        // unset rather than written as -1.
        if (feed.getUserId() != -1L) {
            readFeedModel.setAuthorID(feed.getUserId());
        }
        // The nickname comes from the embedded user object, so a feed with no user leaves it unset
        // even when its author id is known.
        if (feed.getUser() != null) {
            readFeedModel.setNickName(feed.getUser().getNickname());
        }
        readFeedModel.setFeedID(String.valueOf(feed.getId()));
        // When images is null the picture count is not written at all, whereas the create* methods
        // below write 0 in that case.
        if (feed.getImages() != null) {
            readFeedModel.setPicNumber(feed.getImages().length);
        }
        // The feed length is the character count of the content text, and 0 when it is null or
        // empty; for example, "hello" gives 5.
        readFeedModel.setFeedLength(TextUtils.isEmpty(feed.getContentText()) ? 0 : feed.getContentText().length());
        // The model is sent with the caller's context and is not removed from the agent
        // afterwards.
        KKTrackAgent.getInstance().track(context, EventType.ReadFeed);
    }


    /**
     * createLikeFeedCommentData(创建点赞动态评论埋点数据)
     *
     * @param context 上下文
     * @param feedId  动态id
     * @param feed    动态对象
     * @param comment 评论
     * @return String
     */
    public static String createLikeFeedCommentData(Context context, long feedId, Feed feed, Comment comment) {
        LikeFeedCommentModel likeFeedCommentModel = KKTrackAgent.getInstance().getModel(EventType.LikeFeedComment);
        // feedId is written first as a fallback, so the event still carries a feed ID when feed is
        // null. The tab name is fixed to the latest-comments tab.
        likeFeedCommentModel.setTriggerPage("FeedPage").setCommentTabName("最新评论").setFeedID(String.valueOf(feedId));
        // When feed is present, its own id overwrites the feedId argument written just above.
        if (feed != null) {
            likeFeedCommentModel.setFeedID(String.valueOf(feed.getId()))
                    .setFeedLikeNumber(feed.getLikesCount())
                    .setFeedCommentNumber(feed.getCommentsCount());
            // Author ID here comes from feed.getUser().getId(), not from feed.getUserId(), so it
            // is set only when the user object is present.
            if (feed.getUser() != null) {
                likeFeedCommentModel.setAuthorID(feed.getUser().getId())
                        .setNickName(feed.getUser().getNickname());
            }
        }
        // comment is dereferenced without a check, so it must not be null. Comment length is 0 for
        // null or empty content.
        likeFeedCommentModel.setLikeNumber(comment.getLikes_count()).setCommentLength(TextUtils.isEmpty(comment.getContent()) ? 0 : comment.getContent().length());
        // For a user who is not signed in the id is empty, so Client.identity is passed as both
        // the user id and the device id to createServerTrackData.
        String userId = KKAccountManager.getInstance().getSignUserInfo(context).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        // The model must be complete before this call, because the returned string is built from
        // its current field values.
        String serverTrackData = KKTrackAgent.getInstance().createServerTrackData(likeFeedCommentModel, userId, Client.identity);
        // The event type's model is removed only after serialization, so the values set above are
        // not left on the agent's LikeFeedComment model.
        KKTrackAgent.getInstance().removeModel(EventType.LikeFeedComment);
        return serverTrackData;
    }


    /**
     * createRemoveLikeFeedCommentData(创建取消点赞动态评论埋点数据)
     *
     * @param context 上下文
     * @param feedId  动态id
     * @param feed    动态对象
     * @param comment 评论
     * @return String
     */
    public static String createRemoveLikeFeedCommentData(Context context, long feedId, Feed feed, Comment comment) {
        // Builds the RemoveLikeFeedComment event with the same fields and the same null rules as
        // createLikeFeedCommentData: feedId is the fallback, feed may be null, and comment may
        // not.
        RemoveLikeFeedCommentModel removeLikeFeedCommentModel = KKTrackAgent.getInstance().getModel(EventType.RemoveLikeFeedComment);
        removeLikeFeedCommentModel.setTriggerPage("FeedPage").setCommentTabName("最新评论").setFeedID(String.valueOf(feedId));
        if (feed != null) {
            removeLikeFeedCommentModel.setFeedID(String.valueOf(feed.getId()))
                    .setFeedLikeNumber(feed.getLikesCount())
                    .setFeedCommentNumber(feed.getCommentsCount());
            if (feed.getUser() != null) {
                removeLikeFeedCommentModel.setAuthorID(feed.getUser().getId())
                        .setNickName(feed.getUser().getNickname());
            }
        }
        removeLikeFeedCommentModel.setLikeNumber(comment.getLikes_count()).setCommentLength(TextUtils.isEmpty(comment.getContent()) ? 0 : comment.getContent().length());
        // Same sign-in fallback as above: an empty user id is replaced with Client.identity.
        String userId = KKAccountManager.getInstance().getSignUserInfo(context).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        String serverTrackData = KKTrackAgent.getInstance().createServerTrackData(removeLikeFeedCommentModel, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.RemoveLikeFeedComment);
        return serverTrackData;
    }

    /**
     * createCommentFeedData(创建评论动态埋点数据)
     *
     * @param context 上下文
     * @param feedId  动态id
     * @param content 评论内容
     * @param feed    动态对象
     * @return String
     */
    public static String createCommentFeedData(Context context, long feedId, String content, Feed feed) {
        CommentFeedModel commentFeedModel = KKTrackAgent.getInstance().getModel(EventType.CommentFeed);
        // content must be non-null, since its length is taken directly.
        commentFeedModel.setTriggerPage("FeedPage").setFeedID(String.valueOf(feedId))
                .setCommentLength(content.length());
        // With a null feed the event carries only the feed ID and the comment length.
        if (feed != null) {
            commentFeedModel.setFeedLikeNumber(feed.getLikesCount())
                    .setFeedCommentNumber(feed.getCommentsCount())
                    .setAuthorID(feed.getUserId());
            if (feed.getUser() != null) {
                commentFeedModel.setNickName(feed.getUser().getNickname());
            }
            // The picture count is 0 when the image array is null.
            commentFeedModel.setPicNumber(feed.getImages() == null ? 0 : feed.getImages().length)
                    .setFeedLength(TextUtils.isEmpty(feed.getContentText()) ? 0 : feed.getContentText().length());
        }
        commentFeedModel.setCommentLength(content.length());
        String userId = KKAccountManager.getInstance().getSignUserInfo(context).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        String serverTrackData = KKTrackAgent.getInstance().createServerTrackData(commentFeedModel, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.CommentFeed);
        return serverTrackData;
    }


    /**
     * createReadAllFeedCommentsData(创建阅读所有动态评论埋点数据)
     *
     * @param context 上下文
     * @param feedId  动态id
     * @return String
     */
    public static String createReadAllFeedCommentsData(Context context, long feedId) {
        StableStatusModel stableStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadAllFeedCommentsModel readAllFeedCommentsModel = KKTrackAgent.getInstance().getModel(EventType.ReadAllFeedComments);
        // Only the tab name, feed ID and community tab are set here. Author and feed statistics
        // reach this model only if prepareReadAllFeedComments filled them on the same agent model
        // beforehand.
        readAllFeedCommentsModel.setCommentTabName("最新评论")
                .setFeedID(String.valueOf(feedId))
                .setVCommunityTabName(stableStatus.tabVCommunity);
        String userId = KKAccountManager.getInstance().getSignUserInfo(context).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        String serverTrackData = KKTrackAgent.getInstance().createServerTrackData(readAllFeedCommentsModel, userId, Client.identity);
        // Removing the model here also discards any fields set by prepareReadAllFeedComments, so a
        // prepare call covers only the next serialization.
        KKTrackAgent.getInstance().removeModel(EventType.ReadAllFeedComments);
        return serverTrackData;
    }


    /**
     * prepareReadAllFeedComments(准备阅读所有动态评论埋点公共属性)
     *
     * @param feedId 动态id
     * @param feed   动态对象
     */
    public static void prepareReadAllFeedComments(long feedId, Feed feed) {
        // Only sets fields and does not send or remove the model. The values stay on the agent's
        // ReadAllFeedComments model until createReadAllFeedCommentsData serializes and removes it.
        ReadAllFeedCommentsModel readAllFeedCommentsModel = KKTrackAgent.getInstance().getModel(EventType.ReadAllFeedComments);
        readAllFeedCommentsModel.setTriggerPage("FeedPage").setTriggerItem(2).setFeedID(String.valueOf(feedId));
        // Every feed-derived field requires both feed and feed.getUser(). A feed without a user
        // therefore contributes nothing beyond the feed ID.
        if (feed != null && feed.getUser() != null) {
            readAllFeedCommentsModel.setAuthorID(feed.getUser().getId()).setNickName(feed.getUser().getNickname())
                    .setFeedLikeNumber(feed.getLikesCount())
                    .setFeedCommentNumber(feed.getCommentsCount())
                    .setPicNumber(feed.getImages() == null ? 0 : feed.getImages().length)
                    .setFeedLength(TextUtils.isEmpty(feed.getContentText()) ? 0 : feed.getContentText().length());
        }
    }

    /**
     * createRemoveCommentData(创建删除评论数据)
     *
     * @param feedId      动态id
     * @param triggerPage 触发页面
     * @return String
     */
    public static String createRemoveCommentData(long feedId, String triggerPage) {
        // The caller supplies the trigger page. The sign-in lookup uses the application instance
        // because there is no context parameter.
        RemoveCommentModel removeCommentModel = KKTrackAgent.getInstance().getModel(EventType.RemoveComment);
        removeCommentModel.setTriggerPage(triggerPage).setFeedID(String.valueOf(feedId));
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        String serverTrackData = KKTrackAgent.getInstance().createServerTrackData(removeCommentModel, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.RemoveComment);
        return serverTrackData;
    }

    /**
     * createRemoveLikeFeedData(创建取消点赞动态数据)
     *
     * @param feed     动态对象
     * @param pageType 页面类型
     * @return String
     */
    public static String createRemoveLikeFeedData(Feed feed, int pageType) {
        // pageType is mapped to a page name by getTriggerPageName. For example, 1 gives "FeedPage"
        // and 7 gives an empty name.
        StableStatusModel stableStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        RemoveLikeFeedModel removeLikeFeedModel = KKTrackAgent.getInstance().getModel(EventType.RemoveLikeFeed);
        removeLikeFeedModel.setTriggerPage(getTriggerPageName(pageType)).setVCommunityTabName(stableStatus.tabVCommunity);
        // For a null feed only the trigger page and community tab are set. Otherwise the author ID
        // comes from feed.getUserId() and the nickname from the user object if present.
        if (feed != null) {
            removeLikeFeedModel.setFeedLikeNumber(feed.getLikesCount())
                    .setFeedCommentNumber(feed.getCommentsCount())
                    .setAuthorID(feed.getUserId());
            if (feed.getUser() != null) {
                removeLikeFeedModel.setNickName(feed.getUser().getNickname());
            }
            // Picture count falls back to 0 for a null image array, and feed length falls back to
            // 0 for null or empty text.
            removeLikeFeedModel.setFeedID(String.valueOf(feed.getId()))
                    .setPicNumber(feed.getImages() == null ? 0 : feed.getImages().length)
                    .setFeedLength(TextUtils.isEmpty(feed.getContentText()) ? 0 : feed.getContentText().length());
        }
        // An empty sign-in id falls back to Client.identity before serialization.
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        String serverTrackData = KKTrackAgent.getInstance().createServerTrackData(removeLikeFeedModel, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.RemoveLikeFeed);
        return serverTrackData;
    }


    /**
     * createLikeFeedData(创建点赞动态数据)
     *
     * @param feed     动态对象
     * @param pageType 页面类型
     * @return String
     */
    public static String createLikeFeedData(Feed feed, int pageType) {
        // Builds the LikeFeed event with the same fields and null handling as
        // createRemoveLikeFeedData. Only the event type differs.
        StableStatusModel stableStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        LikeFeedModel likeFeedModel = KKTrackAgent.getInstance().getModel(EventType.LikeFeed);
        likeFeedModel.setTriggerPage(getTriggerPageName(pageType)).setVCommunityTabName(stableStatus.tabVCommunity);
        if (feed != null) {
            likeFeedModel.setFeedLikeNumber(feed.getLikesCount())
                    .setFeedCommentNumber(feed.getCommentsCount())
                    .setAuthorID(feed.getUserId());
            if (feed.getUser() != null) {
                likeFeedModel.setNickName(feed.getUser().getNickname());
            }
            likeFeedModel.setFeedID(String.valueOf(feed.getId()))
                    .setPicNumber(feed.getImages() == null ? 0 : feed.getImages().length)
                    .setFeedLength(TextUtils.isEmpty(feed.getContentText()) ? 0 : feed.getContentText().length());
        }
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        // Serialization happens before the model is removed, so the fields set above are the ones
        // that appear in the returned string.
        String serverTrackData = KKTrackAgent.getInstance().createServerTrackData(likeFeedModel, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.LikeFeed);
        return serverTrackData;
    }

    /**
     * createFavAuthorData(喜欢作者或取消喜欢作者数据)
     *
     * @param actionType 1为喜欢 0为取消喜欢
     * @param pageType   页面类型
     * @param user       用户对象
     * @param feed       动态对象
     * @return String
     */
    public static String createFavAuthorData(int actionType, int pageType, User user, Feed feed) {
        // Starts empty, so an actionType other than 1 or 0 builds no model and returns an empty
        // string.
        String serverTrackData = "";
        // actionType 1 builds a FavAuthor event and actionType 0 builds a RemoveFavAuthor event.
        if (actionType == 1) {
            StableStatusModel stableStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
            FavAuthorModel favAuthorModel = KKTrackAgent.getInstance().getModel(EventType.FavAuthor);
            favAuthorModel.setTriggerPage(getTriggerPageName(pageType));
            // pageType 0 maps to "AuthorHomePage", and only then is the author home page tab
            // recorded.
            if (pageType == 0) {
                favAuthorModel.setAuthorHomePageTab("动态");
            }
            // Author fields come first from user when one is given.
            if (user != null) {
                favAuthorModel.setAuthorID(user.getId()).setNickName(user.getNickname())
                        .setAuthorFansNumber(user.getFollowers());
            }

            // These lines run after the user block, so feed.getUser() overwrites the author ID,
            // nickname and fan count. For example, if both user and feed.getUser() are given, the
            // feed's author wins.
            if (feed != null) {
                favAuthorModel.setFeedLikeNumber(feed.getLikesCount())
                        .setFeedCommentNumber(feed.getCommentsCount());
                if (feed.getUser() != null) {
                    favAuthorModel.setAuthorID(feed.getUser().getId())
                            .setNickName(feed.getUser().getNickname())
                            .setAuthorFansNumber(feed.getUser().getFollowers());
                }
            }

            // The community tab is recorded for the follow event only. The RemoveFavAuthor branch
            // reads no StableStatus.
            favAuthorModel.setVCommunityTabName(stableStatus.tabVCommunity);

            String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
            if (TextUtils.isEmpty(userId)) {
                userId = Client.identity;
            }
            serverTrackData = KKTrackAgent.getInstance().createServerTrackData(favAuthorModel, userId, Client.identity);
            KKTrackAgent.getInstance().removeModel(EventType.FavAuthor);
        } else if (actionType == 0) {
            // The unfollow branch records no feed like or comment counts. It follows the same
            // order as the follow branch: user fields first, then any feed author overwrites them.
            RemoveFavAuthorModel removeFavAuthorModel = KKTrackAgent.getInstance().getModel(EventType.RemoveFavAuthor);
            removeFavAuthorModel.setTriggerPage(getTriggerPageName(pageType));
            if (user != null) {
                removeFavAuthorModel.setAuthorID(user.getId())
                        .setNickName(user.getNickname())
                        .setAuthorFansNumber(user.getFollowers());
            }

            if (feed != null && feed.getUser() != null) {
                removeFavAuthorModel.setAuthorID(feed.getUser().getId())
                        .setNickName(feed.getUser().getNickname())
                        .setAuthorFansNumber(feed.getUser().getFollowers());
            }

            String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
            if (TextUtils.isEmpty(userId)) {
                userId = Client.identity;
            }
            serverTrackData = KKTrackAgent.getInstance().createServerTrackData(removeFavAuthorModel, userId, Client.identity);
            // Each branch removes only the model it built, so the other event type's model is
            // never touched.
            KKTrackAgent.getInstance().removeModel(EventType.RemoveFavAuthor);
        }
        return serverTrackData;
    }


    /**
     * createAddFeedSuccessData(创建添加动态成功数据)
     *
     * @param feedModel 动态相关model
     * @return String
     */
    public static String createAddFeedSuccessData(FeedModel feedModel) {
        // The trigger page is fixed to the community page. The author is the signed-in user, not a
        // feed author.
        AddFeedSuccessModel addFeedSuccessModel = KKTrackAgent.getInstance().getModel(EventType.AddFeedSuccess);
        addFeedSuccessModel.setTriggerPage("VCommunityPage");
        // Long.parseLong requires the sign-in id to be numeric. An empty id skips the author ID,
        // but any other non-numeric value would throw NumberFormatException.
        String nickId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        if (!TextUtils.isEmpty(nickId)) {
            addFeedSuccessModel.setAuthorID(Long.parseLong(nickId));
        }
        // The nickname is written even when the id was empty, so it may be whatever the account
        // manager holds for a signed-out user.
        addFeedSuccessModel.setNickName(KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getNickname());
        if (feedModel != null) {
            // Unlike Feed, FeedModel holds its images as a collection, so the count is taken with
            // size().
            if (feedModel.getImages() != null) {
                addFeedSuccessModel.setPicNumber(feedModel.getImages().size());
            }
            addFeedSuccessModel.setFeedLength(TextUtils.isEmpty(feedModel.content) ? 0 : feedModel.content.length());
        }
        // This repeats the id lookup. Here an empty value falls back to Client.identity for
        // serialization, while above it only skipped the author ID.
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        String serverTrackData = KKTrackAgent.getInstance().createServerTrackData(addFeedSuccessModel, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.AddFeedSuccess);
        return serverTrackData;
    }


    /**
     * trackEditFeed(编辑动态埋点)
     *
     * @param context   上下文
     * @param feedModel 动态相关model
     */
    public static void trackEditFeed(Context context, FeedModel feedModel) {
        // Unlike createAddFeedSuccessData, the author ID comes from UserUtil.getCurrentUserId()
        // rather than from parsing the sign-in id string.
        EditFeedModel editFeedModel = KKTrackAgent.getInstance().getModel(EventType.EditFeed);
        editFeedModel.setTriggerPage("VCommunityPage");
        // -1 means there is no current user, and then neither the author ID nor the nickname is
        // written.
        if (UserUtil.getCurrentUserId() != -1) {
            editFeedModel.setAuthorID(UserUtil.getCurrentUserId());
            editFeedModel.setNickName(KKAccountManager.getInstance().getSignUserInfo(context).getNickname());
        }
        if (feedModel != null) {
            if (feedModel.getImages() != null) {
                // The picture count is left unset when the image list is null. The feed length is
                // 0 for null or empty content.
                editFeedModel.setPicNumber(feedModel.getImages().size());
            }
            editFeedModel.setFeedLength(TextUtils.isEmpty(feedModel.content) ? 0 : feedModel.content.length());
        }
        // The event is sent at once and the EditFeed model is not removed.
        KKTrackAgent.getInstance().track(context, EventType.EditFeed);
    }

    /**
     * 获取页面名称
     *
     * @param pageType 页面类型
     * @return String
     */
    private static String getTriggerPageName(int pageType) {
        // Any pageType other than 0, 1 or 2 returns this empty name, so the trigger page is set to
        // "".
        String fromPageName = "";
        switch (pageType) {
            case 0:
                fromPageName = "AuthorHomePage";
                break;
            case 1:
                fromPageName = "FeedPage";
                break;
            case 2:
                fromPageName = "VCommunityPage";
                break;
            default:
                break;
        }
        return fromPageName;
    }


    /**
     * 准备阅读专题的Model
     *
     * @param currentTabName 触发页面
     * @param tabPos         第几个Tab
     * @param feed           动态对象
     */
    public static void prepareReadTopic(String currentTabName, int tabPos, Feed feed) {
        // A null feed returns before the ReadTopic model is fetched, so nothing is changed on the
        // agent.
        if (feed == null) {
            return;
        }
        // This only fills the ReadTopic model and does not send it. The values take effect only
        // when a later call on that event type sends or serializes the model.
        ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
        model.setTriggerPage(currentTabName);
        // Tab positions 0, 1 and 2 map to localized string resources for the subscribe, hottest
        // and newest community tabs.
        switch (tabPos) {
            case 0:
                model.setVCommunityTabName(UIUtil.getString(R.string.subscribe));
                break;
            case 1:
                model.setVCommunityTabName(UIUtil.getString(R.string.hottest));
                break;
            case 2:
                model.setVCommunityTabName(UIUtil.getString(R.string.newest));
                break;
            case 3:
                model.setAuthorHomePageTabName(UIUtil.getString(R.string.tab_author_feed_text));
            default:
                model.setVCommunityTabName("无法获取");
                break;
        }
        // The topic name is the feed's related topic title, written after the tab name for every
        // tabPos.
        model.setTopicName(feed.getRelatedTopicTitle());
    }

    /**
     * 点击广告埋点
     *
     * @param fromPage 触发页面
     * @param index    第几个Tab
     * @param adsName  广告名称
     */
    public static void trackClickAdsOnStart(String fromPage, int index, String adsName) {
        // The trigger page and ads name are always set. The community tab name depends on index.
        ClickAdsOnStartModel model = KKTrackAgent.getInstance().getModel(EventType.ClickAdsOnStart);
        model.setTriggerPage(fromPage)
                .setAdsName(adsName);
        // Indexes 0 to 3 each pick a localized tab-name resource. Any other index leaves the tab
        // name as it already stands on the model.
        switch (index) {
            case 0:
                model.setVCommunityTabName(UIUtil.getString(R.string.subscribe));
                break;
            case 1:
                model.setVCommunityTabName(UIUtil.getString(R.string.hottest));
                break;
            case 2:
                model.setVCommunityTabName(UIUtil.getString(R.string.newest));
                break;
            case 3:
                model.setVCommunityTabName(UIUtil.getString(R.string.tab_author_feed_text));
                break;
        }
        // The event is sent with the application instance as the context and the model is not
        // removed.
        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.ClickAdsOnStart);
    }

    /**
     * 浏览广告埋点
     *
     * @param fromPage 触发页面
     * @param index    第几个Tab
     * @param adsName  广告名称
     */
    public static void trackReadAdsOnStart(String fromPage, int index, String adsName) {
        // Same index-to-tab mapping as trackClickAdsOnStart, applied to the ReadAdsOnStart event
        // instead.
        ReadAdsOnStartModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAdsOnStart);
        model.setTriggerPage(fromPage)
                .setAdsName(adsName);
        switch (index) {
            case 0:
                model.setVCommunityTabName(UIUtil.getString(R.string.subscribe));
                break;
            case 1:
                model.setVCommunityTabName(UIUtil.getString(R.string.hottest));
                break;
            case 2:
                model.setVCommunityTabName(UIUtil.getString(R.string.newest));
                break;
            case 3:
                model.setVCommunityTabName(UIUtil.getString(R.string.tab_author_feed_text));
                break;
        }
        // The event is sent at once with the application instance context and the model is left on
        // the agent.
        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.ReadAdsOnStart);
    }

}
