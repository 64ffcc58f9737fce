/*
 * Stand-in for the welvilio APM agent's upload session (not in the tree, not served by any
 * registry): an id for this run of the agent and the wall-clock time (ms) it started at, which
 * turns the agent's relative times into absolute ones.
 */
package welvilio.com.welvilio.agent.android.harvest;

import java.util.UUID;

public class SessionInfo {

    private final String statMainId = UUID.randomUUID().toString();
    private final long baseTime;

    SessionInfo(long baseTime) {
        this.baseTime = baseTime;
    }

    public String getStatMainId() {
        return statMainId;
    }

    public long getBaseTime() {
        return baseTime;
    }
}
