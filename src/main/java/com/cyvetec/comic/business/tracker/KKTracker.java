/*
 * Stores ad exposure, click and landing-page events in a local table and uploads the pending rows
 * in one request. trackAdvEvent and trackLandingPage hand events to saveAndUpload. That method
 * drops events without a request id, then saves a row in a Runnable and runs uploadAdvTracks.
 * uploadAdvTracks reads all three kinds from KKTrackMode and posts them together. On success it
 * marks exposures with status 1 and deletes clicks and landings. uploadAsync reruns the upload
 * without a new event, and deleteDoneTracks runs KKTrackMode.deleteDone on the database executor.
 */
package com.cyvetec.comic.business.tracker;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.business.tracker.bean.KKAdvTrack;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.db.model.KKTrackMode;
import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.ThreadPoolUtils;
import com.cyvetec.comic.util.Utility;

import java.util.List;

/**
 * Action Tracker
 */
public final class KKTracker {

    public static final String TAG = KKTracker.class.getSimpleName();

    private KKTracker() {
    }

    /**
     * 广告跟踪
     *
     * @param evtName
     * @param actionType
     */
    public static void trackAdvEvent(String evtName, IActionType actionType) {
        // A null action type, or an event name other than show_advs and click_advs, is ignored.
        // Both accepted names take the same path, and the name becomes the row's track key.
        if (actionType != null) {
            if ("show_advs".equals(evtName)) {
                saveAndUpload(evtName, actionType.getId(), actionType.getRequestId());// 入库
            } else if ("click_advs".equals(evtName)) {
                saveAndUpload(evtName, actionType.getId(), actionType.getRequestId());// 入库
            }
        }
    }

    public static void trackLandingPage(ContentValues contentValues) {
        // The values are expected to carry AdsId and ReqId as built by
        // WebPageTracker.buildAdsValues; null or empty values are dropped.
        if (contentValues != null && contentValues.size() != 0) {// 广告曝光点击, 长链接落地页同意使用统一的数据
            saveAndUpload("landing_advs", contentValues.getAsLong("AdsId"),
                contentValues.getAsString("ReqId"));// 入库
        }
    }

    private static void saveAndUpload(final String action, final long advId, final String reqId) {
        // An empty or null request id drops the event: nothing is stored and no upload is started.
        if (!TextUtils.isEmpty(reqId)) {
            // Saving and uploading are wrapped in a Runnable for ThreadPoolUtils.executeSingle
            // instead of running inline on the caller's thread.
            ThreadPoolUtils.executeSingle(new Runnable() {
                @Override
                public void run() {
                    KKAdvTrack track = new KKAdvTrack();
                    track.setAdvId(advId);
                    track.setReqId(reqId);
                    track.trackKey = action;
                    // Only exposures are marked unique and get a duplicate-check clause below;
                    // clicks and landings pass no clause.
                    track.unique = "show_advs".equals(action) ? true : false;// == true，说明需要判重
                    // Status 0 marks a row as not yet uploaded; uploadAdvTracks sets exposures to
                    // 1 after a successful post.
                    track.status = 0;

                    // For exposures the clause matches c1 to the ad id and c2 to the request id.
                    // Single quotes in the request id are doubled so the value stays one SQL
                    // string literal; for example, ad 7 with request a'b gives c1='7' AND
                    // c2='a''b'.
                    KKTrackMode.saveTrack(track,
                        track.unique ? "c1='" + track.getAdvId() + "' AND c2='"
                            + track.getReqId().replace("'", "''") + "'" : null);// 入库
                    // 上传
                    uploadAdvTracks();
                }
            });

        }
    }

    /**
     * Sends whatever rows are still stored, such as ones left after an earlier failed post,
     * without saving a new event first.
     */
    public static void uploadAsync() {
        ThreadPoolUtils.executeSingle(new Runnable() {
            @Override
            public void run() {
                // 查出所有已入库的数据
                uploadAdvTracks();
            }
        });
    }

    static void uploadAdvTracks() {
        // All three kinds are read on every call and sent in a single request, so an event of one
        // kind also flushes the other two.
        List<KKAdvTrack> showAdvTrackList = KKTrackMode.queryTracks("show_advs",
                KKAdvTrack.class);
        List<KKAdvTrack> clickAdvTrackList = KKTrackMode.queryTracks("click_advs",
                KKAdvTrack.class);
        List<KKAdvTrack> landingPageTrackList = KKTrackMode
                .queryTracks("landing_advs", KKAdvTrack.class);

        boolean isEmptyShowAdvList = Utility.isEmpty(showAdvTrackList);
        boolean isEmptyClickAdvList = Utility.isEmpty(clickAdvTrackList);
        boolean isEmptyLandingPageList = Utility.isEmpty(landingPageTrackList);

        if (isEmptyShowAdvList && isEmptyClickAdvList && isEmptyLandingPageList) {// 没有数据则不需要上传
            return;
        }

        //上传
        EmptyDataResponse resp = KKMHApp.getRestClient().postAdvTracks(
                clickAdvTrackList, showAdvTrackList, landingPageTrackList);

        // The response is logged only when debug logging is on; a null response is logged as " is
        // null".
        if (LogUtil.debugEnabled) {
            Log.d(TAG, "resp: " + (resp == null ? " is null" : resp.toJSON()));
        }

        // On success, exposures are kept but marked status 1 so their rows still serve the
        // duplicate check, while clicks and landings are deleted. On failure every row stays and
        // is resent next time.
        if (!RetrofitErrorUtil.isModelError(resp)) {// 删除已上传数据
            if (!isEmptyShowAdvList) {
                for (KKAdvTrack track : showAdvTrackList) {
                    if (track != null) {
                        track.status = 1;
                    }
                }

                // The new statuses are written back in one call after the loop sets each non-null
                // exposure to 1.
                KKTrackMode.updateStatuses(showAdvTrackList);
            }

            if (!isEmptyClickAdvList) {
                KKTrackMode.deleteByIds(clickAdvTrackList);
            }

            if (!isEmptyLandingPageList) {
                KKTrackMode.deleteByIds(landingPageTrackList);
            }
        }
    }

    /**
     * Runs on DatabaseExecutor, not on the pool that saves and uploads.
     */
    public static void deleteDoneTracks() {
        DatabaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KKTrackMode.deleteDone();
            }
        });
    }
}
