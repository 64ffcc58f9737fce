/*
 * Stand-in for the welvilio APM agent's page tracker (not in the tree, not served by any
 * registry): owns the page collector the agent's handler reports pages to.
 */
package welvilio.com.welvilio.agent.android.harvest;

import welvilio.com.welvilio.agent.android.AgentImpl;

public class ActivityTracker {

    private final AgentImpl agent;
    private final ActivityCollector collector;

    /** Reports to the harvester's page collector, so the pages reach the upload. */
    public ActivityTracker(AgentImpl agent) {
        this.agent = agent;
        this.collector = agent.getHarvestController().getHarvester().getCollector();
    }

    public ActivityCollector getTracker() {
        return collector;
    }
}
