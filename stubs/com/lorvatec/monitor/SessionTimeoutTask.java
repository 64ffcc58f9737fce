/*
 * Stand-in for the Lorvatec usage monitor's session-timeout task (not in the tree, not served by
 * any registry): after a long pause a new session starts now; the old one is handed to the
 * uploader.
 */
package com.lorvatec.monitor;

import com.lorvatec.monitor.util.PreferenceStore;

class SessionTimeoutTask implements Runnable {

    private final LorvatecMonitorAgent agent;

    SessionTimeoutTask(LorvatecMonitorAgent agent) {
        this.agent = agent;
    }

    @Override
    public void run() {
        agent.runTask(agent.context, MonitorConfig.appKey);
        agent.firstResumeTime = System.currentTimeMillis();
        agent.lastPauseTime = 0;
        PreferenceStore.saveFirstResumeTime(agent.context, agent.firstResumeTime);
    }
}
