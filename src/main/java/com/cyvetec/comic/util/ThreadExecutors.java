/*
 * Builds ThreadPoolExecutors whose threads are named after the pool and given a fixed priority.
 * Each pool keeps idle threads above the core size for 60 seconds and queues tasks in an unbounded
 * queue.
 */
package com.cyvetec.comic.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadExecutors {

    public static ThreadPoolExecutor createThreadPool(int poolSize, String poolName) {
        return createThreadPool(poolSize, poolSize, Thread.NORM_PRIORITY, poolName);
    }

    public static ThreadPoolExecutor createThreadPool(int corePoolSize, int maximumPoolSize, int priority, String poolName) {
        // Because the queue has no bound, extra tasks wait in it instead of starting threads
        // beyond corePoolSize. The caller-runs handler only acts when the executor rejects a task,
        // such as after shutdown.
        return new ThreadPoolExecutor(
                corePoolSize, maximumPoolSize,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new MyThreadFactory(poolName, priority),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    private static class MyThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, so each pool gets its own number even when two pools use the
         * same name.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final int priority;
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public MyThreadFactory(String prefix, int priority) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // Names look like Pool-3-Loader-1 for the first thread of the third factory created
            // with prefix Loader.
            namePrefix = "Pool-" +
                    POOL_NUMBER.getAndIncrement() +
                    "-" +
                    prefix +
                    "-";
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the stack size to the runtime default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset here.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != priority)
                t.setPriority(priority);
            return t;
        }
    }
}
