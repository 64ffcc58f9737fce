/*
 * Fetches a pop-up banner ad from the server and shows it once per day, up to a server-given count
 * per ad, through the shared priority dialog queue. show creates a PopADSDialog for the activity
 * and starts the request, and the response callback runs shouldShow. shouldShow resets the per-ad
 * counters in preferences when the ad id changes. showBanner then loads the image into the dialog
 * and, only after the load succeeds, enqueues POP_ADS with PriorityDialogManager; when the queue
 * reaches it, onShow records the count and time and shows the dialog. onDismiss frees the queue
 * slot, and markAdsClosed stores -2 as the count so that isAdsClosed keeps that ad hidden.
 */
package com.cyvetec.comic.manager;

import android.app.Activity;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.KKTracker;
import com.cyvetec.comic.business.tracker.PopBannerTracker;
import com.cyvetec.comic.rest.model.API.PopWindownResponse;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.ui.view.PopADSDialog;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.RoundedTransformation;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UmengAnalyticsHelper;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 弹窗广告管理器
 */
public class PopADSManager {
    /**
     * Lazily created singleton; the field initializers below read KKMHApp resources, so the
     * application instance must exist before the first getInstance call.
     */
    private static PopADSManager instance = null;
    /**
     * Dialog of the current show attempt; it is null before the first show and after onDismiss,
     * and shouldShow and onShow both check its owner activity before using it.
     */
    PopADSDialog dialog = null;
    private Callback<PopWindownResponse> responseCallback = new Callback<PopWindownResponse>() {
        @Override
        public void onResponse(Call<PopWindownResponse> call, Response<PopWindownResponse> response) {
            if(response !=null) {
                PopWindownResponse popResponse = response.body();
                // Only a successful response that carries banner_info goes on; a failed request
                // ends in the empty onFailure, and the created dialog is never shown.
                if (!RetrofitErrorUtil.isResponseError(KKMHApp.getInstance(), response, true)
                        && popResponse != null && popResponse.getBanner_info() != null) {
                    if (shouldShow(popResponse)) {
                        showBanner(popResponse);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<PopWindownResponse> call, Throwable t) {

        }
    };

    /**
     * Screen width minus the right margin taken on both sides: 1080 px with a 40 px margin gives
     * 1000 px, and the banner image is resized to this width.
     */
    private int dialogWidth = KKMHApp.getInstance().getResources().getDisplayMetrics().widthPixels
            - KKMHApp.getInstance().getResources().getDimensionPixelSize(R.dimen.pop_ads_margin_right) * 2;
    private RoundedTransformation transformation = new RoundedTransformation(UIUtil.dpToPx(KKMHApp.getInstance(), 10), RoundedTransformation.Corners.ALL);

    private PopADSManager() {

    }

    public synchronized static PopADSManager getInstance() {
        if (null == instance) {
            instance = new PopADSManager();
        }
        return instance;
    }

    public void show(Activity activity) {
        if(!isDialogShowing()){
            // A new dialog is made for each attempt unless one is already on screen; its owner
            // activity is what shouldShow and onShow later check for finishing.
            dialog = new PopADSDialog(activity);
            dialog.setOwnerActivity(activity);
            KKMHApp.getRestClient().requestPopWindow(this.responseCallback);
        }
    }

    /**
     * Called when the dialog closes: clearing dialog lets the next show build a fresh one, and
     * removing POP_ADS lets the priority queue show its next entry.
     */
    public void onDismiss(){
        dialog = null;
        PriorityDialogManager.getInstance().remove(PriorityDialogManager.TYPE.POP_ADS);
    }

    /**
     * 判断是否需要弹窗：
     * 弹框所在页面有效、广告type不为0、广告未被关闭、
     * 弹出次数未达上限、与上次弹出不在同一天、且未被其他引导阻止时弹窗
     *
     * @return boolean
     */
    public boolean shouldShow(PopWindownResponse response){
        boolean needShow = false;
        // Nothing is shown once the requesting activity is gone or finishing, and a banner type of
        // 0 never shows.
        if(dialog!=null && dialog.getOwnerActivity()!=null && !dialog.getOwnerActivity().isFinishing()) {
            if (response.getBanner_info().getType() != 0) {
                long ads_id = response.getBanner_info().getId();
                // A new ad id restarts its counters: with stored id 5 and response id 7, this
                // writes id 7, count 0 and last time 0, so the new ad may show right away.
                if(ads_id != PreferencesStorageUtil.readLong("key_ads_id", -1)){
                    PreferencesStorageUtil.writeLong("key_ads_id",response.getBanner_info().getId());
                    PreferencesStorageUtil.writeInt("key_ads_pop_count", 0);
                    PreferencesStorageUtil.writeLong("key_ads_last_pop_time", 0);
                }
                int pop_times = response.getPop_times();
                int pop_count = PreferencesStorageUtil.readInt("key_ads_pop_count");
                long last_pop_time = PreferencesStorageUtil.readLongValue("key_ads_last_pop_time");
                // All four must hold: not closed by the user, count below pop_times (count 2 with
                // pop_times 3 shows, count 3 does not), last pop on another day, and no blocking
                // guide. A closed ad has count -2, which is below any positive pop_times, so only
                // isAdsClosed stops it.
                needShow = !isAdsClosed(ads_id) && pop_count < pop_times && !isSameDay(System.currentTimeMillis(), last_pop_time) && !isPopBlocked();
            }
        }
        return needShow;
    }

    private void showBanner(PopWindownResponse response){
        // The count is read now and captured, so onShow writes this value plus one even when the
        // queue runs it later.
        final int pop_count = PreferencesStorageUtil.readInt("key_ads_pop_count");
        final Banner banner = response.getBanner_info();
        if(banner != null && banner.getType() > 0) {
            // Height 0 in resize keeps the aspect ratio at dialogWidth; the dialog is queued only
            // from onSuccess, so an image that fails to load shows nothing.
            Picasso.with(KKMHApp.getInstance()).load(banner.getPic())
                    .resize(dialogWidth, 0)
                    .transform(transformation).priority(Picasso.Priority.HIGH).into(dialog.getBannerView(), new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            PriorityDialogManager.getInstance().enqueue(PriorityDialogManager.TYPE.POP_ADS, new PriorityDialogManager.OnDialogChangeListener() {
                                @Override
                                public void onShow() {
                                    // The queue may call this long after the request, so the
                                    // activity is checked again; if it is gone, the POP_ADS slot
                                    // is released so later dialogs are not held up.
                                    if(dialog !=null && dialog.getOwnerActivity()!=null && !dialog.getOwnerActivity().isFinishing()) {
                                        // Counters are written only when the dialog really shows,
                                        // so a skipped show does not use up a pop or the day.
                                        PreferencesStorageUtil.writeLong("key_ads_id",banner.getId());
                                        PreferencesStorageUtil.writeInt("key_ads_pop_count",(pop_count + 1));
                                        PreferencesStorageUtil.writeLong("key_ads_last_pop_time",System.currentTimeMillis());
                                        dialog.setTriggerId(banner.getId());
                                        dialog.setBanner(banner);
                                        dialog.show();
                                        //Tracker
                                        PopBannerTracker.trackReadAds(dialog.getContext(),banner);
                                        KKTracker.trackAdvEvent("show_advs", banner);
                                        if (LogUtil.debugEnabled) {
                                            Log.d(KKTracker.TAG, "PopBannerPage show track");
                                        }
                                    } else {
                                        PriorityDialogManager.getInstance().remove(PriorityDialogManager.TYPE.POP_ADS);
                                    }
                                }
                            });
                        }
                        @Override
                        public void onError() {
                        }
                    });
            // Exposure for inner-web banners is recorded as soon as the load starts, whether or
            // not the dialog later shows.
            if(banner.isInnerWeb()){
                UmengAnalyticsHelper.trackBannerExposure("distribution_exposure_popads", banner);
            }
        }
    }

    private boolean isSameDay(long cur_time, long last_time){
        // A last time of 0 means the ad was never shown, so it never counts as the same day.
        return last_time !=0 && DateUtil.isSameDay(cur_time, last_time);
    }

    private boolean isPopBlocked(){
        return PreferencesStorageUtil.isOpenTimeGuideShowable(KKMHApp.getInstance());
    }

    public void markAdsClosed(long triggerId){
        // Only the ad id currently stored is marked; -2 is the sentinel that isAdsClosed looks
        // for, and a different ad id later resets it through shouldShow.
        if(triggerId == PreferencesStorageUtil.readLong("key_ads_id", -1)){
            PreferencesStorageUtil.writeInt("key_ads_pop_count", -2);
        }
    }

    private boolean isAdsClosed(long ads_id){
        return ads_id == PreferencesStorageUtil.readLong("key_ads_id", -1) && PreferencesStorageUtil.readInt("key_ads_pop_count") == -2;
    }

    /**
     * 判断当前弹框是否正在显示
     * @return boolean
     */
    private boolean isDialogShowing(){
        return dialog != null && dialog.isShowing();
    }
}
