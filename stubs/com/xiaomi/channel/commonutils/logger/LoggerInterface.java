/*
 * Stand-in for the Xiaomi push SDK's logger interface (MiPush is not served by any registry).
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void a(String content, Throwable t);

    void a(String content);
}
