/*
 * Stand-in for the Xiaomi push SDK's receiver base class (MiPush is not served by any registry).
 * The SDK reaches the app's subclass with a broadcast under one of the actions below (which the
 * manifest declares for the receiver); here the broadcast carries the kind of callback in extra
 * KIND and the message or command result (Serializable) in extra PAYLOAD, and onReceive hands it
 * to the matching callback.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** Action: a pass-through message, a notification click or a command result. */
    public static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    /** Action: a notification message arrived. */
    public static final String MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    public static final String KIND = "mipush_kind";
    public static final String PAYLOAD = "mipush_payload";

    /** a notification message arrived */
    public static final int KIND_MESSAGE_ARRIVED = 1;
    /** the user clicked a notification message */
    public static final int KIND_MESSAGE_CLICKED = 2;
    /** a pass-through message arrived */
    public static final int KIND_PASS_THROUGH = 3;
    /** the result of a command */
    public static final int KIND_COMMAND_RESULT = 4;
    /** the result of registration */
    public static final int KIND_REGISTER_RESULT = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object payload = intent.getSerializableExtra(PAYLOAD);
        switch (intent.getIntExtra(KIND, 0)) {
            case KIND_MESSAGE_ARRIVED:
                a(context, (MiPushMessage) payload);
                break;
            case KIND_MESSAGE_CLICKED:
                b(context, (MiPushMessage) payload);
                break;
            case KIND_PASS_THROUGH:
                c(context, (MiPushMessage) payload);
                break;
            case KIND_COMMAND_RESULT:
                a(context, (MiPushCommandMessage) payload);
                break;
            case KIND_REGISTER_RESULT:
                b(context, (MiPushCommandMessage) payload);
                break;
        }
    }

    /** notification message arrived */
    public void a(Context context, MiPushMessage message) {
    }

    /** notification message clicked */
    public void b(Context context, MiPushMessage message) {
    }

    /** pass-through message arrived */
    public void c(Context context, MiPushMessage message) {
    }

    /** command result */
    public void a(Context context, MiPushCommandMessage message) {
    }

    /** register result */
    public void b(Context context, MiPushCommandMessage message) {
    }
}
