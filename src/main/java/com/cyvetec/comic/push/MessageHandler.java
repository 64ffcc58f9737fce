/*
 * Turns a push payload into a KKPushMessage and acts on it. Parsing reads a JSON object whose
 * "banner_info" field holds a second JSON string with the action type, target id, title, URLs,
 * image and package name. For arriving messages, startPollingService restarts the polling service
 * for the two message types, at most once every ten seconds. For clicks, dispatchClickAction maps
 * the action type to a screen and falls back to launching the app. The screen openers start
 * activities as new tasks and add the from-push extra that KKPushUtil.handlePushIntent checks.
 */
package com.cyvetec.comic.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.distribution.LocalAppManager;
import com.cyvetec.comic.push.entity.KKPushMessage;
import com.cyvetec.comic.service.PollingService;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.MyMsgActivity;
import com.cyvetec.comic.ui.TopicDetailActivity;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.ServiceUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandler {
    /**
     * Keys read from the inner banner JSON; a key that is absent or JSON-null leaves that field of
     * the message untouched.
     */
    private static final String KEY_PUSH_ID = "id";
    private static final String KEY_PUSH_ACTION_TYPE = "type";
    private static final String KEY_PUSH_TARGET_ID = "target_id";
    private static final String KEY_PUSH_PIC = "pic";
    private static final String KEY_PUSH_TARGET_TITLE = "target_title";
    private static final String KEY_PUSH_TARGET_APP_URL = "target_app_url";
    private static final String KEY_PUSH_TARGET_WEB_URL = "target_web_url";
    private static final String KEY_PUSH_TARGET_PKG_NAME = "target_package_name";

    /**
     * Action type codes; any code without a constant here falls into the default branch of
     * dispatchClickAction, which just launches the app.
     */
    private static final int PUSH_TYPE_WEB_VIEW = 1;
    private static final int PUSH_TYPE_TOPIC = 2;
    private static final int PUSH_TYPE_COMIC = 3;
    private static final int PUSH_TYPE_APP_DOWNLOAD = 5;
    private static final int PUSH_TYPE_HOME = 6;
    private static final int PUSH_TYPE_MY_MESSAGE_COMMENT = 7;
    private static final int PUSH_TYPE_CONTENT_NOTIFICATION = 14;

    // 上次处理消息类推送的时间，10秒内重复到达的推送不再处理
    public static long lastHandleTime = 0L;

    /**
     * 解析推送字符串
     * @param message 消息实体
     * @return 推送实体
     */
    public static KKPushMessage parseMessage(String message) {
        KKPushMessage pushMessage = null;
        // Null or empty input returns null, and so does text that isn't a valid JSON object, since
        // that exception is caught here.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject obj = new JSONObject(message);
                pushMessage = parseMessage(obj);
            } catch (JSONException e) {
            }
        }
        return pushMessage;
    }

    /**
     * 解析推送实体
     * @param obj JSONObject
     * @return 推送实体
     */
    public static KKPushMessage parseMessage(JSONObject obj) {
        // A missing or JSON-null banner_info gives null. Any parse failure in the body, such as a
        // type field that isn't a number, also gives null rather than a partly filled message.
        if (null == obj || obj.isNull("banner_info")) {
            return null;
        }
        KKPushMessage pushMessage = null;
        try {
            String body = obj.getString("banner_info");
            // The field is read as a string and parsed a second time, so it must hold JSON object
            // text.
            JSONObject bodyObj = new JSONObject(body);

            pushMessage = new KKPushMessage();
            if (!bodyObj.isNull(KEY_PUSH_ACTION_TYPE)) {
                pushMessage.actionType = bodyObj.getInt(KEY_PUSH_ACTION_TYPE);
            }
            if (!bodyObj.isNull(KEY_PUSH_TARGET_ID)) {
                pushMessage.targetId = bodyObj.getInt(KEY_PUSH_TARGET_ID);
            }
            if (!bodyObj.isNull(KEY_PUSH_PIC)) {
                pushMessage.pic = bodyObj.getString(KEY_PUSH_PIC);
            }
            if (!bodyObj.isNull(KEY_PUSH_TARGET_TITLE)) {
                pushMessage.targetTitle = bodyObj.getString(KEY_PUSH_TARGET_TITLE);
            }
            if (!bodyObj.isNull(KEY_PUSH_TARGET_APP_URL)) {
                pushMessage.targetAppUrl = bodyObj.getString(KEY_PUSH_TARGET_APP_URL);
            }
            if (!bodyObj.isNull(KEY_PUSH_TARGET_WEB_URL)) {
                pushMessage.targetWebUrl = bodyObj.getString(KEY_PUSH_TARGET_WEB_URL);
            }
            if (!bodyObj.isNull(KEY_PUSH_TARGET_PKG_NAME)) {
                pushMessage.targetPackageName = bodyObj.getString(KEY_PUSH_TARGET_PKG_NAME);
            }
            if (!bodyObj.isNull(KEY_PUSH_ID)) {
                pushMessage.id = bodyObj.getInt(KEY_PUSH_ID);
            }
        } catch (JSONException e) {
            pushMessage = null;
        }
        return pushMessage;
    }

    /**
     * 启动轮询服务
     * @param context 上下文
     * @param message 消息实体
     */
    public static void startPollingService(Context context, KKPushMessage message) {
        if (null == context || null == message) {
            return;
        }
        switch (message.actionType) {
            case PUSH_TYPE_CONTENT_NOTIFICATION:
            case PUSH_TYPE_MY_MESSAGE_COMMENT: {
                long currentTime = System.currentTimeMillis();
                // For example, with pushes at 0, 6000 and 12000 ms, the first is handled, the
                // second is refused (6000 < 10000), and the third is handled because 12000 - 0 ≥
                // 10000.
                if (currentTime - lastHandleTime < 10000) {
                    LogUtil.logDebug("refuse handle push msg : " + message.actionType);
                    return;
                }
                lastHandleTime = currentTime;
                // The service is cancelled and then scheduled again with the interval stored in
                // preferences, so each accepted push restarts the schedule.
                ServiceUtils.cancelService(context, PollingService.class, "com.kuaikuai.comic.common.PollingService");
                ServiceUtils.startRepeatingService(context, PreferencesStorageUtil.getPollingInterval(context), PollingService.class, "com.kuaikuai.comic.common.PollingService");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 执行点击推送后的动作
     * @param context 上下文
     * @param message 消息实体
     */
    public static void dispatchClickAction(Context context, KKPushMessage message) {
        if (null == context || null == message) {
            return;
        }
        switch (message.actionType) {
            case PUSH_TYPE_COMIC: {
                openComicDetail(context, message.targetId, message.targetTitle);
                break;
            }
            case PUSH_TYPE_TOPIC: {
                openTopic(context, message.targetId);
                break;
            }
            case PUSH_TYPE_APP_DOWNLOAD: {
                // When a package name is given but that package isn't installed, the web page
                // opens instead of the app URL.
                if (!TextUtils.isEmpty(message.targetPackageName)) {
                    if (null == LocalAppManager.getInstance().getPackageInfo(context, message.targetPackageName)) {
                        openWebView(context, message);
                        break;
                    }
                }

                try {
                    // The app URL is parsed as an intent URI. Component, selector and URI-grant
                    // flags are then removed and BROWSABLE is added, so the URI's remaining
                    // action, data and extras decide which activity is chosen.
                    Intent appIntent = Intent.parseUri(message.targetAppUrl, Intent.URI_INTENT_SCHEME);
                    appIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    appIntent.setComponent(null);
                    appIntent.setSelector(null);
                    appIntent.setFlags(appIntent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    // NEW_TASK is required because the context here can be a receiver's rather
                    // than an activity's.
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The activity starts only when at least one activity resolves. Otherwise, and
                    // also when the URI fails to parse, control falls through to the web view.
                    List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(appIntent, 0);
                    if (null != activities && activities.size() > 0) {
                        context.startActivity(appIntent);
                        break;
                    }
                } catch (URISyntaxException e) {
                    Log.e("KKPUSH", "parse uri failed : " + e.toString());
                }
                openWebView(context, message);
                break;
            }
            case PUSH_TYPE_WEB_VIEW: {
                openWebView(context, message);
                break;
            }
            case PUSH_TYPE_HOME: {
                openMainPage(context);
                break;
            }
            case PUSH_TYPE_MY_MESSAGE_COMMENT: {
                openMyMessage(context);
                break;
            }
            case PUSH_TYPE_CONTENT_NOTIFICATION: {
                openNotification(context);
                break;
            }
            // Any unknown action type launches the app.
            default: {
                CommonUtil.launchApp(context);
                break;
            }
        }
    }

    /**
     * 打开漫画详情页
     *
     * @param context 上下文对象
     */
    public static void openComicDetail(Context context, long comicId, String comicTitle) {
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("comic_id", comicId);
        intent.putExtra("comic_title", comicTitle);
        intent.putExtra("intent_from_push", true);
        context.startActivity(intent);
    }

    /**
     * 打开话题页
     *
     * @param context 上下文对象
     */
    public static void openTopic(Context context, long topicId) {
        // An empty event id means no analytics event is recorded before the topic opens.
        openTopicWithEvent(context, topicId, "");
    }

    /**
     * 打开话题详情
     *
     * @param context 上下文对象
     * @param topicId 话题ID
     * @param eventId 事件ID
     */
    public static void openTopicWithEvent(Context context, long topicId, String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
            MobclickAgent.onEvent(context, eventId);
        }
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("intent_from_push", true);
        context.startActivity(intent);
    }

    /**
     * 打开WebView页
     * @param context 上下文
     * @param message 消息实体
     */
    private static void openWebView(Context context, KKPushMessage message){
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Title, URL and cover image are passed exactly as parsed from the message.
        intent.putExtra("webview_title", message.targetTitle);
        intent.putExtra("webview_url", message.targetWebUrl);
        intent.putExtra("cover_img_url", message.pic);
        intent.putExtra("intent_from_push", true);
        context.startActivity(intent);
    }

    /**
     * 打开主页面的指定标签
     * @param context 上下文
     */
    public static void openMainPage(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The value 6 for the fragment extra is read by MainActivity when it starts.
        intent.putExtra("push_switch_fragment", 6);
        intent.putExtra("intent_from_push", true);
        context.startActivity(intent);
    }

    /**
     * 打开我的消息-评论
     */
    public static void openMyMessage(Context context) {
        // Tab index 0 is used for type-7 pushes, and 1, in openNotification, for type-14 pushes.
        MyMsgActivity.launch(context, 0, true);
    }

    /**
     * 打开我的消息-通知
     * @param context 上下文
     */
    public static void openNotification(Context context) {
        MyMsgActivity.launch(context, 1, true);
    }
}
