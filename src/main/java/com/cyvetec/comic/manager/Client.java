/*
 * Collects device, app and network facts into static fields that the rest of the app reads, and
 * handles device activation and remote configuration. init must run first: it fills device and
 * package info before initIdentity builds the user agent from them, then reads the device id on a
 * background thread. ensureIdentity fills deviceId synchronously when that thread has not
 * finished. activate reports the device once and remembers success in preferences, and
 * registerConfig stores server settings.
 */
package com.cyvetec.comic.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.distribution.LocalAppManager;
import com.cyvetec.comic.rest.model.API.ConfigResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.util.Coder;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 终端相关信息
 */
public class Client {

    private static final String logTag = "KKMH" + Client.class.getSimpleName();

    public static String osName;

    public static String osVersion;

    public static String model;

    public static String language;

    public static String versionName;

    public static int versionCode;

    public static String userAgent;

    public static String networkType;

    public static float density;

    /**
     * Taken from the system dimension when it exists, otherwise from the app's default dimension.
     */
    public static int statusBarHeight;

    public static String platformName;

    public static String carrier;

    public static String androidId; // 安卓ID

    public static String deviceId; // 设备IMEI号

    /**
     * Coder.encode of deviceId; the pair is set together by initDeviceId or ensureIdentity.
     */
    public static String deviceIdHash;

    public static String identity; // A：安卓ID

    public static String screenSize; // 屏幕分辨率

    public static int screenWidth;

    public static int screenHeight;

	/**
	 * Filled lazily by getChannel and cached for later calls.
	 */
	public static String channel;

    /**
     * Largest value found by initGlConfig, clamped to the range 2048 to 8192.
     */
    public static int eglConfigSize;

    public static String manufacturer;

    /**
     * Order matters: initIdentity uses versionName, versionCode, osVersion, model and the screen
     * size set by the two calls before it.
     */
    public static void init(final Context context) {
        initDeviceInfo(context);
        initPackageInfo(context);
        initChannel(context);
        initIdentity(context);
        initGlConfig();

        // The device id is read off the calling thread, so deviceId and carrier may still be null
        // just after init returns; ensureIdentity covers that for callers that need them.
        new Thread() {
            @Override
            public void run() {
                initDeviceId(context);
            }
        }.start();

    }

