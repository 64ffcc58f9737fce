/*
 * Starts third-party login through ShareSDK for platform codes 0 (Sina Weibo), 1 (QQ) and 2
 * (Wechat), and reports progress to a single UIUpdateListener. authorize proceeds only for an
 * Activity context. doAuthorize maps the code to a platform name, checks that Wechat is installed,
 * signals the start, drops any cached account and then calls showUser. Its ShareSDK callbacks map
 * the platform name back to a code. Setting a listener replaces the previous one, and events that
 * arrive while none is set are dropped.
 */
package com.cyvetec.comic.account.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class ThirdPlatOauthManager {
    private static final String TAG = "KKMH " + ThirdPlatOauthManager.class.getSimpleName();
    private static ThirdPlatOauthManager instance = null;
    /**
     * Checked for null when each event fires, so removing the listener silences results that are
     * still pending.
     */
    UIUpdateListener listener;
    /**
     * Created on the first Wechat check and reused after that.
     */
    private IWXAPI wxApi;

    private ThirdPlatOauthManager() {
    }

    public static synchronized ThirdPlatOauthManager getInstance() {
        if (instance == null) {
            synchronized (ThirdPlatOauthManager.class) {
                instance = new ThirdPlatOauthManager();
            }
        }

        return instance;
    }

    public void setUIUpdateListener(UIUpdateListener listener) {
        this.listener = listener;
    }

    public void removeUIUpdateListener() {
        this.listener = null;
    }

    public void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }

    public void stopSDK(Context context) {
        ShareSDK.stopSDK(context);
    }

    public void authorize(Context context, int platformCode) {
        // A non-Activity context does nothing and triggers no callback.
        if (context instanceof Activity) {
            doAuthorize(context, platformCode);
        }
    }

    private void doAuthorize(Context context, final int platformCode) {
        String platformName = getPlatformName(platformCode);
        // Codes other than 0, 1 and 2 give a null name and return silently.
        if (TextUtils.isEmpty(platformName)) return;

        // The install check runs only when a listener is set; with no listener, the flow goes on
        // to ShareSDK.
        if (platformCode == 2 && !isWechatInstalled(context) && listener != null) {
            // 1001: 未安装微信
            listener.onAuthorizeFailed(platformCode, 1001);
            return;
        }

        if (listener != null) {
            listener.onAuthorizeStart(platformCode);
        }

        // Cookies and any cached account for this platform are cleared so the call starts a fresh
        // authorization.
        ShareSDK.removeCookieOnAuthorize(true);
        Platform platform = ShareSDK.getPlatform(context, platformName);
        platform.removeAccount(true);
        platform.setPlatformActionListener(null);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (listener != null && platform != null) {
                    listener.onAuthorizeComplete(platform);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (listener != null && platform != null) {
                    // The platform name is mapped back to a code. An unrecognized name maps to 0.
                    listener.onAuthorizeError(getPlatformCode(platform.getName()));
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (listener != null && platform != null) {
                    // 1000: 用户取消
                    listener.onAuthorizeFailed(getPlatformCode(platform.getName()), 1000);
                }
            }
        });
        platform.SSOSetting(false);
        // Requests the user's own profile; a null name means the current account. The outcome
        // arrives in the listener set above.
        platform.showUser(null);
    }

    /**
     * Returns null for any code outside 0 to 2.
     */
    public String getPlatformName(int platformCode) {
        String platformName = null;
        switch (platformCode) {
            case 2:
                platformName = Wechat.NAME;
                break;
            case 1:
                platformName = QQ.NAME;
                break;
            case 0:
                platformName = SinaWeibo.NAME;
                break;
        }
        return platformName;
    }

    /**
     * Matches the literal names "SinaWeibo", "Wechat" and "QQ". Any other name returns null.
     */
    public String getAppId(String platformName) {
        String appId = null;
        if ("SinaWeibo".equals(platformName)) {
            appId = "YOUR_WEIBO_APP_ID";
        } else if ("Wechat".equals(platformName)) {
            appId = "YOUR_WECHAT_APP_ID";
        } else if ("QQ".equals(platformName)) {
            appId = "YOUR_QQ_APP_ID";
        }

        return appId;
    }

    /** 0 Sina, 1-QQ, 2-Wechat */
    private int getPlatformCode(String platformName) {
        // Starts at 0, so unknown names fall back to the Sina code.
        int platformCode = 0;
        if ("SinaWeibo".equals(platformName)) {
            platformCode = 0;
        } else if ("QQ".equals(platformName)) {
            platformCode = 1;
        } else if ("Wechat".equals(platformName)) {
            platformCode = 2;
        }

        return platformCode;
    }

    private boolean isWechatInstalled(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        }

        return wxApi.isWXAppInstalled();
    }

    /**
     * onAuthorizeStart fires before ShareSDK is called. onAuthorizeFailed carries a reason code,
     * onAuthorizeComplete hands over the authorized platform, and onAuthorizeError gives only the
     * platform code.
     */
    public interface UIUpdateListener {
        /** 0 Sina, 1-QQ, 2-Wechat */
        void onAuthorizeStart(int platformCode);

        /** 0 Sina, 1-QQ, 2-Wechat */
        void onAuthorizeFailed(int platformCode, int reason);

        void onAuthorizeComplete(Platform platform);

        /** 0 Sina, 1-QQ, 2-Wechat */
        void onAuthorizeError(int platformCode);
    }


}
