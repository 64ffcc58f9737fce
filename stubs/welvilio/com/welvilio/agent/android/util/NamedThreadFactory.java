/*
 * Stand-in for the welvilio APM agent's thread factory (not in the tree, not served by any
 * registry): names its threads "<name>-<n>"; they do not keep the process alive.
 */
package welvilio.com.welvilio.agent.android.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger count = new AtomicInteger(1);

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
