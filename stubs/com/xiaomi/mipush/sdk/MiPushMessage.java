/*
 * Stand-in for the Xiaomi push SDK's message (MiPush is not served by any registry).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private final String messageId;
    private final String alias;
    private final String topic;
    private final int notifyId;
    private final Map<String, String> extra;

    public MiPushMessage(String messageId, String alias, String topic, int notifyId, Map<String, String> extra) {
        this.messageId = messageId;
        this.alias = alias;
        this.topic = topic;
        this.notifyId = notifyId;
        this.extra = extra;
    }

    /** message id */
    public String c() {
        return messageId;
    }

    /** alias the message was sent to */
    public String d() {
        return alias;
    }

    /** topic the message was sent to */
    public String e() {
        return topic;
    }

    /** notification id */
    public int f() {
        return notifyId;
    }

    /** custom content */
    public Map<String, String> j() {
        return extra;
    }
}
