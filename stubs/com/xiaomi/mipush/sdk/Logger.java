/*
 * Stand-in for the Xiaomi push SDK's log hook (MiPush is not served by any registry).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    static LoggerInterface logger;

    /** setLogger */
    public static void a(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }

    static void log(String content) {
        if (logger != null) {
            logger.a(content);
        }
    }
}
