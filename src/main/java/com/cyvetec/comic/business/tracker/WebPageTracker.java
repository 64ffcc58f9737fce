/*
 * Packs ad details into ContentValues for a web page and reports ReadAdsLink events from such
 * values. buildAdsValues stores the trigger page, ad name, ad id, request id and source for an
 * action type. handleAdsLinkEvent later reads the name and source back and sends the event, while
 * KKTracker.trackLandingPage reads the id and request id from values of the same shape.
 */
package com.cyvetec.comic.business.tracker;

import android.content.ContentValues;
import android.content.Context;

import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadAdsLinkModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public final class WebPageTracker {


    public static void handleAdsLinkEvent(Context context, String adsLinkEvent, ContentValues contentValues) {
        // Only the ReadAdsLink event name, together with a context and non-empty values, is
        // reported; anything else is ignored.
        if (context != null && contentValues != null && contentValues.size() != 0
                && "ReadAdsLink".equals(adsLinkEvent)) {
            trackAdsLink(context, contentValues.getAsString("AdsName"), contentValues.getAsString("AdsSource"));
        }
    }


    private static void trackAdsLink(Context context, String adsName, String adsSource) {
        ReadAdsLinkModel readAdsLinkModel = KKTrackAgent.getInstance().getModel(EventType.ReadAdsLink);
        readAdsLinkModel.AdsName = adsName;
        readAdsLinkModel.AdsSource = adsSource;
        KKTrackAgent.getInstance().track(context, EventType.ReadAdsLink);
    }

    public static String getTriggerPage(ContentValues contentValues) {
        // Expects non-null values, and returns null when no TRIGGER_PAGE key was put.
        return contentValues.getAsString("TRIGGER_PAGE");
    }

    public static ContentValues buildAdsValues(String triggerPage, IActionType actionType) {
        if (actionType == null) {
            return null;
        }

        ContentValues contentValues = new ContentValues();

        contentValues.put("TRIGGER_PAGE", triggerPage);
        contentValues.put("AdsName", actionType.getTargetTitle());
        contentValues.put("AdsId", actionType.getId());
        contentValues.put("ReqId", actionType.getRequestId());
        // The source follows the same rule as StartupPageTracker: types 11 and 12 are Youzan, and
        // every other type is Cyvetec.
        if (TrackerUtils.isYouzanAdsType(actionType.getActionType())) {
            contentValues.put("AdsSource", "Youzan");
        } else {
            contentValues.put("AdsSource", "Cyvetec");
        }

        return contentValues;
    }

}
