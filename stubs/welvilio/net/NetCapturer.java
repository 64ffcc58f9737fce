/*
 * Stand-in for the welvilio APM agent's network capturer (not in the tree, not served by any
 * registry). Nothing is hooked in this build, so no network result is captured; the capturer only
 * keeps its running state.
 */
package welvilio.net;

import com.welvilio.agent.android.AgentConfig;

import welvilio.com.welvilio.agent.android.AgentImpl;

public class NetCapturer {

    private final AgentImpl agent;
    private final AgentConfig config;
    private volatile boolean running;

    public NetCapturer(AgentImpl agent, AgentConfig config) {
        this.agent = agent;
        this.config = config;
    }

    public boolean initialize() {
        return true;
    }

    public void start() {
        running = true;
    }

    public void release() {
        running = false;
    }
}
