/*
 * Keeps one process-wide cache of event models keyed by event type and forwards them to the
 * Sensors Analytics SDK. init does its work only in the app's main process. There it picks the
 * project name appended to both server URLs, configures the SDK, sets the user id and derives an
 * A/B group from that id. Callers fetch a model with getModel and fill it in. Then track,
 * trackProfileSet or trackInstall sends the model if it is valid and evicts it from the cache. The
 * StableStatus model is never evicted, so device and network fields set on it, for example by
 * notifyNetworkChange, are merged into every payload that createServerTrackData builds.
 */
package com.cyvetec.library.tracker.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.AliveDurationModel;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.entity.EventModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import static com.cyvetec.library.tracker.util.Constant.DEFAULT_INT_VALUE;
import static com.cyvetec.library.tracker.util.Constant.EVENT_TRACK_TYPE;
import static com.cyvetec.library.tracker.util.Constant.PROJECT_APP;
import static com.cyvetec.library.tracker.util.Constant.PROJECT_TEST;
import static com.cyvetec.library.tracker.util.Constant.URL_HTTPS_DATA_RECEIVE;
import static com.cyvetec.library.tracker.util.Constant.URL_HTTPS_DISPATCH_CONFIG;
import static com.cyvetec.library.tracker.util.Constant.URL_HTTP_DATA_RECEIVE;
import static com.cyvetec.library.tracker.util.Constant.URL_HTTP_DISPATCH_CONFIG;

public class KKTrackAgent {

    private static final String TAG = "KKMH " + KKTrackAgent.class.getSimpleName();

    private static KKTrackAgent sKKTrackAgent;
    /**
     * Holds at most one model per event type, as decided by BaseModel equality; guarded by the
     * instance lock of the synchronized methods and by locking the list itself.
     */
    private final List<BaseModel> mTrackModelList = new ArrayList<>();

    private static final int FLUSH_DATA_SIZE = 200;
    /**
     * In milliseconds: 10 * 60 * 1000 = 600000, or ten minutes, passed to the SDK in init.
     */
    private static final int FLUSH_INTERNAL_TIME = 10 * 60 * 1000;

    /**
     * Stays cyvetec_app unless init runs in the main process with isTest true; it is the suffix of
     * both server URLs and the project of events built here.
     */
    private String mProjectName = PROJECT_APP;
    /**
     * -1 means no group yet; createPrePropertyJson adds abtest_group only after init has replaced
     * it with a value in 0..99.
     */
    private int mAbtestGroup = -1;

    private KKTrackAgent() {

    }

    /**
     * Creates the singleton lazily; the method-level lock already serialises callers, so only one
     * instance is built.
     */
    public static synchronized KKTrackAgent getInstance() {
        if (sKKTrackAgent == null) {
            synchronized (KKTrackAgent.class) {
                sKKTrackAgent = new KKTrackAgent();
            }
        }
        return sKKTrackAgent;
    }

    /**
     * Appends the project name to the base URL chosen by scheme, so init must set mProjectName
     * before building the URLs.
     */
    private String createDataReceiveUrl(boolean isHttps) {
        if (isHttps) {
            return URL_HTTPS_DATA_RECEIVE + mProjectName;
        } else {
            return URL_HTTP_DATA_RECEIVE + mProjectName;
        }
    }

    private String createConfigDispatchUrl(boolean isHttps) {
        if (isHttps) {
            return URL_HTTPS_DISPATCH_CONFIG + mProjectName;
        } else {
            return URL_HTTP_DISPATCH_CONFIG + mProjectName;
        }
    }

    /**
     * Does nothing outside the main process, so there the SDK stays unconfigured and the project
     * name and A/B group keep their defaults.
     */
    public void init(Context context, boolean isTest, boolean isHttps, String distinctId) {
        if (isMainProcess(context)) {
            mProjectName = isTest ? PROJECT_TEST : PROJECT_APP;

            // Hands the SDK both URLs built for the chosen project, with debug mode off, then the
            // batch size and interval constants; the URLs depend on mProjectName having been set
            // just above.
            SensorsDataAPI.a(context,
                    createDataReceiveUrl(isHttps),
                    createConfigDispatchUrl(isHttps),
                    SensorsDataAPI.DebugMode.DEBUG_OFF);
            SensorsDataAPI.a(context).b(FLUSH_DATA_SIZE);
            SensorsDataAPI.a(context).a(FLUSH_INTERNAL_TIME);

            trackUser(context, distinctId);

            JSONObject abtest_job = new JSONObject();
            // Takes a name-based UUID of the id's bytes, reduces its hash modulo 100 and makes it
            // positive: a hash of -12345 gives -45, then 45. The group is therefore 0..99 and
            // stable for one distinctId, which must not be null here.
            mAbtestGroup = Math.abs(UUID.nameUUIDFromBytes(distinctId.getBytes()).hashCode() % 100);
        }
    }

