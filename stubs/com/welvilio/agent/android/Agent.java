/*
 * Stand-in for the welvilio APM agent's entry holder (not in the tree, not served by any
 * registry): holds the installed agent and starts it.
 */
package com.welvilio.agent.android;

public class Agent {

    private static final String AGENT_VERSION = "1.0";
    private static final String CLASS_REWRITER_VERSION = "none";

    private static AgentCore impl;

    public static void setImpl(AgentCore agentCore) {
        impl = agentCore;
    }

    public static AgentCore getImpl() {
        return impl;
    }

    /** Starts the installed agent: its init thread runs and its config is active. */
    public static void start() {
        impl.startInit();
        impl.getAgentConfig().setActive(true);
    }

    public static String getAgentVersion() {
        return AGENT_VERSION;
    }

    /** No class rewriter ran over this build. */
    public static String getClassRewriterVersion() {
        return CLASS_REWRITER_VERSION;
    }
}
