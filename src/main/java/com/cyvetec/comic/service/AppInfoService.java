package com.cyvetec.comic.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.InstalledAppinfo;
import com.cyvetec.comic.rest.model.SignUserInfo;
import com.cyvetec.comic.util.Coder;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.SyncResourceUtils;
import com.cyvetec.library.tracker.util.GsonUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started by the daily alarm (action com.kuaikuai.comic.AppInfoService): uploads the list of the
 * apps the user installed, at most once a day, together with the user id, nickname and IMEI. The
 * list is sent encrypted: data_secret is the JSON list encrypted with a random AES key, and
 * data_key is that key encrypted with the server's public key.
 */
public class AppInfoService extends IntentService {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public AppInfoService() {
        super("AppInfoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final long now = System.currentTimeMillis();
        if (now - PreferencesStorageUtil.getAppInfoTime(this) < DAY || !NetWorkUtil.isNetworkAvailable(this)) {
            return;
        }
        String json = GsonUtil.toNormalJson(getInstalledApps());
        String dataKey;
        String dataSecret;
        try {
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            String aesKey = Coder.getAesKey(Coder.encode(Coder.encodeBase64(random)), 16);
            dataKey = Coder.encodeBase64(Coder.encryptByPublicKey(SyncResourceUtils.RSA_PUB, aesKey.getBytes("UTF-8")));
            dataSecret = Coder.encrypt(json, aesKey);
        } catch (Exception e) {
            if (LogUtil.debugEnabled) e.printStackTrace();
            return;
        }
        SignUserInfo user = KKAccountManager.getInstance().getSignUserInfo(this);
        KKMHApp.getRestClient().uploadAppinfo(user.getId(), user.getNickname(), Client.deviceId, dataKey, dataSecret,
                new Callback<EmptyDataResponse>() {
                    @Override
                    public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                        if (response != null && !RetrofitErrorUtil.isResponseError(KKMHApp.getInstance(), response, true)
                                && !RetrofitErrorUtil.isModelError(response.body())) {
                            PreferencesStorageUtil.saveAppInfoTime(KKMHApp.getInstance(), now);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * The apps the user installed (system apps are left out).
     */
    private List<InstalledAppinfo> getInstalledApps() {
        PackageManager pm = getPackageManager();
        List<InstalledAppinfo> apps = new ArrayList<InstalledAppinfo>();
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            InstalledAppinfo app = new InstalledAppinfo();
            app.setPackageName(packageInfo.packageName);
            app.setAppName(String.valueOf(appInfo.loadLabel(pm)));
            app.setLastUpdateTime(packageInfo.lastUpdateTime);
            app.setVersionCode(packageInfo.versionCode);
            app.setVersionName(packageInfo.versionName);
            if (LogUtil.debugEnabled) {
                app.log();
            }
            apps.add(app);
        }
        return apps;
    }
}