    public synchronized int getTrackCount() {
        return mTrackModelList.size();
    }

    /**
     * 获取模型
     *
     * @param type 获取模型的类型
     * @return 获取的模型
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends BaseModel> T getModel(EventType type) {
        // A fresh instance serves as the lookup key. If an equal model is cached, that one is
        // returned and the fresh instance is dropped; otherwise the fresh instance becomes the
        // cached model. Repeated calls for a type therefore return the same object until it is
        // removed.
        BaseModel baseModel = BaseModel.newInstance(type);
        synchronized (mTrackModelList) {
            int indexOf = mTrackModelList.indexOf(baseModel);
            if (indexOf >= 0) {
                baseModel = mTrackModelList.get(indexOf);
            } else {
                mTrackModelList.add(baseModel);
            }
        }

        // The caller's target type must match the class that BaseModel.newInstance makes for this
        // type, or a ClassCastException is thrown at the call site.
        return (T) baseModel;
    }

    public String getProjectName() {
        return mProjectName;
    }

    /**
     * Goes through getModel, so reading the JSON of an unused type leaves a new empty model in the
     * cache.
     */
    public String getPropertyJson(EventType type) {
        return getModel(type).toJSON();
    }

    public boolean isModelValid(EventType type) {
        BaseModel baseModel = getModel(type);
        return baseModel.isValid();
    }

    /**
     * 从缓存列表中移除指定类型的模型
     *
     * @param type
     */
    public synchronized void removeModel(EventType type) {
        // StableStatus is exempt, which keeps its device and network fields for every later
        // payload; removal matches by BaseModel equality, as getModel does.
        if (!EventType.StableStatus.equals(type)) {
            BaseModel baseModel = BaseModel.newInstance(type);
            synchronized (mTrackModelList) {
                if (mTrackModelList.contains(baseModel)) {
                    mTrackModelList.remove(baseModel);
                }
            }
        }
    }

    public void track(Context context, EventType type) {
        final BaseModel baseModel = getModel(type);

        // Invalid models are evicted too, so the next getModel for this type starts fresh; if
        // building the JSON or the SDK call throws, the model stays cached.
        if (baseModel.isValid()) {
            try {
                JSONObject jsonObject = new JSONObject(baseModel.toJSON());
                SensorsDataAPI.a(context).b(baseModel.getEventKey().toString(), jsonObject);
                removeModel(type);
            } catch (JSONException | InvalidDataException e) {
                e.printStackTrace();
            }
        } else {
            removeModel(type);
        }
    }

