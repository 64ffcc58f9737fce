/*
 * Stand-in for the Xiaomi push SDK's command result (MiPush is not served by any registry).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
    }

    /** command name ("register", "set-alias", ...) */
    public String a() {
        return command;
    }

    /** command arguments */
    public List<String> b() {
        return arguments;
    }

    /** result code, 0 = success */
    public long c() {
        return resultCode;
    }
}
