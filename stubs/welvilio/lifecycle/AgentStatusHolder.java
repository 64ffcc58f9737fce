/*
 * Stand-in for the welvilio APM agent's status holder (not in the tree, not served by any
 * registry): the agent is active while an agent state listener is registered.
 */
package welvilio.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AgentStatusHolder {

    private static final AgentStatusHolder instance = new AgentStatusHolder();

    private final List<AgentStateListener> listeners = new CopyOnWriteArrayList<AgentStateListener>();

    public static AgentStatusHolder getInstance() {
        return instance;
    }

    public void register(AgentStateListener listener) {
        listeners.add(listener);
    }

    public void unregister(AgentStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isActive() {
        return !listeners.isEmpty();
    }
}
