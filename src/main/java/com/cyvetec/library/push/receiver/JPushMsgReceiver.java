/*
 * Bridges JPush broadcast intents to KKPushManager. onReceive compares the intent action against
 * JPushInterface constants, then for three of the four matched actions reads strings from the
 * extras and forwards a registration id, a message payload, or a notification click. Empty strings
 * are never forwarded, and any unmatched action is ignored.
 */
package com.cyvetec.library.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cyvetec.library.push.manager.KKPushManager;

/**极光推送的通知
 * </p>
 */
public class JPushMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts may arrive with null arguments, and returning early here spares every branch
        // below from null checks on them.
        if (null == intent || null == context) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            // An empty Bundle takes the place of missing extras, so the getString and getInt calls
            // below return null or 0 instead of throwing.
            bundle = new Bundle();
        }

        if (JPushInterface.b.equals(intent.getAction())) {//【推送】获得regId
            String regId = bundle.getString(JPushInterface.l);
            if (!TextUtils.isEmpty(regId)) {
                KKPushManager.getInstance().sendRegisterId(context, regId);
            }
        } else if (JPushInterface.e_3.equals(intent.getAction())) {
            //【统计】收到自定义推送，不弹出通知
        } else if (JPushInterface.f.equals(intent.getAction())) {//【推送】收到自定义推送，弹出通知
            String json = bundle.getString(JPushInterface.w);
            if (!TextUtils.isEmpty(json)) {
                KKPushManager.getInstance().sendPushMessage(context, json);
            }
        } else if (JPushInterface.g_2.equals(intent.getAction())) {//【统计】用户点击了通知
            // setAlias runs on every intent with this action, even when the payload is empty, with
            // whatever string sits under key q, which may be null.
            KKPushManager.getInstance().setAlias(context, bundle.getString(JPushInterface.q));

            // getInt gives 0 when the key is absent.
            int notificationId = bundle.getInt(JPushInterface.x);
            String json = bundle.getString(JPushInterface.w);
            if (!TextUtils.isEmpty(json)) {
                // The trailing "1" tags the click as coming from this receiver; MiPushMsgReceiver
                // passes "2" for its clicks.
                KKPushManager.getInstance().sendNotificationClick(context, notificationId, json, "1");
            }
        }
    }
}
