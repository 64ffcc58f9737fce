package com.cyvetec.comic.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.distribution.DistributionManager;
import com.cyvetec.comic.distribution.DownloadInfo;
import com.cyvetec.comic.distribution.DownloaderService;
import com.cyvetec.comic.distribution.LocalAppManager;
import com.cyvetec.comic.hybrid.event.Event;
import com.cyvetec.comic.share.ShareManager;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.comic.util.WebUtils;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class WebEvent {
    /**
     * Log tag used by every Log call in this class; LogUtil helpers are used for a few debug lines
     * instead.
     */
    private static final String TAG = "KKMH" + WebEvent.class.getSimpleName();
    Context mContext;
    private WebView mWebView;

    public static final String JAVASCRIPT_INTERFACE_NAME = "kkmh";
    /**
     * URLs with this scheme are routed by host in handleWebEvent; each HOST_ constant below is one
     * action, and any other host leaves the URL unhandled.
     */
    private static final String SCHEMA_KKMH = "kkaction";
    private static final String HOST_LOAD_TAOBAO = "loadPage";
    private static final String HOST_FINISH = "finish";
    private static final String HOST_LOAD_COMIC_DETAIL = "loadComicDetail";
    private static final String HOST_LOAD_TOPIC_DETAIL = "loadTopicDetail";
    private static final String HOST_GET_APP_VERSION = "getAppVersion";
    private static final String HOST_GET_FEED_INFO = "getFeedInfo";
    private static final String HOST_LOGIN = "login";
    private static final String HOST_LOGOUT = "logout";
    private static final String HOST_GET_LOGIN_INFO = "getLoginInfo";
    private static final String HOST_LOGIN_RESULT = "loginResult";
    private static final String HOST_REVIEW_INFO = "getReviewInfo";
    private static final String HOST_SYS_DEVICE_INFO = "getSysDeviceInfo";
    private static final String HOST_SHOW_TOAST = "showToast";
    private static final String HOST_SHARE = "share";

    /**
     * Query and JSON keys shared by the URL actions and the JavaScript methods; PARAM_CALLBACK
     * always names the page function that receives the result.
     */
    public static final String PARAM_CALLBACK = "callBack";
    public static final String PARAM_DATA = "data";
    public static final String PARAM_NEED_RELOGIN = "needRelogin";
    public static final String PARAM_ID = "id";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_URL = "url";
    public static final String PARAM_TIME = "time";
    public static final String PARAM_TEXT = "text";
    public static final String PARAM_GET_LOGIN_INFO = "loginInfo";
    public static final String PARAM_LOGIN_RESULT = "status";
    /**
     * Fixed page function for login status, used instead of a callback passed in the URL.
     */
    public static final String CALL_BACK_LOGIN_RESULT = "getLoginStatus";
    /**
     * Stored with each download created by handleExecuteTask, so downloads can be tied to the page
     * that started them.
     */
    private String mTriggerPage;

    /**
     * Status codes written into each app entry returned by checkAppStatus; the page reads these
     * numbers, so their values must stay stable.
     */
    private static final int STATUS_APP_NORMAL = 0;
    private static final int STATUS_APP_DOWNLOADING = 1;
    private static final int STATUS_APP_PAUSED = 2;
    private static final int STATUS_APP_DOWNLOADED = 3;
    private static final int STATUS_APP_INSTALLED = 4;
    private static final int STATUS_APP_UPDATABLE = 5;
    private static final int STATUS_APP_WAIT = 6;

    public static final String PARAM_APPS = "apps";
    public static final String PARAM_TASK_ARRAY = "tasks";
    public static final String PARAM_APP_ID = "appId";
    public static final String PARAM_PACKAGE_NAME = "pName";
    public static final String PARAM_APP_VERSION_CODE = "versionCode";
    public static final String PARAM_APP_VERSION_NAME = "versionName";
    public static final String PARAM_APP_HASH = "appHash";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_CURRENT_BYTES = "currentBytes";
    public static final String PARAM_TOTAL_BYTES = "totalBytes";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_NOTI_TITLE = "notiTitle";

    /**
     * The only message the worker handler understands; any other what value is ignored.
     */
    private static final int MSG_CHECK_APPS_STATUS = 0;
    private HandlerThread mWorkerThread;
    private WebEventHandler mWebEventHandler;
    private UIThreadHandler mUIThreadHandler;
    /**
     * Forwards every download status change to the page, but only after registerTaskListener
     * stored a non-empty callback name. A JSON error drops that single update instead of sending a
     * partial object.
     */
    private DistributionManager.TaskListener mTaskListener = new DistributionManager.TaskListener() {
        @Override
        public void onTaskStatusChanged(DistributionManager.TaskStatus taskStatus) {
            if (!TextUtils.isEmpty(mTaskCallback) && taskStatus != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(PARAM_APP_ID, taskStatus.appId);
                    jsonObject.put(PARAM_PACKAGE_NAME, taskStatus.appName);
                    jsonObject.put(PARAM_STATUS, taskStatus.status);
                    jsonObject.put(PARAM_CURRENT_BYTES, taskStatus.soFarBytes);
                    jsonObject.put(PARAM_TOTAL_BYTES, taskStatus.totalBytes);
                } catch (JSONException e) {
                    return;
                }
                sendDataToCallback(mTaskCallback, jsonObject.toString());
            }
        }
    };
    /**
     * Package-private and shared with the listener above; empty until the page registers and then
     * replaced by each later registration.
     */
    String mTaskCallback;
    /**
     * Key/value pairs copied verbatim into the replies of getFeedInfo and getReviewInfo.
     */
    private ContentValues mActionData;

    public WebEvent(Context context, final WebView webView) {
        super();
        mContext = context;
        mWebView = webView;
        // Each instance starts its own worker thread, which runs until onDestroy quits its looper;
        // skipping onDestroy leaves the thread running.
        mWorkerThread = new HandlerThread("WebEventWorkerThread");
        mWorkerThread.start();
        mWebEventHandler = new WebEventHandler(mWorkerThread.getLooper());
        // WebView calls and page UI changes must run on the main thread, so results go through
        // this handler rather than being loaded from the calling thread.
        mUIThreadHandler = new UIThreadHandler(Looper.getMainLooper());
    }

    public void setActionData(ContentValues values) {
        mActionData = values;
    }

    public void setTriggerPage(String triggerPage) {
        mTriggerPage = triggerPage;
    }

    public boolean handleWebEvent(String url) {
        boolean handled = false;
        if (!TextUtils.isEmpty(url)) {
            LogUtil.logDebug("url " + url);
            Uri uri = Uri.parse(url);
            if (uri.isOpaque()) {
                Intent intent = parseUrlIntoIntent(url);
                // A null Intent means parsing failed, so the URL falls through as unhandled.
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    mContext.startActivity(intent);
                    handled = true;
                }
            } else if (TextUtils.equals(uri.getScheme(), SCHEMA_KKMH)) {
                String host = uri.getHost();
                if (TextUtils.equals(HOST_LOAD_TAOBAO, host)) {
                    tryParseAndInvokeTaobao(uri);
                    handled = true;
                } else if (TextUtils.equals(HOST_FINISH, host)) {
                    finishCurrentPage();
                    handled = true;
                } else if (TextUtils.equals(HOST_LOAD_COMIC_DETAIL, host)) {
                    loadComicDetail(uri);
                    handled = true;
                } else if (TextUtils.equals(HOST_LOAD_TOPIC_DETAIL, host)) {
                    loadTopicDetail(uri);
                    handled = true;
                } else if (TextUtils.equals(HOST_GET_APP_VERSION, host)) {
                    getAppVersion(uri);
                    handled = true;
                } else if (TextUtils.equals(HOST_LOGIN, host)) {
                    login();
                    handled = true;
                } else if (TextUtils.equals(HOST_LOGOUT, host)) {
                    logout(uri);
                    handled = true;
                } else if (TextUtils.equals(HOST_GET_LOGIN_INFO, host)) {
                    getLoginInfo(uri);
                    handled = true;
                } else if (TextUtils.equals(HOST_LOGIN_RESULT, host)) {
                    loginResult();
                    handled = true;
                } else if (TextUtils.equals(HOST_GET_FEED_INFO, host)) {
                    getFeedInfo(uri);
                    handled = true;
                } else if (TextUtils.equals(HOST_SHOW_TOAST, host)) {
                    showToast(uri);
                    handled = true;
                } else if (TextUtils.equals(HOST_SYS_DEVICE_INFO, host)) {
                    getSysDeviceInfo(uri);
                    handled = true;
                } else if (TextUtils.equals(HOST_REVIEW_INFO, host)) {
                    sendReviewInfo(uri);
                    handled = true;
                } else if (TextUtils.equals(HOST_SHARE, host)) {
                    showShareWindow(uri);
                    handled = true;
                }
            }
        }
        return handled;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Must be the last call on this instance. Removing the listener stops status pushes, quitting
     * the looper discards pending status checks, and nulling the handlers makes later JavaScript
     * calls and sendDataToCallback do nothing. UIThreadHandler checks mWebView for null, so a
     * callback already queued does not load into a detached view.
     */
    public void onDestroy() {
        DistributionManager.getInstance().removeTaskListener(mTaskListener);
        if (mWorkerThread != null && mWorkerThread.getLooper() != null) {
            mWorkerThread.getLooper().quit();
        }
        mWebEventHandler = null;
        mUIThreadHandler = null;
        mWebView = null;
    }

    /**
     * Needs both appUri and webUri query values, URL-decoded as UTF-8, and returns on either
     * missing. If the named package is installed, appUri is parsed as an intent: URI, limited by
     * restrictToBrowsable and started. Otherwise webUri is loaded in this WebView. A malformed
     * appUri is logged and nothing opens.
     */
    private void tryParseAndInvokeTaobao(Uri uri) {
        String appUri, webUri;
        appUri = uri.getQueryParameter("appUri");
        webUri = uri.getQueryParameter("webUri");
        if (appUri == null || webUri == null) {
            Log.e(TAG, "[tryParseAndInvokeTaobao] missing parameter");
            return;
        }
        try {
            appUri = URLDecoder.decode(appUri, "UTF-8");
            webUri = URLDecoder.decode(webUri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            return;
        }
        if (LocalAppManager.getInstance().getPackageInfo(mContext, "com.taobao.taobao") != null) {
            try {
                Intent intent = Intent.parseUri(appUri, Intent.URI_INTENT_SCHEME);
                restrictToBrowsable(intent);
                mContext.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e(TAG, e.toString());
            }
        } else {
            if (!(mWebView instanceof WebView))
                mWebView.loadUrl(webUri);
            else
                WebviewInstrumentation.loadUrl((WebView) mWebView, webUri);
        }
    }

    /**
     * Does nothing when the context is not an Activity, for example an application context.
     */
    private void finishCurrentPage() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Long.parseLong throws NumberFormatException on a missing id as well as a non-numeric one, so
     * both cases return before anything opens. The title may be null.
     */
    private void loadComicDetail(Uri uri) {
        long key_id = 0;
        String title = null;

        try {
            key_id = Long.parseLong(uri.getQueryParameter(PARAM_ID));
        } catch (NumberFormatException e) {
            return;
        }

        title = uri.getQueryParameter(PARAM_TITLE);

        // The shared ReadComic tracking model is filled in before the comic opens; the trigger
        // page here is always the fixed value, not mTriggerPage.
        ReadComicModel readComicModel = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
        readComicModel.TriggerPage = "RankPage";
        readComicModel.GenderType = DataCategoryManager.getInstance().getEditionName();
        CommonUtil.openComic(mContext, key_id, title);
    }

    private void loadTopicDetail(Uri uri) {
        long key_id = 0;

        try {
            key_id = Long.parseLong(uri.getQueryParameter(PARAM_ID));
        } catch (NumberFormatException e) {
            return;
        }

        CommonUtil.openTopic(mContext, key_id);
    }

    /**
     * Replies with versionCode and versionName; with no callback parameter the message is still
     * posted, and UIThreadHandler drops it.
     */
    private void getAppVersion(Uri uri) {
        String callback = uri.getQueryParameter(PARAM_CALLBACK);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versionCode", Client.versionCode);
            jsonObject.put("versionName", Client.versionName);
        } catch (JSONException e) {
            Log.e(TAG, "[getAppVersion] failed : " + e.toString());
            return;
        }
        sendDataToCallback(callback, jsonObject.toString());
    }

    /**
     * Starts login only when no user is logged in; no result is sent back here.
     */
    private void login() {

        if (!UserUtil.isLoggedIn(mContext)) {
            LoginActivity.launch(mContext);
        }
    }

    /**
     * Logs out only when logged in, then opens login only if needRelogin is true.
     * Uri.getBooleanQueryParameter treats "false" or "0" as false, any other present value as
     * true, and a missing one as the default false.
     */
    private void logout(Uri uri) {
        if (UserUtil.isLoggedIn(mContext))
            KKAccountManager.getInstance().logout(mContext);

        boolean needRelogin = uri.getBooleanQueryParameter(PARAM_NEED_RELOGIN, false);
        if (needRelogin)
            LoginActivity.launch(mContext);

    }

    /**
     * JSONObject.put with a null session removes the key, so a missing session replies with {}.
     */
    private void getLoginInfo(Uri uri) {
        String callback = uri.getQueryParameter(PARAM_CALLBACK);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_GET_LOGIN_INFO, KKAccountManager.getInstance().getSession(mContext));
        } catch (JSONException e) {
            Log.e(TAG, "[getLoginInfo] failed : " + e.toString());
            return;
        }
        sendDataToCallback(callback, jsonObject.toString());
    }

    /**
     * Copies every mActionData entry as a top-level key. When mActionData is null or empty the
     * page still gets {}.
     */
    private void sendReviewInfo(Uri uri) {
        String callback = uri.getQueryParameter(PARAM_CALLBACK);

        JSONObject jsonObject = new JSONObject();
        try {
            if (null != mActionData && mActionData.size() > 0) {
                Set<String> items = mActionData.keySet();
                for (String key : items)
                    jsonObject.put(key, mActionData.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "[sendReviewInfo] failed : " + e.toString());
            return;
        }
        sendDataToCallback(callback, jsonObject.toString());
    }

    /**
     * Logged in: sends status "1" to the fixed getLoginStatus function. Otherwise it opens login
     * and sends nothing; sendLoginResultCallBack can report the outcome afterwards.
     */
    private void loginResult() {
        if (UserUtil.isLoggedIn(mContext)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PARAM_LOGIN_RESULT, "1");
            } catch (JSONException e) {
                Log.e(TAG, "[loginResult] failed : " + e.toString());
                return;
            }
            sendDataToCallback(CALL_BACK_LOGIN_RESULT, jsonObject.toString());
        } else
            LoginActivity.launch(mContext);
    }


    /**
     * Unlike loginResult, always replies, with "1" when logged in and "0" otherwise, to the same
     * fixed page function.
     */
    public void sendLoginResultCallBack() {
        String loginStatus = UserUtil.isLoggedIn(mContext) ? "1" : "0";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_LOGIN_RESULT, loginStatus);
        } catch (JSONException e) {
            Log.e(TAG, "[sendLoginResultCallBack] failed : " + e.toString());
            return;
        }
        sendDataToCallback(CALL_BACK_LOGIN_RESULT, jsonObject.toString());
    }

    private void sendReviewInfoCallBack() {
        if (UserUtil.isLoggedIn(mContext)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PARAM_LOGIN_RESULT, "1");
            } catch (JSONException e) {
                Log.e(TAG, "[loginResult] failed : " + e.toString());
                return;
            }
            sendDataToCallback(CALL_BACK_LOGIN_RESULT, jsonObject.toString());
        }
    }

    /**
     * Returns null for empty input or a URI that Intent.parseUri cannot parse, and the caller
     * treats null as unhandled.
     */
    private Intent parseUrlIntoIntent(String url) {
        Intent intent = null;
        if (!TextUtils.isEmpty(url))
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                restrictToBrowsable(intent);
            } catch (URISyntaxException e) {
                Log.e(TAG, "parse intent failed : " + e.toString());
            }
        return intent;
    }

    /**
     * CATEGORY_BROWSABLE lets only activities whose filters declare that category receive the
     * intent. Clearing the component and the selector stops the parsed URI from naming a target
     * class directly, so resolution goes through intent filters.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    /**
     * Same reply shape as sendReviewInfo: all mActionData entries as JSON, or {} when there are
     * none.
     */
    private void getFeedInfo(Uri uri) {
        String callback = uri.getQueryParameter(PARAM_CALLBACK);
        JSONObject jsonObject = new JSONObject();
        try {
            if (null != mActionData && mActionData.size() > 0) {
                Set<String> items = mActionData.keySet();
                for (String key : items)
                    jsonObject.put(key, mActionData.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getFeedInfo] failed : " + e.toString());
            return;
        }
        sendDataToCallback(callback, jsonObject.toString());

    }

    /**
     * A time value of exactly "1" gives a long toast and anything else, including none, a short
     * one. The "" + concatenation turns a missing text into the word null.
     */
    private void showToast(Uri uri) {
        String text = uri.getQueryParameter(PARAM_TEXT);
        final String duration = uri.getQueryParameter(PARAM_TIME);
        Toast.makeText(mContext, "" + text, "1".equals(duration) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one device and user description from Client fields. A negative current user id is
     * reported as 0, and wifi is true only when the network type string equals "WIFI" exactly.
     */
    private void getSysDeviceInfo(Uri uri) {
        String callback = uri.getQueryParameter(PARAM_CALLBACK);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IMEI", Client.deviceId);
            jsonObject.put("muid", Client.deviceIdHash);
            jsonObject.put("idfa", "");
            jsonObject.put("device_id", Client.identity);
            long userId = UserUtil.getCurrentUserId();
            jsonObject.put("user_id", userId >= 0 ? userId : 0L);
            jsonObject.put("app_version", Client.versionCode);
            jsonObject.put("lib_version", "1.6.34");
            jsonObject.put("manufacturer", Client.manufacturer);
            jsonObject.put("model", Client.model);
            jsonObject.put("os", "Android");
            jsonObject.put("os_version", Client.osVersion);
            jsonObject.put("screen_height", Client.screenHeight);
            jsonObject.put("screen_width", Client.screenWidth);
            jsonObject.put("wifi", "WIFI".equals(Client.networkType));
            jsonObject.put("carrier", Client.carrier);
            jsonObject.put("network_type", Client.networkType);
        } catch (JSONException e) {
            Log.e(TAG, "[getSysDeviceInfo] failed : " + e.toString());
            return;
        }
        sendDataToCallback(callback, jsonObject.toString());
    }

    /**
     * The param query value must be JSON with a data object, which ShareManager parses. The
     * finally block runs even after the early return on an empty param, so the page gets a result
     * either way: code 0 with "success" only after shareWithStyle returned, otherwise code 1 with
     * "fail". Any exception, including a JSON error or a sharing failure, ends up as fail.
     */
    private void showShareWindow(Uri uri) {
        String callback = uri.getQueryParameter(PARAM_CALLBACK);
        boolean success = false;
        try {
            String param = uri.getQueryParameter("param");
            if (TextUtils.isEmpty(param)) {
                return;
            }
            if (LogUtil.debugEnabled) {
                Log.d(TAG, "showShareWindow, param: " + param);
            }
            if (!TextUtils.isEmpty(param)) {
                JSONObject obj = new JSONObject(param);
                JSONObject data = obj.getJSONObject("data");
                ShareManager.ShareInfo info = ShareManager.ShareInfo.parse(data);
                ShareManager.getInstance().shareWithStyle(mContext, info, 3);
                success = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "[callShareWindow] failed : " + e.toString());
        } finally {
            if (success) {
                sendDataToCallback(callback, Event.buildResult(null, 0, "success"));
            } else {
                sendDataToCallback(callback, Event.buildResult(null, 1, "fail"));
            }
        }
    }

    /**
     * Only queues the work: the JSON is parsed and the apps checked on the worker thread by
     * handleCheckAppStatus. Empty input or a destroyed instance means no reply at all.
     */
    @JavascriptInterface
    public void checkAppStatus(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            Log.i(TAG, "[checkAppStatus] failed with empty jsonString : " + jsonString);
            return;
        }
        if (null != mWebEventHandler)
            mWebEventHandler.obtainMessage(MSG_CHECK_APPS_STATUS, jsonString).sendToTarget();
    }

    /**
     * Expects JSON like {"callBack":"fn"}. The listener is added only when moving from no callback
     * to one, so re-registering replaces the function name without adding a second listener. A
     * missing key throws JSONException, which is logged and leaves the previous callback in place.
     */
    @JavascriptInterface
    public void registerTaskListener(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            Log.i(TAG, "[registerTaskListener] failed with empty jsonString : " + jsonString);
            return;
        }
        String callback = null;
        try {
            JSONObject rootJson = new JSONObject(jsonString);
            callback = rootJson.getString(PARAM_CALLBACK);
            if (!TextUtils.isEmpty(callback)) {
                final String oldCallback = mTaskCallback;
                mTaskCallback = callback;
                if (TextUtils.isEmpty(oldCallback)) {
                    DistributionManager.getInstance().addTaskListener(mTaskListener);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "[registerTaskListener] : input json error : " + e);
        }
    }

    /**
     * Expects {"tasks":[...]}. Each task is handled on its own, so a malformed entry is logged and
     * skipped while the rest still run. An empty array does nothing.
     */
    @JavascriptInterface
    public void executeTasks(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            Log.i(TAG, "[executeTasks] failed with empty jsonString : " + jsonString);
            return;
        }
        JSONArray taskArray = null;
        try {
            JSONObject rootJson = new JSONObject(jsonString);
            taskArray = rootJson.getJSONArray(PARAM_TASK_ARRAY);
        } catch (JSONException e) {
            Log.e(TAG, "[executeTasks] : input json error : " + e);
            return;
        }

        if (null != taskArray && taskArray.length() > 0) {
            for (int i = 0; i < taskArray.length(); i++) {
                try {
                    JSONObject taskJson = taskArray.getJSONObject(i);
                    handleExecuteTask(taskJson);
                } catch (JSONException e) {
                    Log.e(TAG, "[executeTasks] : handleExecuteTask error : " + e);
                }
            }
        }
    }

    /**
     * All six fields must be present or getInt/getString throws to the caller, and appId must be
     * positive with a non-empty package and url. Type 4 only launches the installed package. Type
     * 0 reuses or creates the record for the appId and updates it; other types look up an existing
     * record. When none exists a new one is built from the task. Every record then gets its path
     * from getTargetPath and is forced and queued.
     */
    private void handleExecuteTask(JSONObject taskJson) throws JSONException {
        int type = taskJson.getInt(PARAM_TYPE);
        int appId = taskJson.getInt(PARAM_APP_ID);
        String packageName = taskJson.getString(PARAM_PACKAGE_NAME);
        String appHash = taskJson.getString(PARAM_APP_HASH);
        String notiTitle = taskJson.getString(PARAM_NOTI_TITLE);
        String url = taskJson.getString(PARAM_URL);

        if (appId <= 0 || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            Log.e(TAG, "[executeTasks] : invalid parameters");
            return;
        }

        if (type == 4) {
            DistributionManager.getInstance().launchApp(mContext, packageName);
            return;
        }

        DownloadInfo downloadInfo;
        if (type == 0) {
            downloadInfo = DownloadInfo.getOrCreate(appId);
            // The record's current path is passed through here; it is replaced by the target path
            // a few steps below for every task.
            downloadInfo.updateFields(packageName, url, downloadInfo.getPath(), appHash, mTriggerPage);
        } else {
            downloadInfo = DownloadInfo.getByAppId(appId);
        }
        if (null == downloadInfo) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setAppId(appId);
            downloadInfo.setUrl(url);
            downloadInfo.updateFields(packageName, url, downloadInfo.getTargetPath(), appHash, mTriggerPage);
            downloadInfo.setStatus(-2);
        }
        downloadInfo.setPath(downloadInfo.getTargetPath());

        downloadInfo.setForceDownload(true);
        downloadInfo.setDownloadType(1);
        downloadInfo.setTaskType(type);

        DownloaderService.startDownloadTask(mContext, downloadInfo);
    }

    /**
     * Returns the value synchronously to the page instead of through a callback.
     */
    @JavascriptInterface
    public String getMuid() {
        return Client.deviceIdHash;
    }

    /**
     * Posted to the main looper because it changes the activity; ignored when the context is not a
     * WebViewActivity or after onDestroy.
     */
    @JavascriptInterface
    public void setNeedShare(final boolean needShare) {
        if (mUIThreadHandler != null && mContext instanceof WebViewActivity) {
            mUIThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((WebViewActivity) mContext).setNeedShare(needShare);
                }
            });
        }
    }

    /**
     * Uses the application's clipboard service, so it works whatever context this instance was
     * given.
     */
    @JavascriptInterface
    public void copy(String text) {
        ClipboardManager clip = (ClipboardManager) KKMHApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Returns 1 when the URL's extension equals "apk" exactly and the URL was handed to
     * Utility.openUrl, 0 otherwise. For example a URL ending .APK returns 0 if FileUtil keeps the
     * case.
     */
    @JavascriptInterface
    public int downloadFile(String url) {
        String fileExtension = FileUtil.getFileExtension(url);
        if ("apk".equals(fileExtension)) {
            Utility.openUrl(mContext, url);
            return 1;
        }
        return 0;
    }

    /**
     * Turns each queued callback message into a javascript: URL and loads it in the page on the
     * main looper.
     */
    @Instrumented
    private class UIThreadHandler extends Handler {

        UIThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message here is built by sendDataToCallback, so obj is always a ContentValues
            // carrying the callback and data keys.
            ContentValues values = (ContentValues) msg.obj;
            String callbackName = values.getAsString(PARAM_CALLBACK);
            if (!TextUtils.isEmpty(callbackName)) {
                String data = values.getAsString(PARAM_DATA);
                String script;
                // Empty data calls the function with no argument, for example javascript:fn().
                // Otherwise data is escaped and passed as one single-quoted string, so {"a":1}
                // becomes javascript:fn('...') with the JSON text inside and the page parses it
                // itself.
                if (TextUtils.isEmpty(data)) {
                    script = "javascript:" + callbackName + "()";
                } else {
                    script = "javascript:" + callbackName + "('" + WebUtils.escapeJsString(data) + "')";
                }
                LogUtil.logInfo(TAG, "will callback : " + script);
                if (mWebView != null) {
                    if (!(mWebView instanceof WebView))
                        mWebView.loadUrl(script);
                    else
                        WebviewInstrumentation.loadUrl((WebView) mWebView, script);
                }
            }
        }
    }

    /**
     * Safe to call from any thread, because the WebView is only touched later on the main looper.
     * After onDestroy the handler is null and the result is silently dropped; a null or empty
     * callback is dropped later in handleMessage.
     */
    final void sendDataToCallback(String callback, String data) {
        if (null != mUIThreadHandler) {
            Message msg = mUIThreadHandler.obtainMessage();
            ContentValues contentValues = new ContentValues();
            contentValues.put(PARAM_CALLBACK, callback);
            contentValues.put(PARAM_DATA, data);
            msg.obj = contentValues;
            mUIThreadHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the worker thread created in the constructor, keeping package lookups off the
     * JavaScript bridge thread.
     */
    private class WebEventHandler extends Handler {
        public WebEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_APPS_STATUS: {
                    handleCheckAppStatus(msg);
                }
                break;
                default:
                    break;
            }
        }

        /**
         * Input is {"apps":[{"appId":..,"pName":..,"versionCode":..},...],"callBack":"fn"}. A
         * missing callback, missing apps or an empty array sends nothing. Each valid entry is
         * echoed back with a status field added, and entries that fail to parse are left out, so
         * the reply array can be shorter than the input.
         */
        private void handleCheckAppStatus(Message msg) {
            JSONArray appArray = null;
            String callback = null;
            String jsonString = (String) msg.obj;

            try {
                JSONObject rootJson = new JSONObject(jsonString);
                appArray = rootJson.getJSONArray(PARAM_APPS);
                callback = rootJson.getString(PARAM_CALLBACK);
            } catch (JSONException e) {
                Log.e(TAG, "[checkAppStatus] : input json error : " + e);
                return;
            }

            if (TextUtils.isEmpty(callback) || null == appArray || appArray.length() == 0) {
                Log.e(TAG, "[checkAppStatus] : invalid input");
                return;
            }

            JSONArray resultArray = new JSONArray();
            for (int i = 0; i < appArray.length(); i++) {
                JSONObject appJson = null;
                try {
                    appJson = appArray.getJSONObject(i);
                    if (null != appJson) {
                        int appId = appJson.getInt(PARAM_APP_ID);
                        String packageName = appJson.getString(PARAM_PACKAGE_NAME);
                        int versionCode = appJson.getInt(PARAM_APP_VERSION_CODE);

                        // Starts from the install state: not installed is normal, an older
                        // installed version is updatable, otherwise installed. For example an app
                        // installed at version 3 with versionCode 5 requested is updatable, unless
                        // the download check below overrides it.
                        int status = STATUS_APP_NORMAL;
                        PackageInfo packageInfo = LocalAppManager.getInstance().getPackageInfo(mContext, packageName);
                        if (packageInfo != null) {
                            status = LocalAppManager.getInstance().isVersionLess(packageInfo, versionCode) ? STATUS_APP_UPDATABLE
                                : STATUS_APP_INSTALLED;
                        }

                        // a known download state takes precedence over the installed state
                        switch (DownloadInfo.getStatusByAppId(appId)) {
                            // Download state maps 0 to downloading, 1 to paused, 2 and 3 to
                            // downloaded, and 4 to waiting; any other value keeps the install
                            // state. For example a paused download of an installed app reports 2.
                            case 0:
                                status = STATUS_APP_DOWNLOADING;
                                break;
                            case 1:
                                status = STATUS_APP_PAUSED;
                                break;
                            case 2:
                            case 3:
                                status = STATUS_APP_DOWNLOADED;
                                break;
                            case 4:
                                status = STATUS_APP_WAIT;
                                break;
                            default:
                                break;
                        }

                        // The status is added to the caller's own entry object, so every other
                        // field the page sent comes back unchanged.
                        appJson.put(PARAM_STATUS, status);
                        resultArray.put(appJson);
                    } else {
                        Log.e(TAG, "[checkAppStatus] : json at index " + i + " is null");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "[checkAppStatus] : update package info failed : " + e.toString() + ", for : " + appJson);
                }
            }

            final String resultCallback = callback;
            sendDataToCallback(resultCallback, resultArray.toString());
        }
    }
}
