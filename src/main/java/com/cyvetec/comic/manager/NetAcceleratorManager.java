package com.cyvetec.comic.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dalmeren.mca.DMcaSdk;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.mato.sdk.proxy.Proxy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns on one of two network accelerators when request times get too slow or a DNS answer does
 * not match the configured addresses. State is shared between the caller's thread, the hijack
 * thread and the worker thread.
 */
public class NetAcceleratorManager {

    private static NetAcceleratorManager instance;
    static final String TAG = "KKMH" + NetAcceleratorManager.class.getSimpleName();

    private int firstAcceleratorType;
    private int needSecondAccelerator;
    private int enableCount;
    int acceleratorAllowed;
    /**
     * Set once the single hijack check has run, so later config updates don't repeat it.
     */
    volatile boolean hijackChecked = false;
    private long thresholdWifi;
    private long thresholdData;
    private long secondThresholdWifi;
    private long secondThresholdData;
    private volatile boolean accelerating = false;
    private WorkerHandler workerHandler;

    /**
     * Stays false until some config has been seen; until then slow requests never trigger
     * acceleration.
     */
    volatile boolean configInited = false;

    private ArrayList<String> maaList = new ArrayList<>();
    private ArrayList<String> mcaList = new ArrayList<>();
    /**
     * Maps a host name to the list of IP addresses it is expected to resolve to.
     */
    private ConcurrentHashMap<String, ArrayList<String>> ipMap = new ConcurrentHashMap<>();

    // 1 = MAA, 2 = MCA, 0 = none
    private int currentType = 0;

    /**
     * 1 代表最后一次加速是因为检测到劫持而开启的
     * 0 代表最后一次加速不是因为劫持开启的
     * -1 代表没使用加速
     */
    private int lastType = -1;

    /**
     * MAA/MCA 可以配置服务器端禁用
     */
    private boolean maaEnableFromServer = true;


    private NetAcceleratorManager() {
        HandlerThread thread = new HandlerThread("NetAcceleratorThread");
        thread.start();

        // All timing samples are handled on this one thread, so the handler's counters need no
        // locking.
        workerHandler = new WorkerHandler(thread.getLooper());
    }

    public boolean isAccelerating(){
        return accelerating;
    }

    /**
     * Not synchronized; two threads calling this for the first time could each create an instance
     * and its thread.
     */
    public static NetAcceleratorManager getInstance() {
        if (instance == null) {
            instance = new NetAcceleratorManager();
        }
        return instance;
    }

