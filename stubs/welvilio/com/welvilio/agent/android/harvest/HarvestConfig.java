/*
 * Stand-in for the welvilio APM agent's upload timing (not in the tree, not served by any
 * registry): the timer that runs the timed uploads, and whether the upload interval has passed
 * since the last reset.
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import welvilio.com.welvilio.agent.android.util.NamedThreadFactory;

public class HarvestConfig {

    /** Upload interval, ms. */
    static final long TIMER_VALUE = 60 * 1000L;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("HarvestTimer"));
    private long resetAt = SystemClock.uptimeMillis();
    private boolean timerRunning;
    private boolean requested;

    public void reset() {
        resetAt = SystemClock.uptimeMillis();
    }

    public void setTimerRunning(boolean running) {
        timerRunning = running;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public ScheduledExecutorService getTimer() {
        return timer;
    }

    public boolean isTimerExpired() {
        return SystemClock.uptimeMillis() - resetAt >= TIMER_VALUE;
    }

    public long getTimerValue() {
        return TIMER_VALUE;
    }
}
