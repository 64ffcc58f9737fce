/*
 * Forwards pop-up banner ad reads and clicks to StartupPageTracker under the trigger page
 * PopBanner. fillModel adds no trigger or comic details for PopBanner, only the page, ad name and
 * source.
 */
package com.cyvetec.comic.business.tracker;

import android.content.Context;

import com.cyvetec.comic.listener.IActionType;

/**
 * 广告相关跟踪
 */
public final class PopBannerTracker {

    public static void trackReadAds(Context context, IActionType actionType) {
        StartupPageTracker.trackReadAds(context, "PopBanner", actionType, 0, 0, 0, null);
    }

    public static void trackClickAds(Context context, IActionType actionType) {
        StartupPageTracker.trackClickAds(context, "PopBanner", actionType);
    }
}
