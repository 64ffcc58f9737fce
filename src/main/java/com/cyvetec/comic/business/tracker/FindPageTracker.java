/*
 * Reports discovery page analytics: page views and clicks go to StartupPageTracker tagged
 * "FindPage", topic follows become a server track data string, and list views are sent through
 * KKTrackAgent. FindPageTrack bundles an action with three position values so callers can pass one
 * object to the view and click methods.
 */
package com.cyvetec.comic.business.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.MixFindInfo;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.FavTopicModel;
import com.cyvetec.library.tracker.entity.ReadListModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * FindPageTracker(发现页相关埋点)
 */
public final class FindPageTracker {

    /**
     * trackFindPageStartup(发现页浏览埋点)
     *
     * @param context       上下文
     * @param findPageTrack 发现页相关model
     */
    public static void trackFindPageStartup(Context context, FindPageTrack findPageTrack) {
        // findPageTrack must be non-null; its action, position, subPosition and orderNumber are
        // passed straight through to the read-ads tracker.
        StartupPageTracker.trackReadAds(context, "FindPage", findPageTrack.action, findPageTrack.position, findPageTrack.subPosition, findPageTrack.orderNumber, null);
    }

    /**
     * trackFindPageOther(发现页点击埋点)
     *
     * @param context       上下文
     * @param findPageTrack 发现页相关model
     */
    public static void trackFindPageOther(Context context, FindPageTrack findPageTrack) {
        // Mirrors trackFindPageStartup but routes the same fields to trackClickAds, so a click and
        // a view with the same FindPageTrack carry identical positions.
        StartupPageTracker.trackClickAds(context, "FindPage", findPageTrack.action, findPageTrack.position, findPageTrack.subPosition, findPageTrack.orderNumber, null);
    }


    /**
     * createFavTopicData(创建收藏专题数据)
     *
     * @param topic 专题
     * @return String
     */
    public static String createFavTopicData(Topic topic) {
        StableStatusModel stableStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        FavTopicModel favTopicModel = KKTrackAgent.getInstance().getModel(EventType.FavTopic);
        // The discovery tab and category tab names come from the StableStatus model, not from the
        // topic.
        favTopicModel.setTriggerPage("FindPage").setFindTabName(stableStatus.tabFind)
                .setFindCategoryTabName(stableStatus.tabFindCategoryName);
        // For a null topic only the page and tab names are serialized. The author fields also need
        // topic.getUser() to be non-null.
        if (topic != null) {
            favTopicModel.setTopicID(topic.getId()).setTopicName(topic.getTitle());
            if (topic.getUser() != null) {
                favTopicModel.setAuthorID(topic.getUser().getId())
                        .setNickName(topic.getUser().getNickname());
            }
            favTopicModel.setLikeNumber(topic.getLikes_count()).setCommentNumber(topic.getComments_count());
        }
        // For a user who is not signed in, Client.identity stands in for the user id as well as
        // being passed as the device id.
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        String kkTrackData = KKTrackAgent.getInstance().createServerTrackData(favTopicModel, userId, Client.identity);
        // The FavTopic model is removed only after the string is built, so the topic fields do not
        // stay on the agent.
        KKTrackAgent.getInstance().removeModel(EventType.FavTopic);
        return kkTrackData;
    }


    /**
     * trackReadList(专题或作品列表浏览埋点)
     *
     * @param item 混合卡片对象
     */
    public static void trackReadList(MixFindInfo item, int positionInList, int position) {
        StableStatusModel stableStatus = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadListModel readListModel = KKTrackAgent.getInstance().getModel(EventType.ReadList);
        readListModel.setTriggerPage("FindPage")
                .setGenderType(DataCategoryManager.getInstance().getEditionName());
        // The title fills both the trigger item name and the visit page name, and is skipped when
        // item is null or its title is empty.
        if (item != null && !TextUtils.isEmpty(item.getTitle())) {
            readListModel.setTriggerItemName(item.getTitle())
                    .setVisitPageName(item.getTitle());
        }
        // List type is always the fixed placeholder text, and the discovery tab comes from
        // StableStatus.
        readListModel.setListType("无法获取")
                .setFindTabName(stableStatus.tabFind);
        // Only positive values are recorded, so a positionInList of 0 or less leaves the trigger
        // item unset.
        if (positionInList > 0) {
            readListModel.setTriggerItem(positionInList);
        }
        readListModel.setTriggerItemType(13);
        // position is recorded unconditionally as the order number, including 0.
        readListModel.setTriggerOrderNumber(position);
        // The event is sent with the application instance as the context and the ReadList model is
        // not removed.
        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.ReadList);
    }

    /**
     * A plain holder for the arguments the view and click methods forward. Its fields are public
     * and can be changed after construction.
     */
    public static class FindPageTrack {

        public IActionType action;

        /**
         * Leaves action null and all three positions at 0.
         */
        public FindPageTrack() {

        }

        public FindPageTrack(IActionType action, int position, int subPosition, int orderNumber) {
            this.action = action;
            this.position = position;
            this.subPosition = subPosition;
            this.orderNumber = orderNumber;
        }

        public int position;

        public int subPosition;

        public int orderNumber;
    }
}