    public void init(Context context) {
        String cache = OnlineConfigAgent.getInstance().getConfigParams(context, "isAcceleratorAllowed");

        if (LogUtil.debugEnabled) Log.i(TAG, "init cached : " + cache);

        // Without a cached value acceleration stays disallowed until the online listener delivers
        // data.
        if (!TextUtils.isEmpty(cache)) {
            parseConfig(context, cache);
            startHijackCheck(context);
            configInited = true;
        } else {
            acceleratorAllowed = 0;
        }

        // A server-side disable wins over everything in enableAccelerator.
        maaEnableFromServer = PreferencesStorageUtil.isEnableMaa(context);

        OnlineConfigAgent.getInstance().setOnlineConfigListener(onlineConfigListener);
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Returns 1 for MAA, 2 for MCA, 0 for none. If one type is already running the other is
     * chosen, so a second enable switches type instead of repeating it.
     */
    private int chooseAcceleratorType(Context context) {
        String channel = Client.getChannel(context);

       if (currentType != 1) {
            if (currentType == 2) {
                return 1;
            } else {
                // On first use the preferred type is taken if the channel is listed for it, else
                // the other type, else none.
                switch (firstAcceleratorType) {
                    case 1: // MAA first
                        if (isInMaaList(channel)) {
                            return 1;
                        } else if (isInMcaList(channel)) {
                            return 2;
                        }
                        break;
                    case 2: // MCA first
                        if (isInMcaList(channel)) {
                            return 2;
                        } else if (isInMaaList(channel)) {
                            return 1;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            return 2;
        }

        return 0;
    }

    private boolean isInMcaList(String channel) {
        // The entry "all" matches every channel.
        return mcaList.contains("all") || mcaList.contains(channel);
    }

    private boolean isInMaaList(String channel) {
        return maaList.contains("all") || maaList.contains(channel);
    }

    public void enableAccelerator(Context context, boolean second, boolean hijack) {
        if (!maaEnableFromServer) {
            if (LogUtil.debugEnabled ) {
                Log.i(TAG, "can not enable maa/mca isMaaEnableFromServer is : " + maaEnableFromServer);
            }

            return;
        }

        switch (chooseAcceleratorType(context)) {
            case 1: {
                Log.i(TAG, "MAA ACCELERATOR ENABLED");
                Proxy.supportWebview(KKMHApp.getInstance());
                Proxy.start(KKMHApp.getInstance());
                accelerating = true;
                enableCount++;
                currentType = 1;
                // Records whether this enable came from hijack detection (1) or from slow requests
                // (0).
                lastType = hijack ? 1 : 0;

                DMcaSdk.a(KKMHApp.getInstance());
                // Once no further enable is expected, the worker thread is stopped so timings stop
                // being collected.
                if (shouldEnableSecond() && workerHandler != null) {
                    workerHandler.obtainMessage(WorkerHandler.SHUTDOWN).sendToTarget();

                }

                MobclickAgent.onEvent(context, second ? "NetMaaSecondEnabled" : "NetMaaEnabled");
                break;
            }
            case 2: {
                Log.i(TAG, "MCA ACCELERATOR ENABLED");
                DMcaSdk.a(KKMHApp.getInstance(), "kuaikanmanhua.com.20151112", Client.identity);
                accelerating = true;
                enableCount++;
                currentType = 2;
                lastType = hijack ? 1 : 0;

                Proxy.stop();
                if (shouldEnableSecond() && workerHandler != null) {
                    workerHandler.obtainMessage(WorkerHandler.SHUTDOWN).sendToTarget();

                }

                MobclickAgent.onEvent(context, second ? "NetSecondMcaEnabled" : "NetMcaEnabled");
                break;
            }
            // Nothing matched: currentType is reset to 0, even if an accelerator was running
            // before.
            default: {
                currentType = 0;
            }
        }
    }

    private boolean shouldEnableSecond(){
       // With needSecondAccelerator 0 the first enable is final; with 1 the second is. For example
       // with 1, enableCount 1 keeps the worker running and 2 stops it.
       return (needSecondAccelerator == 0 && enableCount >= 1)
               || (needSecondAccelerator == 1 && enableCount >= 2);
    }

    public void checkRequestTime(long time) {

        // Timings are only sampled while the network is available; the worker may already be gone
        // after a shutdown.
        if (NetWorkUtil.isNetworkAvailable(KKMHApp.getInstance()) && workerHandler != null) {
            // config inited but not allowed: ask worker to quit
            if (configInited && acceleratorAllowed != 1) {
                workerHandler.obtainMessage(WorkerHandler.SHUTDOWN).sendToTarget();
            } else if (time > 0 && time <= 70000)
                // filter invalid value
                workerHandler.obtainMessage(WorkerHandler.CHECK_TIME, Long.valueOf(time)).sendToTarget();
        }
    }

    final void startHijackCheck(final Context context) {

        new Thread() {
            @Override
            public void run() {
                // Runs at most once per successful check; if acceleration isn't allowed yet the
                // check can run again after the next config update.
                if (!hijackChecked && acceleratorAllowed == 1) {
                    boolean hijacked = detectHijack(context);
                    if (hijacked) {
                        enableAccelerator(context, false, true);
                    }

                    hijackChecked = true;
                }
            }
        }.start();

    }

    final boolean detectHijack(Context context) {
        // With no configured hosts there is nothing to compare, so no hijack is reported.
        if (ipMap == null || ipMap.isEmpty()) return false;

        boolean hijacked = false;

        InetAddress inetAddress;
        ArrayList<String> recorded;

        Set<String> hostKeys = ipMap.keySet();
        for (String host : hostKeys) {

            try {
                inetAddress = InetAddress.getByName(host);
            } catch (UnknownHostException e) {
                Log.e(TAG, e.toString());
                continue;
            }
            recorded = ipMap.get(host);

            if (inetAddress != null && recorded != null && recorded.size() > 0) {
                if (LogUtil.debugEnabled) Log.i(TAG, host  + " address : " + inetAddress.getHostAddress());

                // Any single host resolving to an address outside its list is enough; the loop
                // stops at the first one.
                if (!TextUtils.isEmpty(inetAddress.getHostAddress()) && !recorded.contains(inetAddress.getHostAddress())) {
                    hijacked = true;
                    Log.i(TAG, "will enable accelerator cause hijack detected");
                    MobclickAgent.onEvent(context, "NetHijackDetected", inetAddress.getHostAddress());
                    break;
                }
            }
        }

        return hijacked;
    }

    /**
     * A bad number or bad JSON sets acceleratorAllowed to 0, but fields parsed before the error
     * keep their new values.
     */
    final void parseConfig(Context context, String cache) {
        try {
            acceleratorAllowed = Integer.valueOf(cache);

            // Lists are cleared before refilling so a removed channel stops matching.
            maaList.clear();
            String cachedMaaList = OnlineConfigAgent.getInstance().getConfigParams(context, "maaAcceleratorList");
            if (!TextUtils.isEmpty(cachedMaaList)) {
                String[] split = TextUtils.split(cachedMaaList, ",");
                if (split != null && split.length > 0) {
                    Collections.addAll(maaList, split);
                }
            }

            mcaList.clear();
            String cachedMcaList = OnlineConfigAgent.getInstance().getConfigParams(context, "mcaAcceleratorList");
            if (!TextUtils.isEmpty(cachedMcaList)) {
                String[] split = TextUtils.split(cachedMcaList, ",");
                if (split != null && split.length > 0) {
                    Collections.addAll(mcaList, split);
                }
            }

            String mThresholdWifi = OnlineConfigAgent.getInstance().getConfigParams(context, "thresholdWifi");
            if (!TextUtils.isEmpty(mThresholdWifi)) {
                thresholdWifi = Long.valueOf(mThresholdWifi);
            }

            String mThresholdData = OnlineConfigAgent.getInstance().getConfigParams(context, "thresholdData");
            if (!TextUtils.isEmpty(mThresholdData)) {
                thresholdData = Long.valueOf(mThresholdData);
            }

            String firstType = OnlineConfigAgent.getInstance().getConfigParams(context, "firstAcceleratorType");
            if (!TextUtils.isEmpty(firstType)) {
                // 1 = MAA accelerator first
                // 2 = MCA accelerator first
                firstAcceleratorType = Integer.valueOf(firstType);
            }

            String mNeedSecondAccelerator = OnlineConfigAgent.getInstance().getConfigParams(context, "needSecondAccelerator");
            if (!TextUtils.isEmpty(mNeedSecondAccelerator)) {
                // 0 = no need
                // 1 = need to use second accelerator
                needSecondAccelerator = Integer.valueOf(mNeedSecondAccelerator);
            }

            String mSecondThresholdWifi = OnlineConfigAgent.getInstance().getConfigParams(context, "secondThresholdWifi");
            if (!TextUtils.isEmpty(mSecondThresholdWifi)) {
                secondThresholdWifi = Long.valueOf(mSecondThresholdWifi);
            }

            String mSecondThresholdData = OnlineConfigAgent.getInstance().getConfigParams(context, "secondThresholdData");
            if (!TextUtils.isEmpty(mSecondThresholdData)) {
                secondThresholdData = Long.valueOf(mSecondThresholdData);
            }

            // ipMap is cleared first, so a missing or empty ipMap param disables hijack detection.
            ipMap.clear();
            String mIpMap = OnlineConfigAgent.getInstance().getConfigParams(context, "ipMap");

            if (!TextUtils.isEmpty(mIpMap)) {
                JSONObject mapObj = new JSONObject(mIpMap);

                // loop all keys
                Iterator<String> hostKeys = mapObj.keys();
                while (hostKeys.hasNext()) {
                    String host = hostKeys.next();
                    // Each value is a comma-separated list of addresses for that host.
                    String value = mapObj.getString(host);
                    if (!TextUtils.isEmpty(value)) {
                        ArrayList<String> list = new ArrayList<>();
                        String[] split = TextUtils.split(value, ",");
                        Collections.addAll(list, split);
                        if (!list.isEmpty()) {
                            ipMap.put(host, list);
                            LogUtil.logInfo(TAG, "add " + host + " to ip map with " + value);
                        }
                    }
                }
            }

            if (LogUtil.debugEnabled) {
                Log.i(TAG, "allowed : " + cache + "\nThresholdWifi : " + thresholdWifi + "\nThresholdData : " + thresholdData);

                if (maaList != null) {
                    Log.i(TAG, "MAA channel :\n");
                    for (String s : maaList) {
                        Log.i(TAG, s + "\n");
                    }
                }

                if (mcaList != null) {
                    Log.i(TAG, "MCA channel :\n");
                    for (String s : mcaList) {
                        Log.i(TAG, s + "\n");
                    }
                }

                Log.i(TAG,
                        "firstType : " + firstAcceleratorType
                                + "\nNeedSecondTry : " + needSecondAccelerator
                                + "\nSecondThresholdWifi : " + secondThresholdWifi
                                + "\nSecondThresholdData : " + secondThresholdData);
            }

        } catch (NumberFormatException | JSONException e) {
            Log.e(TAG, e.toString());
            acceleratorAllowed = 0;
        }
    }

    private class WorkerHandler extends Handler {
        public static final int CHECK_TIME = 1;
        public static final int SHUTDOWN = 2;

        public WorkerHandler(Looper looper) {
            super(looper);

        }

        private long totalTime = 0;
        private int requestCount = 0;
        private int roundCount = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_TIME: {
                    // Samples are summed; after the sixth sample the sum becomes the average and
                    // is carried as one sample into the next round. For example six times of 600
                    // ms give an average of 600, which then counts as one sample worth 600.
                    totalTime += (Long) msg.obj;
                    requestCount++;

                    if (requestCount > 5) {
                        totalTime = totalTime / requestCount;
                        requestCount = 1;
                        roundCount++;

                        if (LogUtil.debugEnabled) {
                            Log.i(TAG, "No." + roundCount + " average request time : " + totalTime);
                        }

                        checkAcceleration(KKMHApp.getInstance(),totalTime);
                    }
                    break;
                }
                case SHUTDOWN: {
                    // Quitting the looper ends the thread; later messages are dropped because
                    // workerHandler becomes null.
                    getLooper().quit();
                    workerHandler = null;
                    break;
                }
                default:
                    break;
            }
        }

        private void checkAcceleration(Context context, long averageTime) {
            if (!configInited) {
                if (LogUtil.debugEnabled) Log.i(TAG, "won't enable accelerator : config not inited");
                return;
            }
            if (acceleratorAllowed != 1) {
                if (LogUtil.debugEnabled) Log.i(TAG, "won't enable accelerator : online config not allowed");
                return;
            }

            // With nothing running the first thresholds apply; once something runs, the second
            // thresholds apply only when a second enable is wanted and hasn't happened. A
            // threshold of 0 disables that check.
            if (currentType == 0) {
                if (NetWorkUtil.isWifi(context)
                        && thresholdWifi != 0 && averageTime > thresholdWifi) {
                    enableAccelerator(context,false, false);
                } else if (NetWorkUtil.isNetworkAvailable(context)
                        && thresholdData != 0 && averageTime > thresholdData) {
                    enableAccelerator(context, false, false);
                }
            } else if (needSecondAccelerator == 1 && enableCount < 2) {
                if (NetWorkUtil.isWifi(context)
                        && secondThresholdWifi != 0 && averageTime > secondThresholdWifi) {
                    enableAccelerator(context, true, false);
                } else if (NetWorkUtil.isNetworkAvailable(context)
                        && secondThresholdData != 0 && averageTime > secondThresholdData) {
                    enableAccelerator(context, true, false);
                }
            }

        }
    }

    public void setMaaEnableFromServer(boolean maaEnableFromServer) {
        this.maaEnableFromServer = maaEnableFromServer;
    }

    public int getLastType() {
        return lastType;
    }

    private UmengOnlineConfigureListener onlineConfigListener = new UmengOnlineConfigureListener() {

        @Override
        public void onDataReceived(JSONObject data) {
            if (LogUtil.debugEnabled && data != null) Log.i(TAG, "onDataReceived json : " + data.toString());

            String cache = OnlineConfigAgent.getInstance().getConfigParams(KKMHApp.getInstance(), "isAcceleratorAllowed");

            if (!TextUtils.isEmpty(cache)) {
                parseConfig(KKMHApp.getInstance(), cache);
                startHijackCheck(KKMHApp.getInstance());
            } else {
                acceleratorAllowed = 0;
            }
            // Marked inited even when acceleration is disallowed, so checkRequestTime can then
            // shut the worker down.
            configInited = true;
        }
    };


}
