/*
 * Receives Xiaomi push callbacks and keeps the latest message id, topic, alias, registration id
 * and accept-time window in instance fields. It forwards only three things to KKPushManager:
 * message payloads, notification clicks, and the registration id from a register command. All
 * three message callbacks share the same bookkeeping: each overwrites messageId, then stores the
 * topic, or the alias only when the topic is empty. Both command callbacks read up to two
 * arguments and change state only when message.c() is 0.
 */
package com.cyvetec.library.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.library.push.manager.KKPushManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

/**小米推送的通知
 * </p>
 */
public class MiPushMsgReceiver extends PushMessageReceiver {

    /**
     * Last-seen values; each later callback on this instance overwrites them rather than adding to
     * them.
     */
    private String regId;
    private String messageId;
    private String topic;
    private String alias;
    private String acceptStartTime;
    private String acceptEndTime;
    private long lastPushTime = -1L;

    //收到消息后产生通知栏消息
    @Override
    public void a(Context context, MiPushMessage message) {
        messageId = message.c();
        // The topic wins over the alias: the alias is stored only when the topic string is empty,
        // and when both are empty the topic and alias from an earlier message stay untouched.
        if (!TextUtils.isEmpty(message.e())) {
            topic = message.e();
        } else if (!TextUtils.isEmpty(message.d())) {
            alias = message.d();
        }
    }

    //用户主动打开产生通知栏消息时，会调用该函数
    @Override
    public void b(Context context, MiPushMessage message) {
        messageId = message.c();
        if (!TextUtils.isEmpty(message.e())) {
            topic = message.e();
        } else if (!TextUtils.isEmpty(message.d())) {
            alias = message.d();
        }

        // A null map is replaced by "{}" below, so sendNotificationClick always receives a string;
        // otherwise the map goes out in its toString() form.
        Map<String, String> customContent = message.j();
        int id = message.f();
        // The click is forwarded only when messageId is non-empty; "2" marks it as coming from
        // this receiver, where JPushMsgReceiver passes "1".
        if (!TextUtils.isEmpty(messageId)) {
            KKPushManager.getInstance().sendNotificationClick(context, id, customContent != null ? customContent.toString() : "{}","2");
        }
    }

    //收到消息
    @Override
    public void c(Context context, MiPushMessage message) {
        messageId = message.c();
        if (!TextUtils.isEmpty(message.e())) {
            topic = message.e();
        } else if (!TextUtils.isEmpty(message.d())) {
            alias = message.d();
        }
        Map<String, String> customContent = message.j();
        // Unlike the click path, nothing is forwarded when the map is null.
        if(null != customContent)
            KKPushManager.getInstance().sendPushMessage(context, customContent.toString());
    }

    //获得命令结果
    @Override
    public void a(Context context, MiPushCommandMessage message) {
        String command = message.a();
        List<String> arguments = message.b();
        String resultTopic = null;
        String resultAlias = null;
        // Arguments are read by position: the first becomes resultTopic and the second
        // resultAlias, and each stays null when the list is too short, so a one-element list
        // leaves resultAlias null.
        if (arguments != null && arguments.size() > 0) {
            resultTopic = arguments.get(0);
        }
        if (arguments != null && arguments.size() > 1) {
            resultAlias = arguments.get(1);
        }
        if("register".equals(command)) {
            // For register, the first argument becomes regId, and it is sent to KKPushManager only
            // when non-empty.
            if (message.c() == 0L) {
                regId = resultTopic;
                if(!TextUtils.isEmpty(regId)) {
                    KKPushManager.getInstance().sendRegisterId(context, regId);
                }
            }
        } else if ("set-alias".equals(command)) {
            if (message.c() == 0L) {
                // Alias commands also take their value from the first argument, which is held in
                // resultTopic.
                alias = resultTopic;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.c() == 0L) {
                alias = resultTopic;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.c() == 0L) {
                topic = resultTopic;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.c() == 0L) {
                topic = resultTopic;
            }
        } else if ("accept-time".equals(command)) {
            if (message.c() == 0L) {
                // accept-time is the only command here that uses both arguments, as the start and
                // end of the window.
                acceptStartTime = resultTopic;
                acceptEndTime = resultAlias;
            }
        }
    }

    @Override
    public void b(Context context, MiPushCommandMessage message) {
        String command = message.a();
        List<String> arguments = message.b();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only register is handled here, and a c() of 0 only updates regId; unlike the other
        // command callback, this path sends nothing to KKPushManager.
        if ("register".equals(command)) {
            if (message.c() == 0L) {
                regId = cmdArg1;
            }
        }
    }
}
