/*
 * Sends ad read and click events for several pages through one shared model-filling step. Each
 * public entry point narrows to trackReadAds or trackClickAds with a trigger page name. Those
 * return early on a null context or action type, or on a type TrackerUtils rejects for that event;
 * otherwise they take the agent's model, fill it and send it. fillModel sets the page, ad name and
 * source for every page, then adds details by page. The find, home and comic pages get the item
 * and order number, only the find page gets the item type, and only the comic page gets comic,
 * topic and author data.
 */
package com.cyvetec.comic.business.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.AdsOnStartModel;
import com.cyvetec.library.tracker.entity.ClickAdsOnStartModel;
import com.cyvetec.library.tracker.entity.ReadAdsOnStartModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 广告相关跟踪
 */
public final class StartupPageTracker {

    /**
     * Startup-page defaults: zero item values and no comic, which fillModel ignores for this page
     * anyway.
     */
    public static void trackReadAds(Context context, IActionType actionType) {
        trackReadAds(context, "StartupPage", actionType, 0, 0, 0, null);
    }

    public static void trackClickAds(Context context, IActionType actionType) {
        trackClickAds(context, "StartupPage", actionType);
    }

    /**
     * Used by the home-page and pop-banner trackers, each with its own page name.
     */
    public static void trackClickAds(Context context, String triggerPage, IActionType actionType) {
        trackClickAds(context, triggerPage, actionType, 0, 0, 0, null);
    }

    public static void trackClickAds(Context context, String triggerPage, IActionType actionType,
                         int triggerItem, int triggerOrderNumber, int triggerItemType, ComicDetailResponse comicDetailResponse) {
        // Clicks accept action types 1, 11 and 12, so type 13 is sent as a read but never as a
        // click.
        if (context == null || actionType == null
                || !TrackerUtils.isClickAdsType(actionType.getActionType())) {
            return;
        }

        ClickAdsOnStartModel model = KKTrackAgent
                .getInstance().getModel(EventType.ClickAdsOnStart);
        fillModel(triggerPage, actionType, model, triggerItem, triggerOrderNumber, triggerItemType, comicDetailResponse);
        KKTrackAgent.getInstance().track(context, EventType.ClickAdsOnStart);
    }

    public static void trackReadAds(Context context, String triggerPage, IActionType actionType,
                         int triggerItem, int triggerOrderNumber, int triggerItemType, ComicDetailResponse comicDetailResponse) {
        // Reads accept types 1, 11, 12 and 13; any other type is dropped.
        if (context == null || actionType == null
                || !TrackerUtils.isReadAdsType(actionType.getActionType())) {
            return;
        }

        ReadAdsOnStartModel model = KKTrackAgent
                .getInstance().getModel(EventType.ReadAdsOnStart);
        fillModel(triggerPage, actionType, model, triggerItem, triggerOrderNumber, triggerItemType, comicDetailResponse);
        KKTrackAgent.getInstance().track(context, EventType.ReadAdsOnStart);
    }

    /**
     * 填充模型
     */
    private static void fillModel(String triggerPage, IActionType actionType, AdsOnStartModel adsOnStartModel, int triggerItem, int triggerOrderNumber,
                          int triggerItemType, ComicDetailResponse comicDetailResponse) {
        adsOnStartModel.TriggerPage = triggerPage;

        // An empty or null target title leaves AdsName untouched in the model.
        if (!TextUtils.isEmpty(actionType.getTargetTitle())) {
            adsOnStartModel.AdsName = actionType.getTargetTitle();
        }

        // Types 11 and 12 count as Youzan; every other type as Cyvetec.
        if (TrackerUtils.isYouzanAdsType(actionType.getActionType())) {// 有赞活动
            adsOnStartModel.AdsSource = "Youzan";
        } else {
            adsOnStartModel.AdsSource = "Cyvetec";
        }

        // StartupPage, PopBanner and any unknown page name get nothing beyond the page, ad name
        // and source.
        if ("StartupPage".equals(triggerPage)) {

        } else if ("FindPage".equals(triggerPage)) {
            // Zero or negative means no item was given, and the field is left untouched; item 3 is
            // copied, but 0 is not.
            if (triggerItem > 0) {
                adsOnStartModel.TriggerItem = triggerItem;// ReadAdsOnStart作为公共方法使用，可能没有该参数
            }

            if (triggerOrderNumber > 0) {
                adsOnStartModel.TriggerOrderNumber = triggerOrderNumber;// ReadAdsOnStart作为公共方法使用，可能没有该参数
            }

            // The item type is copied even when it is zero, unlike the item and order number.
            adsOnStartModel.TriggerItemType = triggerItemType;
        } else if ("HomePage".equals(triggerPage)) {
            if (triggerItem > 0) {
                adsOnStartModel.TriggerItem = triggerItem;// ReadAdsOnStart作为公共方法使用，可能没有该参数
            }

            if (triggerOrderNumber > 0) {
                adsOnStartModel.TriggerOrderNumber = triggerOrderNumber;// ReadAdsOnStart作为公共方法使用，可能没有该参数
            }
        } else if ("ComicPage".equals(triggerPage)) {
            if (triggerItem > 0) {
                adsOnStartModel.TriggerItem = triggerItem;// ReadAdsOnStart作为公共方法使用，可能没有该参数
            }

            if (triggerOrderNumber > 0) {
                adsOnStartModel.TriggerOrderNumber = triggerOrderNumber;// ReadAdsOnStart作为公共方法使用，可能没有该参数
            }

            // A null comic adds no comic fields. Each field is copied only when its id or number
            // is positive or its text is non-empty.
            if (comicDetailResponse != null) {
                if (comicDetailResponse.getId() > 0) {
                    adsOnStartModel.ComicID = comicDetailResponse.getId();
                }

                if (!TextUtils.isEmpty(comicDetailResponse.getTitle())) {
                    adsOnStartModel.ComicName = comicDetailResponse.getTitle();
                }

                if (comicDetailResponse.getTopicId() > 0) {
                    adsOnStartModel.TopicID = comicDetailResponse.getTopicId();
                }

                if (!TextUtils.isEmpty(comicDetailResponse.getTopicName())) {
                    adsOnStartModel.TopicName = comicDetailResponse.getTopicName();
                }

                if (comicDetailResponse.getAuthorId() > 0) {
                    adsOnStartModel.AuthorID = comicDetailResponse.getAuthorId();
                }

                if (!TextUtils.isEmpty(comicDetailResponse.getNickname())) {
                    adsOnStartModel.NickName = comicDetailResponse.getNickname();
                }

                if (comicDetailResponse.getSerial_no() > 0) {
                    adsOnStartModel.ComicOrderNumber = comicDetailResponse.getSerial_no();
                }
            }
        } else if ("PopBanner".equals(triggerPage)) {
        }
    }
}
