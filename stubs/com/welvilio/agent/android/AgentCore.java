/*
 * Stand-in for the welvilio APM agent's core interface (not in the tree, not served by any
 * registry): what the agent's parts ask of the running agent (AgentImpl).
 */
package com.welvilio.agent.android;

import android.os.Handler;

import welvilio.com.welvilio.agent.android.Worker;
import welvilio.com.welvilio.agent.android.harvest.ActivityCollector;
import welvilio.com.welvilio.agent.android.harvest.ActivityTracker;
import welvilio.com.welvilio.agent.android.harvest.HarvestController;
import welvilio.com.welvilio.agent.android.harvest.HarvestData;
import welvilio.com.welvilio.agent.android.harvest.Harvester;

public interface AgentCore {
    boolean isRunning();

    boolean isEnabled();

    void startInit();

    Worker getWorker();

    Handler getUiHandler();

    Handler getWorkerHandler();

    Thread getInitThread();

    AgentConfig getAgentConfig();

    HarvestController getHarvestController();

    ActivityTracker getActivityTracker();

    void shutdown();

    void sendActivityUpdate();

    HarvestData getHarvestData();

    ActivityCollector getActivityCollector();

    Harvester getHarvest();
}
