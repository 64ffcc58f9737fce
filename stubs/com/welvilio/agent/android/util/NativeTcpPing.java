/*
 * Stand-in for the welvilio APM agent's TCP ping (native code in the vendor SDK; not in the tree,
 * not served by any registry). No ping runs in this build: the network counts as available when
 * the system reports a connection.
 */
package com.welvilio.agent.android.util;

import welvilio.com.welvilio.agent.android.harvest.StateMonitor;

public class NativeTcpPing {

    private static final NativeTcpPing instance = new NativeTcpPing();

    public static NativeTcpPing getInstance() {
        return instance;
    }

    public void startPing(String[] hosts, int timeoutMs, int intervalMs, int count, int maxFails) {
    }

    public void stopPing() {
    }

    public boolean isNetAvailable() {
        return StateMonitor.getInstance().isNetworkAvailable();
    }
}
