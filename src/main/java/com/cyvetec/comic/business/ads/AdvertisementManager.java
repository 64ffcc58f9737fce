/*
 * Decides when full-screen ads appear and records what was shown or clicked. At launch,
 * loadOpeningAd fetches an ad and prefetches its image; only when both succeed is the caller's
 * intent redirected to the ad screen, and in every outcome except an invalid activity or null
 * response, message 1 is posted to the caller's handler. On return from background, tryShowAwakeAd
 * starts an ad only if the app was away long enough (lastBackgroundTime, set by
 * recordBackgroundTime) and today's cap is not reached. Show and click records pile up in
 * preference strings that trackOpeningAdvs uploads and then trims.
 */
package com.cyvetec.comic.business.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.API.AdvertisementResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.Advertisement;
import com.cyvetec.comic.ui.AdvertisementActivity;
import com.cyvetec.comic.ui.LaunchActivity;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.ThreadPoolUtils;
import com.cyvetec.comic.util.Utility;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AdvertisementManager {

    static final String TAG = AdvertisementManager.class.getSimpleName();

    /**
     * Only static members are used, so instances are never created.
     */
    private AdvertisementManager() {
    }

    /**
     * Reads the online config value "adsAliveTime", with 5000 passed to Utility.parseLong as the
     * fallback.
     */
    public static long getAdsAliveTime() {
        return Utility.parseLong(OnlineConfigAgent.getInstance().getConfigParams(KKMHApp.getInstance(), "adsAliveTime"), 5000L);
    }

    /**
     * The stored launch count is sent with each awake-ad request.
     */
    public static int getLaunchCount() {
        return PreferencesStorageUtil.readInt("app_launch_count_version");
    }

    public static void setLaunchCount(int count) {
        PreferencesStorageUtil.writeInt("app_launch_count_version", count);
    }

    /**
     * 请求开屏广告，广告图片预加载成功后把intent指向广告activity
     */
    public static void loadOpeningAd(final LaunchActivity activity, final int launchTime, final Intent intent, final Handler handler) {
        // Taken before the request, so proceed's minimum wait counts network and image time
        // together.
        final long startTime = SystemClock.elapsedRealtime();
        KKMHApp.getRestClient().getOpeningAdvertisement(launchTime, "", new Callback<AdvertisementResponse>() {

            @Override
            public void onResponse(Call<AdvertisementResponse> call, Response<AdvertisementResponse> response) {
                // Any response, even an error body, counts as a successful request; whether usable
                // ad data came back is reported separately.
                reportAdsRequest(true);
                reportAdsDataGetDuration(startTime);
                // Returning here skips proceed, so the handler gets no message from this request.
                if (Utility.isActivityInvalid(activity) || response == null) {
                    reportAdsDataGet(false);
                    return;
                }
                final AdvertisementResponse advertisementResponse = response.body();
                // An error, an empty body or canShow() being false continues with the intent left
                // as it was.
                if (RetrofitErrorUtil.isResponseError(activity, response) || advertisementResponse == null || !advertisementResponse.canShow()) {
                    proceed();
                    return;
                }
                // Only the first ad in the list is used.
                Advertisement advertisement = Utility.getSafe(advertisementResponse.getAdvers(), 0);
                if (advertisement == null) {
                    proceed();
                    return;
                }
                reportAdsDataGet(true);
                showAdvertisement(advertisementResponse, advertisement);
            }

            @Override
            public void onFailure(Call<AdvertisementResponse> call, Throwable t) {
                // The failure still ends in proceed when the activity is usable, so launch is not
                // blocked.
                reportAdsRequest(false);
                if (Utility.isActivityInvalid(activity))
                    return;
                    proceed();
            }

            /**
             * 用picasso预加载广告图片，成功后把intent指向广告activity
             */
            private void showAdvertisement(final AdvertisementResponse advertisementResponse, Advertisement advertisement) {
                // This shadows the outer startTime only for the image-duration report; proceed
                // still measures from the request start.
                final long startTime = SystemClock.elapsedRealtime();
                String url = ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.COMIC_ITEM, advertisement.getPic());
                // fetch only warms Picasso's cache; height 0 keeps the aspect ratio at screen
                // width, so the ad screen can load the same request quickly.
                Picasso.with(activity).load(url).resize(Utility.getScreenWidth(activity), 0).fetch(new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        reportAdsPicGetDuration(startTime);
                        // The caller's intent object is retargeted in place, with the whole
                        // response attached as an extra.
                        intent.setClass(activity, AdvertisementActivity.class);
                        intent.putExtra("_EXTR_ADVERTISEMENT_RESPONSE_DATA_", advertisementResponse);
                        proceed();
                    }

                    @Override
                    public void onError() {
                        // If the image cannot be fetched, the intent stays unchanged and launch
                        // goes on without the ad.
                        proceed();
                    }
                });
            }

            // Posts message 1 no sooner than 1200 ms after the request began: an answer at 300 ms
            // waits 900 ms more, one at 1500 ms is sent at once. Earlier pending messages 1 are
            // removed first, so only one is queued.
            final void proceed() {
                long duration = SystemClock.elapsedRealtime() - startTime;
                if (Utility.isActivityInvalid(activity))
                    return;
                handler.removeMessages(1);
                if (duration > 1200L) {
                    handler.sendMessageDelayed(Message.obtain(handler, 1), 0);
                } else {
                    handler.sendMessageDelayed(Message.obtain(handler, 1), 1200L - duration);
                }
            }
        });
    }

    /**
     * 记录开屏广告展示信息
     *
     * @param advsId    广告id
     * @param isWake    是否唤醒
     */
    public static void recordShowAdvsInfo(long advsId, long launchId, boolean isWake, boolean overwrite) {
        saveUploadInfo("show_advs_opening_upload_info", advsId, launchId, isWake, overwrite);
    }

    /**
     * 记录开屏广告点击信息
     *
     * @param advsId    广告id
     * @param isWake    是否唤醒
     */
    public static void recordClickAdvsInfo(long advsId, long launchId, boolean isWake, boolean overwrite) {
        saveUploadInfo("click_advs_opening_upload_info", advsId, launchId, isWake, overwrite);
    }

    /**
     * 保存广告id信息
     */
    private static void saveUploadInfo(String key, long advsId, long launchId, boolean isWake, boolean overwrite) {
        // Records are comma-separated "advsId:launchId:kind" entries, e.g. stored "7:3:opening"
        // plus (9, 4, wake) becomes "7:3:opening,9:4:wake".
        String uploadInfo = PreferencesStorageUtil.readString(key, "");
        if (!TextUtils.isEmpty(uploadInfo)) {
            uploadInfo += ",";
        }
        uploadInfo += advsId + ":" + launchId + ":" + (isWake ? "wake" : "opening");
        if (overwrite) {
            PreferencesStorageUtil.saveString(key, uploadInfo);
        } else {
            PreferencesStorageUtil.writeString(key, uploadInfo);
        }
    }

    /**
     * 获取广告id信息
     */
    static String getShowAdvsUploadInfo() {
        return PreferencesStorageUtil.readString("show_advs_opening_upload_info", "");
    }

    static String getClickAdvsUploadInfo() {
        return PreferencesStorageUtil.readString("click_advs_opening_upload_info", "");
    }


    /**
     * 发送打点完成后清除信息: only the entries sent go; entries recorded since stay for the next
     * upload.
     */
    static void clearUploadInfo(String clickInfo, String showInfo) {
        PreferencesStorageUtil.saveString("click_advs_opening_upload_info", unsent("click_advs_opening_upload_info", clickInfo));
        PreferencesStorageUtil.saveString("show_advs_opening_upload_info", unsent("show_advs_opening_upload_info", showInfo));
    }

    /**
     * Removes the uploaded snapshot and one following comma only if the stored string still begins
     * with it: stored "1:2:opening,3:4:wake" with sent "1:2:opening" leaves "3:4:wake". An empty
     * sent value leaves the stored string as it is.
     */
    private static String unsent(String key, String sent) {
        String info = PreferencesStorageUtil.readString(key, "");
        return info.startsWith(sent) ? info.substring(sent.length()).replaceFirst("^,", "") : info;
    }

    public static void trackOpeningAdvs() {
        ThreadPoolUtils.executeSingle(new Runnable() {
            @Override
            public void run() {
                // Both snapshots are taken before the upload; clearUploadInfo later removes
                // exactly these, so entries appended meanwhile survive.
                final String clickInfo = getClickAdvsUploadInfo();
                final String showInfo = getShowAdvsUploadInfo();
                if (LogUtil.debugEnabled) {
                }
                // When nothing is recorded, nothing is uploaded and the values are only logged.
                if (TextUtils.isEmpty(clickInfo) && TextUtils.isEmpty(showInfo)) {
                    Log.d(TAG, "trackOpeningAdvs, clickAdvs: " + clickInfo + ", showAdvs: " + showInfo);
                } else {
                    KKMHApp.getRestClient().trackOpeningAdvertisements(clickInfo, showInfo, new Callback<EmptyDataResponse>() {
                        @Override
                        public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                            // Records are cleared only after a successful upload; on failure they
                            // stay and are sent again on the next call.
                            if (response != null && !RetrofitErrorUtil.isResponseError(KKMHApp.getInstance(), response)) {
                                AdvertisementManager.clearUploadInfo(clickInfo, showInfo);
                            }
                        }

                        @Override
                        public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                        }
                    });
                }
            }
        });
    }

    /**
     * 应用唤醒广告请求等待时长。。超过这个时间不显示
     */
    private static long getBackgroundAdvRequestTime() {
        return Utility.parseLong(OnlineConfigAgent.getInstance()
                .getConfigParams(KKMHApp.getInstance(), "backgroundAdvRequestTime"), 2000L);
    }

    /**
     * 应用唤醒广告间隔。 单位毫秒
     */
    private static long getBackgroundAdvTime() {
        // The fallback 2400000 ms is 40 minutes away from the app before an awake ad may show.
        return Utility.parseLong(OnlineConfigAgent.getInstance()
                .getConfigParams(KKMHApp.getInstance(), "backgroundAdvTime"), 2400000L);
    }

    /**
     * 应用唤醒广告每天最大显示次数
     */
    private static long getBackgroundAdvShowTimes() {
        return Utility.parseLong(OnlineConfigAgent.getInstance()
                .getConfigParams(KKMHApp.getInstance(), "backgroundAdvShowTimes"), 3L);
    }

    /**
     * 今天唤醒广告已显示的次数  每天从0开始
     */
    private static int getAwakeAdsShownToday() {
      /*
        格式为  "日期:次数"
         */
        String adsShownTodayInfo = PreferencesStorageUtil.readString("awake_ads_max_show_times_in_day", "");
        // The stored value is "date:count"; the count is used only if the date is today, so an
        // empty, malformed or older entry yields 0 and the count resets each day without being
        // cleared.
        int showTimesFromServerData = 0;
        if (!TextUtils.isEmpty(adsShownTodayInfo)) {
            String[] dateAndShowTimesFromServerData = adsShownTodayInfo.split(":");
            if (dateAndShowTimesFromServerData != null && dateAndShowTimesFromServerData.length >= 2) {
                String dateFromServerData = dateAndShowTimesFromServerData[0];
                String showTime = dateAndShowTimesFromServerData[1];
                if (!TextUtils.isEmpty(dateFromServerData) && !TextUtils.isEmpty(showTime)) {
                    if (dateFromServerData.equals(DateUtil.getTodayDate())) {
                        showTimesFromServerData = Utility.parseInt(showTime, 0);
                    }
                }
            }
        }
        return showTimesFromServerData;
    }

    /**
     * 记录每天唤醒广告显示的次数
     */
    public static void recordAwakeAdShown() {
        int displayTimes = getAwakeAdsShownToday();
        // A first show on a new day writes today with count 1, since the older entry reads as 0.
        PreferencesStorageUtil.writeString("awake_ads_max_show_times_in_day", DateUtil.getTodayDate() + ":" + (displayTimes + 1));
    }

    private static void requestBackgroundAd(final Activity activity) {
        final long advRequestTime = getBackgroundAdvRequestTime();
        final long startTime = SystemClock.elapsedRealtime();
        KKMHApp.getRestClient().getAwakeAdvertisement(AdvertisementManager.getLaunchCount(), new Callback<AdvertisementResponse>() {
            @Override
            public void onResponse(Call<AdvertisementResponse> call, Response<AdvertisementResponse> response) {
                // A response arriving later than advRequestTime (fallback 2000 ms) after the
                // request is dropped, so the ad does not pop up late.
                if (Utility.isActivityInvalid(activity) || SystemClock.elapsedRealtime() - startTime > advRequestTime || response == null)
                    return;
                final AdvertisementResponse advertisementResponse = response.body();
                if (RetrofitErrorUtil.isResponseError(activity, response) || advertisementResponse == null || !advertisementResponse.canShow())
                    return;
                Advertisement advertisement = Utility.getSafe(advertisementResponse.getAdvers(), 0);
                if (advertisement == null)
                    return;
                // Unlike the launch path, the ad screen is started directly without prefetching
                // the image.
                AdvertisementActivity.start(activity, advertisementResponse);
            }

            @Override
            public void onFailure(Call<AdvertisementResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Left at 0 until recordBackgroundTime runs, so the first check compares against time since
     * boot.
     */
    private static long lastBackgroundTime = 0;

    public static void recordBackgroundTime() {
        lastBackgroundTime = SystemClock.elapsedRealtime();
    }

    public static void tryShowAwakeAd(Activity activity) {
        if (!NetWorkUtil.isNetworkAvailable(activity)) {
            return;
        }
        // Each wake with network also retries uploading the pending show and click records.
        AdvertisementManager.trackOpeningAdvs();
        long timeInterval = AdvertisementManager.getBackgroundAdvTime();
        long currentTime = SystemClock.elapsedRealtime();
        // With the 2400000 ms fallback, returning after 45 minutes (2700000 ms) passes; after 30
        // minutes it does not.
        boolean shouldShowAds = (currentTime - lastBackgroundTime > timeInterval);
        if (shouldShowAds) {
            long adsShowTimeInSameDay = getAwakeAdsShownToday();
            long dayMaxDisplayTimer = AdvertisementManager.getBackgroundAdvShowTimes();
            // This call does not raise the count; the cap grows only when recordAwakeAdShown is
            // called.
            if (adsShowTimeInSameDay < dayMaxDisplayTimer) {
                AdvertisementManager.requestBackgroundAd(activity);
            }
        }
    }

    private static void reportAdsRequest(boolean isSuccess) {
        HashMap<String, String> param = new HashMap<>();
        // The parameter key is spelled "isSucess", and the same spelling is used by the other
        // success events here.
        param.put("isSucess", isSuccess ? "true" : "false");
        MobclickAgent.onEvent(KKMHApp.getInstance(), "AdsRequest", param);
    }

    private static void reportAdsDataGet(boolean isSuccess) {
        HashMap<String, String> param = new HashMap<>();
        param.put("isSucess", isSuccess ? "true" : "false");
        MobclickAgent.onEvent(KKMHApp.getInstance(), "AdsDataGet", param);
    }

    private static void reportAdsDataGetDuration(long startTime) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "time");
        // The elapsed time in milliseconds is cast to int for the event value.
        MobclickAgent.onEventValue(KKMHApp.getInstance(), "AdsDataGetDuration", param, (int) (SystemClock.elapsedRealtime() - startTime));
    }

    public static void reportReadAds(boolean isSuccess) {
        HashMap<String, String> param = new HashMap<>();
        param.put("isSucess", isSuccess ? "true" : "false");
        MobclickAgent.onEvent(KKMHApp.getInstance(), "ReadAds", param);
    }

    private static void reportAdsPicGetDuration(long startTime) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "time");
        MobclickAgent.onEventValue(KKMHApp.getInstance(), "AdsPicGetDuration", param, (int) (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Public so the ad screen can report how long its image took, measured from the startTime it
     * passes in.
     */
    public static void reportAdsPicReadDuration(long startTime) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "time");
        MobclickAgent.onEventValue(KKMHApp.getInstance(), "AdsPicReadDuration", param, (int) (SystemClock.elapsedRealtime() - startTime));
    }
}
