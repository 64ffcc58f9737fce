/*
 * Sends analytics events to MobclickAgent and, for distribution, web view and web exposure events,
 * also reports them through the app's REST client with fixed type codes. Network timing events are
 * limited to ten per 24-hour window. The window start and the count sit in static fields loaded
 * from preferences when the class initializes, and each change is written back at once. The static
 * blocks run in order, so eventParams is filled before the counters are loaded.
 */
package com.cyvetec.comic.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.distribution.DownloadInfo;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.NetAcceleratorManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.Banner;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UmengAnalyticsHelper {

    private static final String tag = "KKMH" + UmengAnalyticsHelper.class.getSimpleName();

    /**
     * Sent with every timing event; it holds only the fixed "type" entry.
     */
    private static final HashMap<String, String> eventParams = new HashMap<>();

    static {
        eventParams.put("type", "attention_feed_page_connect");
    }

    /**
     * Start of the current 24-hour timing window, mirrored in preference key_last_tack_time.
     */
    private static long lastTrackTime;
    /**
     * Timing events sent since lastTrackTime, mirrored in preference key_last_tack_count.
     */
    private static int trackCount;

    static {
        lastTrackTime = PreferencesStorageUtil.readLongValue("key_last_tack_time");
        trackCount = (int) PreferencesStorageUtil.readLongValue("key_last_tack_count");
    }

    /**
     * 埋本地上传的点
     */
    public static void trackNetTime(Context context, long startTimeMillis, boolean successResult, int errorCode) {
        // 网络不可用时不埋点
        if (!NetWorkUtil.isNetworkAvailable(KKMHApp.getInstance())) {
            LogUtil.logInfo(tag, "won't track time : network not available");
            return;
        }

        // 检查当前天和上次埋点的天是否在同一天, 如果是, 则此天内上传数据不能超过 N 次, 暂定 10 次, 如果大于, 则不上传
        if (lastTrackTime > 0 && System.currentTimeMillis() >= lastTrackTime && (System.currentTimeMillis() - lastTrackTime) <= 86400000L) {
            if (trackCount >= 10) {
                if (LogUtil.debugEnabled) {
                    Log.i(tag, "day not changes and track count is more than 10, don't track");
                }
                return;
            } else {
                if (LogUtil.debugEnabled) {
                    Log.i(tag, "day not changes and track count is no more than 10, need track");
                }
            }
        } else { // 天变了，更新 tack 时间和 count 数
            if (LogUtil.debugEnabled) {
                Log.i(tag, "day changes, need track");
            }
            // The reset happens before the elapsed-time check below, so a call later dropped for
            // being too slow still starts a new window.
            lastTrackTime = System.currentTimeMillis();
            PreferencesStorageUtil.writeLong("key_last_tack_time", lastTrackTime);
            trackCount = 0;
            PreferencesStorageUtil.writeLong("key_last_tack_count", trackCount);
        }

        int estimatingTime;
        if (successResult) {
            // On success the value is the elapsed milliseconds. Calls over 100000 ms are dropped
            // and do not add to the count.
            estimatingTime = (int) (System.currentTimeMillis() - startTimeMillis);
            if (estimatingTime > 100000) { // 时间大于 100s, 不上传
                return;
            }
        } else {
            // On failure the value is always 100000, whatever errorCode is.
            if (errorCode == 408) {
                estimatingTime = 100000;
            } else {
                estimatingTime = 100000;
            }
        }

        String eventId;
        // The event id depends on the accelerator: "NetNormalTime" when it is off or its type is
        // not 1 or 2.
        if (!NetAcceleratorManager.getInstance().isAccelerating()) {
            eventId = "NetNormalTime";
        } else {
            switch (NetAcceleratorManager.getInstance().getCurrentType()) {
                case 1:
                    eventId = "NetMaaTime";
                    break;
                case 2:
                    eventId = "NetMcaTime";
                    break;
                default:
                    eventId = "NetNormalTime";
                    break;
            }
        }
        if (LogUtil.debugEnabled) {
            Log.i(tag, "will track : id = " + eventId + ", time = " + estimatingTime);
        }
        MobclickAgent.onEventValue(context, eventId, eventParams, estimatingTime);

        // 埋点成功: 该天埋点次数也更新
        trackCount++;
        PreferencesStorageUtil.writeLong("key_last_tack_count", trackCount);
    }

    /**
     * 分发模块事件埋点
     */
    public static void trackDistributionEvent(String eventName, DownloadInfo distributionInfo) {
        if (distributionInfo == null) {
            return;
        }
        HashMap<String, String> attributeMap = new HashMap<String, String>();
        attributeMap.put("appId", distributionInfo.getAppId() + "");
        attributeMap.put("pName", distributionInfo.getPackageName());
        MobclickAgent.onEvent(KKMHApp.getInstance(), eventName, attributeMap);
        // Each known event name maps to a report type from 2 to 5. Any other name is still sent to
        // MobclickAgent and reported with type -1.
        int type = -1;
        if (TextUtils.equals("distribution_download", eventName)) {
            type = 2;
        } else if (TextUtils.equals("distribution_download_complete", eventName)) {
            type = 3;
        } else if (TextUtils.equals("distribution_install_start", eventName)) {
            type = 4;
        } else if (TextUtils.equals("distribution_installed", eventName)) {
            type = 5;
        }
        // The callbacks are empty, so the report's success or failure is ignored.
        KKMHApp.getRestClient().reportEvent(type, "android", Client.deviceIdHash, distributionInfo.getAppId(), distributionInfo.getPackageName(),
                new Callback<EmptyDataResponse>() {
                    @Override
                    public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<EmptyDataResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * web 页面加载埋点
     */
    public static void trackWebviewLoaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, String> attributeMap = new HashMap<String, String>();
        attributeMap.put("url", url);
        MobclickAgent.onEvent(KKMHApp.getInstance(), "webview_loaded", attributeMap);
        // Reported as type 1 with the URL as the fourth argument and null for the fifth. Empty
        // URLs are rejected above and reach neither call.
        KKMHApp.getRestClient().reportEvent(1, "android", Client.deviceIdHash, url, null, new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {

            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {

            }
        });
    }

    /**
     * banner 曝光
     */
    public static void trackBannerExposure(String eventId, Banner banner) {
        if (banner != null) {
            // A banner with an empty target URL is skipped by the empty check in trackWebExposure.
            trackWebExposure(eventId, banner.getTarget_web_url());
        }
    }

    /**
     * web 页曝光
     */
    public static void trackWebExposure(String eventId, String webUrl) {
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(webUrl)) {
            HashMap<String, String> attributeMap = new HashMap<String, String>();
            attributeMap.put("url", webUrl);
            MobclickAgent.onEvent(KKMHApp.getInstance(), eventId, attributeMap);
            LogUtil.logInfo(tag, "will track web exposure : event = " + eventId + ", url = " + webUrl);
            // Type 0 carries the URL and the event id as the two string arguments, which differs
            // from the type 1 call in trackWebviewLoaded.
            KKMHApp.getRestClient().reportEvent(0, "android", Client.deviceIdHash, webUrl, eventId, new Callback<EmptyDataResponse>() {
                @Override
                public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {

                }

                @Override
                public void onFailure(Call<EmptyDataResponse> call, Throwable t) {

                }
            });
        }
    }
}
