/*
 * Stand-in for the welvilio APM agent's activity monitor (not in the tree, not served by any
 * registry): keeps the registered app state listeners.
 */
package welvilio.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityMonitor {

    private static final ActivityMonitor instance = new ActivityMonitor();

    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<AppStateListener>();

    public static ActivityMonitor getInstance() {
        return instance;
    }

    public void register(AppStateListener listener) {
        listeners.add(listener);
    }

    public void unregister(AppStateListener listener) {
        listeners.remove(listener);
    }
}
