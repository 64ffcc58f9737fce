/*
 * Stand-in for the JPush SDK entry point (JPush is not served by any registry). There is no JPush
 * service here: nothing registers with a push server, so no registration id is issued. The SDK
 * reaches the app by broadcasting intents with the action/extra names below to the app's
 * receiver (JPushMsgReceiver); the same intents can be sent by hand to deliver a message, a click
 * or a registration id. A notification message is handed in through notificationArrived, as the
 * push server would deliver it: the SDK's part on the device is done here (the notification with
 * the app's builder, and the broadcasts).
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {

    /** Action: a registration id was issued; the id is in extra {@link #l}. */
    public static final String b = "jpush.standin.action.REGISTRATION_ID";
    /** Action: a custom message arrived (no notification shown). */
    public static final String e_3 = "jpush.standin.action.MESSAGE_RECEIVED";
    /** Action: a notification was received and shown; its payload is in extra {@link #w}. */
    public static final String f = "jpush.standin.action.NOTIFICATION_RECEIVED";
    /** Action: the user opened a notification. */
    public static final String g_2 = "jpush.standin.action.NOTIFICATION_OPENED";

    /** Extra: registration id (String). */
    public static final String l = "jpush.standin.extra.REGISTRATION_ID";
    /** Extra: the message's custom JSON payload (String). */
    public static final String w = "jpush.standin.extra.EXTRA";
    /** Extra: the message id / alias the message was sent to (String). */
    public static final String q = "jpush.standin.extra.MSG_ID";
    /** Extra: notification id (int). */
    public static final String x = "jpush.standin.extra.NOTIFICATION_ID";

    /** Result of setting alias and tags. */
    public interface TagAliasCallback {
        void gotResult(int code, String alias, Set<String> tags);
    }

    /** Code handed to a TagAliasCallback: there is no push server to take the alias and tags. */
    static final int CODE_NO_SERVER = -1;

    private static boolean inited;
    private static boolean stopped;
    private static BasicPushNotificationBuilder defaultBuilder;
    private static String alias;
    private static Set<String> tags;

    /** init */
    public static void a(Context context) {
        // Only records the call; the SDK's init also starts its push service and registers the
        // device.
        inited = true;
    }

    /** resumePush */
    public static void b(Context context) {
        stopped = false;
    }

    /** stopPush */
    public static void c(Context context) {
        stopped = true;
    }

    /** isPushStopped */
    public static boolean d(Context context) {
        return stopped;
    }

    /** getRegistrationID: without a push server no id has been issued. */
    public static String e(Context context) {
        return "";
    }

    /** setDefaultPushNotificationBuilder */
    public static void a(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /** onResume (usage statistics; none are collected here) */
    public static void f(Activity activity) {
    }

    /** onPause (usage statistics; none are collected here) */
    public static void g(Activity activity) {
    }

    /**
     * A notification message arrived: posts the notification, built with the app's builder (its
     * icon, flags and defaults), whose tap broadcasts {@link #g_2} to the app, and tells the app's
     * receiver with {@link #f}. Both carry the message's payload in {@link #w} and the
     * notification id in {@link #x}.
     */
    public static void notificationArrived(Context context, int id, String title, String alert, String payload) {
        // without a builder from the app, the SDK's own style: the app's icon, nothing more
        BasicPushNotificationBuilder style = defaultBuilder;
        if (style == null) {
            style = new BasicPushNotificationBuilder(context);
            style.c = context.getApplicationInfo().icon;
        }
        Intent opened = new Intent(g_2).setPackage(context.getPackageName()).putExtra(w, payload).putExtra(x, id);
        Notification shown = new Notification.Builder(context).setSmallIcon(style.c).setDefaults(style.a)
                .setContentTitle(title).setContentText(alert)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        shown.flags |= style.b;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, shown);
        context.sendBroadcast(new Intent(f).setPackage(context.getPackageName()).putExtra(w, payload).putExtra(x, id));
    }

    /** set alias */
    public static void a(Context context, String newAlias) {
        alias = newAlias;
    }

    /** set alias and tags; they are kept locally only, so the callback hears they were not set. */
    public static void a(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        alias = newAlias;
        tags = newTags;
        if (callback != null) {
            callback.gotResult(CODE_NO_SERVER, newAlias, newTags);
        }
    }
}
