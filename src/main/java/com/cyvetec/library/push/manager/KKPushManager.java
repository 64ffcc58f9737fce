/*
 * Routes push setup, registration queries and alias/tag changes to one of two providers. The
 * provider is chosen on every call by SystemPushChecker.isSystemPushAvailable: MiPushClient when
 * it returns true, JPushInterface otherwise. init must run first, because it stores the receiver
 * permission in a static field that the three send methods read. Without a stored permission,
 * those methods only log and return. They send the registration ID, push messages and notification
 * clicks as app broadcasts that only holders of that permission can receive.
 */
package com.cyvetec.library.push.manager;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.cyvetec.library.push.R;
import com.cyvetec.library.push.util.SystemPushChecker;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * push提供方 统一调用
 *
 */
public class KKPushManager {

    /**
     * Created by getInstance on the first call; the method itself is synchronized, so concurrent
     * first calls get the same object.
     */
    private static KKPushManager instance = null;

    /** push消息通知权限*/
    private static String permission;

    public static synchronized KKPushManager getInstance() {
        if (instance == null) {
            synchronized (KKPushManager.class) {
                if (instance == null) {
                    instance = new KKPushManager();
                }
            }
        }
        return instance;
    }

    private KKPushManager() {

    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context, String sPermission) {
        // Stored before the registration ID is sent below, because sendRegisterId returns without
        // broadcasting while this is empty.
        KKPushManager.permission = sPermission;
        if (SystemPushChecker.isSystemPushAvailable(context)) {
            JPushInterface.c(context);

            // MiPush init
            MiPushClient.a(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            MiPushClient.a(context, null);

            // 初始获取一次
            String registerId = MiPushClient.h(context);
            // The registration ID can still be empty at this point; only a non-empty one is
            // broadcast.
            if (!TextUtils.isEmpty(registerId)) {
                sendRegisterId(context, registerId);
            }
            // The MiLogger passed here receives a reference to this manager.
            Logger.a(context, new MiLogger(this));
        } else {
            MiPushClient.f(context);

            JPushInterface.a(context);
            if (JPushInterface.d(context)) {
                JPushInterface.b(context);
            }

            // The notification builder setup runs only on the JPushInterface path.
            setupNotification(context);
            // 初始获取一次
            String registerId = JPushInterface.e(context);
            if (!TextUtils.isEmpty(registerId)) {
                sendRegisterId(context, registerId);
            }
        }
    }

    /**
     * 获取当前激活的推送类型
     *
     * @param context
     * @return
     */
    public String getChannelType(Context context) {
        // "2" marks the MiPushClient path and "1" the JPushInterface path, matching the branch
        // getRegisterId and init take.
        if (SystemPushChecker.isSystemPushAvailable(context)) {
            return "2";
        }
        return "1";
    }

    /**
     * 获取当前激活推送的注册ID
     *
     * @param context
     * @return
     */
    public String getRegisterId(Context context) {
        String mRegId;
        if (SystemPushChecker.isSystemPushAvailable(context)) {
            // 使用小米推送
            mRegId = MiPushClient.h(context);
        } else {
            // 使用极光推送
            mRegId = JPushInterface.e(context);
        }
        // May be null or empty if the active provider has no ID yet.
        return mRegId;
    }

    /**
     * 设置别名和Tag
     *
     * @param context
     * @param alias
     * @param tags 以","分隔
     */
    public void setAliasAndTags(Context context, String alias, String tags) {
        // On the MiPushClient path, each topic in the list from MiPushClient.b goes to
        // MiPushClient.c before the alias and new tags are set, so only the tags given now remain
        // set.
        if (SystemPushChecker.isSystemPushAvailable(context)) {
            List<String> topic = MiPushClient.b(context);
            if (topic != null) {
                // 把之前的都取消了
                for (String t : topic) {
                    MiPushClient.c(context, t, null);
                }
            }
            // 设置别名
            MiPushClient.b(context, alias, null);
            if (tags != null) {
                // split drops trailing empty strings but keeps inner ones: "a,,b," gives "a", "",
                // "b".
                String[] split = tags.split(",");
                // 设置tags
                for (int i = 0, len = split.length; i < len; i++) {
                    if (split[i] != null) {
                        MiPushClient.d(context, split[i], null);
                    }
                }
            }

        } else {
            // A null tags string passes a null set; otherwise LinkedHashSet keeps the order and
            // drops repeats, so "a,b,a" gives {a, b}.
            Set<String> t = null;
            if (tags != null) {
                t = new LinkedHashSet<String>();
                String[] split = tags.split(",");
                for (int i = 0, len = split.length; i < len; i++) {
                    if (split[i] != null) {
                        t.add(split[i]);
                    }
                }
            }
            JPushInterface.a(context, alias, t, null);
        }
    }

    /**
     * 发送register_id。
     *
     * @param context
     * @param message
     */
    public void sendRegisterId(Context context, String message) {
        if (TextUtils.isEmpty(permission)) {
            Log.d("KKPUSH", "receiver push msg permission is null.");
            return;
        }

        Intent msgIntent = new Intent();
        msgIntent.setAction("com.kuaikuai.push.REGISTER_ID");
        msgIntent.putExtra("key_register_id", message);

        // Only receivers holding the permission stored by init get this broadcast; the ID travels
        // in the "key_register_id" extra.
        context.sendBroadcast(msgIntent, permission);
    }

    /**
     * 发送推送消息广播。
     *
     * @param context
     * @param message
     */
    public void sendPushMessage(Context context, String message) {
        if (TextUtils.isEmpty(permission)) {
            Log.d("KKPUSH", "receiver push msg permission is null.");
            return;
        }

        Intent msgIntent = new Intent();
        msgIntent.setAction("com.kuaikuai.push.PUSH_MESSAGE");
        msgIntent.putExtra("key_kkpush_msg", message);

        // Same permission rule as sendRegisterId; the message text travels in the "key_kkpush_msg"
        // extra.
        context.sendBroadcast(msgIntent, permission);
    }

    /**
     * 点击推送消息的事件。
     *
     * @param context
     * @param id
     * @param message
     */
    public void sendNotificationClick(Context context, int id, String message, String notificationType) {
        if (TextUtils.isEmpty(permission)) {
            Log.d("KKPUSH", "receiver push msg permission is null.");
            return;
        }

        Intent msgIntent = new Intent();
        msgIntent.setAction("com.kuaikuai.push.CLICK_PUSH_NOTIFICATION");
        msgIntent.putExtra("key_kkpush_noti_id", id);
        msgIntent.putExtra("key_kkpush_noti_msg", message);
        msgIntent.putExtra("key_kkpush_type", notificationType);

        // Carries the notification id, message and type in three extras under the same permission.
        context.sendBroadcast(msgIntent, permission);
    }

    // 设置通知提示方式 - 基础属性
    private void setupNotification(Context context) {
        // Sets the icon resource, the auto-cancel flag and the default sound, vibration and lights
        // combined with bitwise OR on the builder, then passes it to JPushInterface.a.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.c = R.drawable.ic_noti_icon;
        builder.b = Notification.FLAG_AUTO_CANCEL;
        builder.a = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        JPushInterface.a(builder);
    }

    public void onActivityResume(Activity activity){
        if(activity == null){
            return;
        }
        // A null activity is ignored, and nothing is called on the MiPushClient path;
        // onActivityPause follows the same rule.
        if (!SystemPushChecker.isSystemPushAvailable(activity)) {
            //极光推送
            JPushInterface.f(activity);
        }
    }

    public void onActivityPause(Activity activity){
        if(activity == null){
            return;
        }
        if (!SystemPushChecker.isSystemPushAvailable(activity)) {
            //极光推送
            JPushInterface.g(activity);
        }
    }

    /**
     * 设置别名
     * @param context
     * @param tag
     */
    public void setAlias(Context context, String tag){
        if(context==null||TextUtils.isEmpty(tag)){
            return;
        }

        // A null context or empty tag returns early, and the MiPushClient path does nothing here.
        if (!SystemPushChecker.isSystemPushAvailable(context)) {
            //极光推送
            JPushInterface.a(context, tag);
        }
    }
}