    /**
     * Wraps the model in an event envelope and merges the shared StableStatus properties into it.
     * Returns the JSON as Base64 using '-' and '_' in place of '+' and '/', with no line breaks.
     */
    public String createServerTrackData(BaseModel baseModel, String distinctId, String originalId) {
        return Base64.encodeToString(createPrePropertyJson(createEventModel(baseModel, distinctId, originalId).toJSON()).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private EventModel createEventModel(BaseModel baseModel, String distinctId, String originalId) {
        EventModel eventModel = EventModel.newInstance();
        eventModel.distinct_id = distinctId;
        eventModel.original_id = originalId;
        // The timestamp is when the envelope is built, in epoch milliseconds, not when the model
        // was filled in.
        eventModel.time = System.currentTimeMillis();
        eventModel.type = EVENT_TRACK_TYPE;
        eventModel.event = baseModel.getEventKey();
        eventModel.project = mProjectName;
        eventModel.properties = baseModel;
        return eventModel;
    }

    /**
     * Returns the input unchanged when properties is null or the JSON fails to parse. Same-named
     * keys already in properties are overwritten by the StableStatus values.
     */
    private String createPrePropertyJson(String eventJson) {
        String numberJson = eventJson;
        try {
            JSONObject eventObject = new JSONObject(eventJson);
            //StableStatusModel
            StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
            if (!eventObject.isNull("properties")) {
                JSONObject property = (JSONObject) eventObject.get("properties");
                if (!TextUtils.isEmpty(stableStatusModel.$app_version)) {
                    property.put("$app_version", stableStatusModel.$app_version);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$country)) {
                    property.put("$country", stableStatusModel.$country);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$city)) {
                    property.put("$city", stableStatusModel.$city);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$province)) {
                    property.put("$province", stableStatusModel.$province);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$lib)) {
                    property.put("$lib", stableStatusModel.$lib);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$lib_version)) {
                    property.put("$lib_version", stableStatusModel.$lib_version);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$manufacturer)) {
                    property.put("$manufacturer", stableStatusModel.$manufacturer);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$model)) {
                    property.put("$model", stableStatusModel.$model);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$os)) {
                    property.put("$os", stableStatusModel.$os);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$os_version)) {
                    property.put("$os_version", stableStatusModel.$os_version);
                }
                // Screen sizes equal to DEFAULT_INT_VALUE are treated as unknown and left out,
                // while $wifi below is written unconditionally.
                if (stableStatusModel.$screen_height != DEFAULT_INT_VALUE) {
                    property.put("$screen_height", stableStatusModel.$screen_height);
                }
                if (stableStatusModel.$screen_width != DEFAULT_INT_VALUE) {
                    property.put("$screen_width", stableStatusModel.$screen_width);
                }
                property.put("$wifi", stableStatusModel.$wifi);
                if (!TextUtils.isEmpty(stableStatusModel.$browser)) {
                    property.put("$browser", stableStatusModel.$browser);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$browser_version)) {
                    property.put("$browser_version", stableStatusModel.$browser_version);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$carrier)) {
                    property.put("$carrier", stableStatusModel.$carrier);
                }
                if (!TextUtils.isEmpty(stableStatusModel.$network_type)) {
                    property.put("$network_type", stableStatusModel.$network_type);
                }

                // DEFAULT_INT_VALUE - 1 is -1, the initial mAbtestGroup, so the group is sent only
                // after init has run in the main process.
                if (mAbtestGroup != DEFAULT_INT_VALUE - 1) {
                    property.put("abtest_group", mAbtestGroup);
                }

                numberJson = eventObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return numberJson;
    }

    /**
     * The current process counts as main only if its pid appears in the running-process list under
     * a name equal to the package name.
     */
    private boolean isMainProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        boolean isMainProcess = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.pid == myPid && mainProcessName.equals(appProcess.processName)) {
                isMainProcess = true;
                break;
            }
        }

        return isMainProcess;
    }

    public void trackUser(Context context, String distinctId) {
        try {
            SensorsDataAPI.a(context).a(distinctId);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    public void trackSignUp(Context context, String originId, String distinctId) {
        try {
            SensorsDataAPI.a(context).a(originId);
            SensorsDataAPI.a(context).b(distinctId);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }

    }

    public void trackProfileSet(Context context) {
        final BaseModel baseModel = getModel(EventType.ProfileSet);

        // Unlike track, an invalid model stays cached here, so fields can still be added before
        // the next call.
        if (baseModel.isValid()) {
            try {
                JSONObject jsonObject = new JSONObject(baseModel.toJSON());
                SensorsDataAPI.a(context).a(jsonObject);
                removeModel(EventType.ProfileSet);
            } catch (JSONException | InvalidDataException e) {
                e.printStackTrace();
            }
        }
    }

    public void trackInstall(Context context) {
        final BaseModel baseModel = getModel(EventType.AppInstall);

        // As in trackProfileSet, an invalid install model is kept rather than evicted.
        if (baseModel.isValid()) {
            try {
                JSONObject jsonObject = new JSONObject(baseModel.toJSON());
                SensorsDataAPI.a(context).a(baseModel.getEventKey().toString(), jsonObject);
                removeModel(EventType.AppInstall);
            } catch (JSONException | InvalidDataException e) {
                e.printStackTrace();
            }
        }
    }

    public int getAbtestGroup() {
        return mAbtestGroup;
    }

    public void begainTrackTime(Context context, String eventName) {
        try {
            SensorsDataAPI.a(context).d(eventName);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    public void endTrackTime(Context context, String eventName, JSONObject jsonObject) {
        try {
            SensorsDataAPI.a(context).b(eventName, jsonObject);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    public void notifyNetworkChange(String netType) {
        StableStatusModel statusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        // Only the exact, case-sensitive string WIFI sets wifi to true; the change lands in the
        // cached StableStatus model and so in every later createServerTrackData payload.
        statusModel.$wifi = "WIFI".equals(netType);
        statusModel.$network_type = netType;
    }

    public void flush(Context context) {
        SensorsDataAPI.a(context).h();
    }

    public void onResume(Context context) {
        // onResume and onStop act on the same cached AliveDurationModel, and the first of them to
        // run creates it.
        AliveDurationModel aliveDurationModel = KKTrackAgent.getInstance().getModel(EventType.AliveDuration);
        aliveDurationModel.onResume(context);
    }

    public void onStop(Context context) {
        AliveDurationModel aliveDurationModel = KKTrackAgent.getInstance().getModel(EventType.AliveDuration);
        aliveDurationModel.onStop(context);
    }

    public void onDestroy() {
        // Evicting the model means the next onResume starts with a fresh AliveDurationModel.
        KKTrackAgent.getInstance().removeModel(EventType.AliveDuration);
    }
}
