/*
 * Stand-in for the Xiaomi push SDK client (MiPush is not served by any registry). There is no push
 * server here: registration issues no id, and alias/topics are only kept in this process.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {

    private static final Set<String> topics = new LinkedHashSet<String>();
    private static String alias;
    private static boolean registered;

    /** registerPush */
    public static void a(Context context, String appId, String appKey) {
        // No register result is broadcast, so the receiver's register-result callback never runs,
        // unlike the SDK.
        registered = true;
        Logger.log("registerPush: no push server, no registration id issued");
    }

    /** resumePush */
    public static void a(Context context, String category) {
    }

    /** getRegId: without a push server no id has been issued. */
    public static String h(Context context) {
        return "";
    }

    /** unregisterPush */
    public static void f(Context context) {
        registered = false;
    }

    /** getAllTopic */
    public static synchronized List<String> b(Context context) {
        return new ArrayList<String>(topics);
    }

    /** unsubscribe */
    public static synchronized void c(Context context, String topic, String category) {
        topics.remove(topic);
    }

    /** setAlias */
    public static void b(Context context, String newAlias, String category) {
        alias = newAlias;
    }

    /** subscribe */
    public static synchronized void d(Context context, String topic, String category) {
        topics.add(topic);
    }
}
