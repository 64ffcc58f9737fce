/*
 * Stand-in for the Lorvatec usage monitor's task queue (not in the tree, not served by any
 * registry): runs tasks one at a time on its own thread, at once or after DELAY_MS.
 */
package com.lorvatec.monitor.task;

import android.os.Handler;
import android.os.HandlerThread;

public class TaskScheduler {

    /** Delay for tasks not run at once: the monitor's 30 s session timeout. */
    static final long DELAY_MS = 30000L;

    private static TaskScheduler instance;

    private final Handler handler;

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    private TaskScheduler() {
        HandlerThread thread = new HandlerThread("LorvatecTaskScheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public TaskScheduler removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
        return this;
    }

    public void postTask(Runnable task, boolean now) {
        if (now) {
            handler.post(task);
        } else {
            handler.postDelayed(task, DELAY_MS);
        }
    }
}
