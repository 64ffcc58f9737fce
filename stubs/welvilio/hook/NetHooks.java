/*
 * Stand-in for the welvilio APM agent's network hooks (not in the tree, not served by any
 * registry). The vendor hooks the app's network calls at build time; nothing is hooked in this
 * build, so registering only records the agent.
 */
package welvilio.hook;

import com.welvilio.agent.android.AgentConfig;

import welvilio.com.welvilio.agent.android.AgentImpl;

public class NetHooks {

    private static AgentImpl agent;

    public static void register(AgentConfig config, AgentImpl agentImpl) {
        agent = agentImpl;
    }
}