    /**
     * 设置设备相关参数
     */
    private static void initDeviceInfo(Context context) {
        Client.model = Build.MODEL;
        Client.manufacturer = Build.MANUFACTURER;
        Client.osVersion = Build.VERSION.RELEASE;
        Client.language = Utility.getLanguage();
        Client.osName = "android";
        Client.platformName = "android";
        // Density and pixel sizes come from the context's current display metrics, so width and
        // height follow the orientation at init time.
        Client.density = context.getResources().getDisplayMetrics().density;
        Client.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Client.screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // 取不到系统的状态栏高度时使用默认值
        int statusBarHeight = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so only a positive id is resolved.
        if (statusBarHeight > 0) {
            Client.statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeight);
        } else {
            Client.statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.default_status_bar_height);
        }
    }

    /**
     * 设置app相关参数
     */
    private static void initPackageInfo(Context context) {
        PackageManager packManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packManager.getPackageInfo(context.getPackageName(), 0);
            Client.versionCode = packageInfo.versionCode;
            Client.versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Client.versionCode = 0;
            Client.versionName = "";
        }
    }

    /**
     * 赋值约定的身份信息
     *
     * @param context 上下文对象
     */
    public static void initIdentity(Context context) {
        initNetworkType();
        initScreenSize();
        // The format is
        // Cyvetec/versionName/versionCode(Android;osVersion;model;channel;networkType;screenSize).
        Client.userAgent = "Cyvetec/" + Client.versionName + "/" + Client.versionCode
                + "(Android;" + Client.osVersion + ";" + Client.model
                + ";" + Client.getChannel(context) + ";"
                + Client.networkType + ";" + Client.screenSize + ")";
        Client.androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID); // 安桌ID

        if (LogUtil.debugEnabled) {
            Log.d(logTag, "acquireIdentity - ANDROID_ID: " + Client.androidId);
        }

        // Built right after androidId is read, so it carries that value behind the A: prefix.
        Client.identity = "A:" + Client.androidId;
    }

    /**
     * 初始化渠道号
     */
    private static void initChannel(Context context) {
        AssetManager assetManager = context.getAssets();
        BufferedReader bfr = null;
        try {
            bfr = new BufferedReader(new InputStreamReader(assetManager.open("lc")));
            // The first line of the lc asset is passed into the analytics configuration; any
            // failure, including a missing asset, is only logged.
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, AnalyticsConfig.getAppkey(context), bfr.readLine()));
        } catch (Exception e) {
            Log.e(logTag, "set channel from assets failed : " + e.toString());
        } finally {
            // The reader is closed in finally so the asset stream is released on both paths; a
            // close error is ignored.
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 获取设备IMEI号
     *
     * @param context 上下文对象
     */
    static void initDeviceId(Context context) {
        //IMEI号
        TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // Null or empty ids are stored as an empty string, so deviceId is not null once this
        // method returns.
        String deviceId = manager.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        Client.deviceId = deviceId;
        // Encoded from the id just stored, which may be empty.
        deviceIdHash = Coder.encode(Client.deviceId);
        // 获取当前连接的运营商
        carrier = manager.getNetworkOperatorName();

        if (LogUtil.debugEnabled) {
            Log.d(logTag, "acquireIdentity - deviceId: " + Client.deviceId + " CARRIER " + carrier);
        }
    }

    /**
     * 初始化网络类型号
     */
    public static void initNetworkType() {
        // Stored as the string NetWorkUtil returns; Sys compares the same kind of value with WIFI
        // and Mobile.
        Client.networkType = NetWorkUtil.getNetworkType(KKMHApp.getInstance());
    }

    /**
     * 初始化屏幕大小
     */
    public static void initScreenSize() {
        // The larger side always comes first, so 1080 by 1920 in either orientation gives
        // "1920*1080".
        if (screenHeight > screenWidth) {
            Client.screenSize = screenHeight + "*" + screenWidth;
        } else {
            Client.screenSize = screenWidth + "*" + screenHeight;
        }
    }

    public static void ensureIdentity() {
        // First retries the device id read on the calling thread when either value is missing.
        if (TextUtils.isEmpty(Client.deviceId) || TextUtils.isEmpty(Client.deviceIdHash)) {
            Client.initDeviceId(KKMHApp.getInstance());
        }

        // If a value is still empty, the id falls back to "0" and its encoded form, so callers get
        // non-empty values.
        if (TextUtils.isEmpty(Client.deviceId) || TextUtils.isEmpty(Client.deviceIdHash)) {
            Client.deviceId = "0";
            Client.deviceIdHash = Coder.encode("0");
        }
    }

    public static void initGlConfig() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(dpy, version);

        int[] num_config = new int[1];
        // A first call with a null array only reports the count, which sizes the array for the
        // second call.
        egl.eglGetConfigs(dpy, null, 0, num_config);

        EGLConfig[] configs = new EGLConfig[num_config[0]];
        egl.eglGetConfigs(dpy, configs, num_config[0], num_config);

        int[] value = new int[1];
        int maxValue = 0;
        for (int i = 0; i < num_config[0]; i++) {
            // Attribute code 12332 is read for every config, and the largest value is kept.
            egl.eglGetConfigAttrib(dpy, configs[i], 12332, value);

            if (maxValue < value[0]) {
                maxValue = value[0];
            }

        }
        egl.eglTerminate(dpy);

        // For example, a maximum of 16384 stores 8192, 4096 stores 4096, and 0 from no configs
        // stores 2048.
        if (maxValue > 8192) {
            Client.eglConfigSize = 8192;
        } else if (maxValue < 2048) {
            Client.eglConfigSize = 2048;
        } else {
            Client.eglConfigSize = maxValue;
        }
    }

    /**
     * 上报激活，成功后不再上报
     */
    public static void activate(final Context context) {
        // Defaults to true, so a fresh install keeps reporting until a successful response flips
        // it.
        boolean needActivate = PreferencesStorageUtil.readBoolean("key_need_activate", true);
        if (!needActivate) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                PackageInfo pkgInfo = LocalAppManager.getInstance().getPackageInfo(context, context.getPackageName());
                int ver = 0; // 表示如果包信息未取到，就未知
                if (pkgInfo != null) {
                    // 1 when the install time equals the last update time, 2 after an update, and
                    // 0 remains when package info is unavailable.
                    ver = (pkgInfo.firstInstallTime == pkgInfo.lastUpdateTime) ? 1 : 2;
                }
                // Guarantees a non-empty deviceIdHash before it is sent.
                Client.ensureIdentity();
                KKMHApp.getRestClient().activateDevice(Client.deviceIdHash, Client.osName, ver,
                        Client.platformName, Client.osVersion, Client.model, Client.versionName,
                        new Callback<EmptyDataResponse>() {

                            @Override
                            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                                if(response == null){
                                    return;
                                }
                                boolean isResponseError = RetrofitErrorUtil.isResponseError(KKMHApp.getInstance(), response, true);
                                if(isResponseError){
                                    return;
                                }
                                // The flag is cleared only here, so a failed or rejected request
                                // leaves it set and activate reports again on the next call.
                                PreferencesStorageUtil.writeBoolean("key_need_activate", false);
                                // The notices and the unread polling count from the activation.
                                PreferencesStorageUtil.saveAppActiveTime(context, System.currentTimeMillis());
                            }

                            @Override
                            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {

                            }
                        });
            }
        }.start();

    }

	/**
	 * Synchronized so concurrent first calls read the analytics channel once; a null result is not
	 * cached and is fetched again.
	 */
	public synchronized static String getChannel(final Context context) {
		if (channel == null) {
			channel = AnalyticsConfig.getChannel(context);
		}
		return channel;
	}

    /**
     * 请求配置信息，包括轮询时间间隔和加速开关
     */
    public static void registerConfig() {
        KKMHApp.getRestClient().getConfig(new Callback<ConfigResponse>() {
           @Override
           public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
               if(response == null){
                   return;
               }
               ConfigResponse configResponse = response.body();
               // Error responses and empty bodies leave the stored settings unchanged.
               if(RetrofitErrorUtil.isResponseError(KKMHApp.getInstance(), response, true) || configResponse == null) {
                   return;
               }
               int pollingInterval = configResponse.getTimeline_polling_interval();
               PreferencesStorageUtil.savePollingInterval(KKMHApp.getInstance(), pollingInterval);
               boolean maaSwitch = configResponse.isMaa_switch();
               PreferencesStorageUtil.saveEnableMaa(KKMHApp.getInstance(), maaSwitch);
               // The switch is both persisted and pushed to NetAcceleratorManager so the current
               // session follows the server.
               NetAcceleratorManager.getInstance().setMaaEnableFromServer(maaSwitch);
           }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {

            }
        });
    }

    /**
     * True only when a running process has this process id and its name equals the package name; a
     * process with any other name returns false.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> list = manager
                .getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == myPid
                    && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHttpsEnabled() {
        String result = OnlineConfigAgent.getInstance().getConfigParams(KKMHApp.getInstance(), "useHttps");
        // An absent or empty useHttps setting counts as enabled; otherwise only "1" enables it, so
        // "0" disables it.
        return TextUtils.isEmpty(result) || "1".equals(result);
    }
}
