/*
 * Builds tracking strings for the find page and topic lists, and fills the ReadTopic model. Both
 * create methods copy tab and page context from the shared StableStatus model into an event model.
 * They serialize it with the signed-in user id, or with Client.identity when there is none, and
 * then remove that model from the agent. markAutoLoad only sets a flag on the ReadFindPage model,
 * which createFindPageTrackData later serializes and removes. trackTopicRead fills the ReadTopic
 * model in place from a topic.
 */
package com.cyvetec.comic.business.tracker;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadFindPageModel;
import com.cyvetec.library.tracker.entity.ReadListModel;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public final class TopicPageTracker {

    public static void markAutoLoad() {
        ReadFindPageModel readFindPageModel =
            KKTrackAgent.getInstance().getModel(EventType.ReadFindPage);
        // The flag stays on the agent's find-page model until createFindPageTrackData serializes
        // and removes that model.
        readFindPageModel.IsAutoLoad = true;
    }

    public static String createFindPageTrackData() {
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);

        ReadFindPageModel readFindPageModel = KKTrackAgent.getInstance().getModel(EventType.ReadFindPage);
        // The trigger page comes from the last visible page kept in StableStatus.
        readFindPageModel.TriggerPage = stableStatusModel.lastVisiblePage;
        // The find tab name is fixed, while FromFindTabName takes the tab last recorded in
        // StableStatus.
        readFindPageModel.FindTabName = "推荐";
        readFindPageModel.FromFindTabName = stableStatusModel.tabFind;
        readFindPageModel.FindCategoryTabName = stableStatusModel.tabFindCategoryName;
        readFindPageModel.HomepageTabName = stableStatusModel.tabFirstPage;
        readFindPageModel.HomepageUpdateDate = stableStatusModel.dayFirstPage;
        // FromFindCategoryTabName and FindCategoryTabName both receive the same category tab name.
        readFindPageModel.FromFindCategoryTabName = stableStatusModel.tabFindCategoryName;
        readFindPageModel.VCommunityTabName = stableStatusModel.tabVCommunity;
        readFindPageModel.GenderType = DataCategoryManager.getInstance().getEditionName();

        String trackData = null;
        // 获取当前登录用户
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();

        // With no signed-in id, Client.identity is used as the user id as well, so both ids passed
        // below are the same.
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }

        trackData = KKTrackAgent.getInstance().createServerTrackData(readFindPageModel, userId, Client.identity);
        // The model is dropped from the agent once serialized; only the returned string keeps its
        // values.
        KKTrackAgent.getInstance().removeModel(EventType.ReadFindPage);
        return trackData;
    }

    public static String createTopicListTrackData(Activity activity, String triggerItemName, int triggerItemIndex, String visitPageName, boolean isNewList) {
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);

        ReadListModel readListModel = KKTrackAgent.getInstance().getModel(EventType.ReadList);

        readListModel.FindTabName = stableStatusModel.tabFind;
        // TriggerItem takes the index as given, even zero, while the item name and visit page are
        // set only when non-empty.
        readListModel.TriggerItem = triggerItemIndex;
        readListModel.TriggerPage =  "FindPage";

        if (!TextUtils.isEmpty(triggerItemName)) {
            readListModel.TriggerItemName = triggerItemName;
        }


        if (!TextUtils.isEmpty(visitPageName)) {
            readListModel.VisitPageName = visitPageName;
        }

        // The list type is a string resource chosen by isNewList.
        readListModel.ListType = UIUtil.getString(isNewList ? R.string.topic_list_new : R.string.topic_list_old);

        String trackData = null;
        // 获取当前登录用户
        String userId = KKAccountManager.getInstance().getSignUserInfo(activity).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }

        trackData = KKTrackAgent.getInstance().createServerTrackData(readListModel, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.ReadList);
        return trackData;
    }


    public static void trackTopicRead(Topic topic, int position, boolean isNewList) {
        // A null topic fails on the first getId call. The position becomes the order number.
        ReadTopicModel readTopicModel = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
        readTopicModel.TriggerPage = "ListPage";
        readTopicModel.TriggerOrderNumber = position;
        readTopicModel.TopicID = topic.getId();
        readTopicModel.TopicName = topic.getTitle();
        readTopicModel.ListType = UIUtil.getString(isNewList ? R.string.topic_list_new : R.string.topic_list_old);
        readTopicModel.GenderType = DataCategoryManager.getInstance().getEditionName();

        // A topic without a user leaves AuthorID and NickName untouched.
        if (topic.getUser() != null) {
            readTopicModel.AuthorID = topic.getUser().getId();
            readTopicModel.NickName = topic.getUser().getNickname();
        }

        readTopicModel.GenderType = DataCategoryManager.getInstance().getEditionName();
    }
}
