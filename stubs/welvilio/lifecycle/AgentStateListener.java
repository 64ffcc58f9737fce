/*
 * Stand-in for the welvilio APM agent's agent state listener (not in the tree, not served by any
 * registry): told to reset its upload state when the agent goes to the background.
 */
package welvilio.lifecycle;

public interface AgentStateListener {
    void resetForBackground();
}
