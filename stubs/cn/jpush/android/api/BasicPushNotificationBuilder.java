/*
 * Stand-in for the JPush SDK's basic notification builder (JPush is not served by any registry).
 * Holds the notification style the app picks: a = notification defaults (sound/vibrate/lights),
 * b = notification flags, c = status bar icon.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int a;
    public int b;
    public int c;

    final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
