/*
 * Stand-in for the Lorvatec usage monitor's session-start task (not in the tree, not served by
 * any registry): records when the session started and hands the collected data to the uploader.
 */
package com.lorvatec.monitor;

import com.lorvatec.monitor.util.PreferenceStore;

class ResumeTask implements Runnable {

    private final LorvatecMonitorAgent agent;

    ResumeTask(LorvatecMonitorAgent agent) {
        this.agent = agent;
    }

    @Override
    public void run() {
        PreferenceStore.saveFirstResumeTime(agent.context, agent.firstResumeTime);
        agent.runTask(agent.context, MonitorConfig.appKey);
    }
}
