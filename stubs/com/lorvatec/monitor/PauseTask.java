/*
 * Stand-in for the Lorvatec usage monitor's page-end task (not in the tree, not served by any
 * registry): runs when the app stayed paused, and hands the collected data to the uploader.
 */
package com.lorvatec.monitor;

class PauseTask implements Runnable {

    private final LorvatecMonitorAgent agent;

    PauseTask(LorvatecMonitorAgent agent) {
        this.agent = agent;
    }

    @Override
    public void run() {
        agent.runTask(agent.context, MonitorConfig.appKey);
    }
}
