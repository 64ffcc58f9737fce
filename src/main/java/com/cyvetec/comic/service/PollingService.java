package com.cyvetec.comic.service;

import android.app.IntentService;
import android.content.Intent;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.rest.model.API.TimelinePollingResponse;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UserUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started by the repeating alarm (action com.kuaikuai.comic.common.PollingService, interval from
 * the server config) and again when a message push arrives: asks the server for the unread
 * counters of the logged-in user and hands them to UnReadManager, which redraws the badges.
 */
public class PollingService extends IntentService {

    public PollingService() {
        super("PollingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!UserUtil.isLoggedIn(this) || !NetWorkUtil.isNetworkAvailable(this)) {
            return;
        }
        long startTime = PreferencesStorageUtil.getAppActiveTime(this);
        long maxSince = UnReadManager.getInstance().getLastTimelineId();
        KKMHApp.getRestClient().pollTimeline(startTime, maxSince, new Callback<TimelinePollingResponse>() {
            @Override
            public void onResponse(Call<TimelinePollingResponse> call, Response<TimelinePollingResponse> response) {
                if (response == null || RetrofitErrorUtil.isResponseError(KKMHApp.getInstance(), response, true)) {
                    return;
                }
                TimelinePollingResponse result = response.body();
                if (RetrofitErrorUtil.isModelError(result)) {
                    return;
                }
                UnReadManager manager = UnReadManager.getInstance();
                manager.setUnread(UnReadManager.Type.SUBSCRIBE_COMIC, result.favourite_unread);
                manager.notifyListeners();
                if (result.reply != null) {
                    manager.setUnread(UnReadManager.Type.COMMENT_REPLY, result.reply.unread);
                    manager.notifyListeners();
                }
            }

            @Override
            public void onFailure(Call<TimelinePollingResponse> call, Throwable t) {
            }
        });
    }
}
