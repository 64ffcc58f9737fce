/*
 * Stand-in for the welvilio APM agent's page trail (not in the tree, not served by any registry).
 * The app reports its pages here; each resume adds "<time in us since agent start>@<simple name>"
 * to the trail (the crash "activity stream") and is handed to the running agent's handler
 * (message 0, the page name; a pause is message 1 with name and time).
 */
package com.welvilio.agent.android.harvest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.welvilio.agent.android.Agent;
import com.welvilio.agent.android.AgentConfig;
import com.welvilio.agent.android.AgentCore;

import java.util.ArrayList;

public class ActivityInfo {

    private static final ArrayList<String> activities = new ArrayList<String>();
    private static boolean codeInserted;
    private static volatile long pausedAt;
    private static volatile boolean viewEnd;

    public static synchronized void resumeActivity(String name, String simpleName) {
        codeInserted = true;
        viewEnd = false;
        long timeUs = (SystemClock.uptimeMillis() - AgentConfig.getInstance().getStartTime()) * 1000L;
        activities.add(timeUs + "@" + simpleName);
        Handler handler = workerHandler();
        if (handler != null) {
            handler.obtainMessage(0, name).sendToTarget();
        }
    }

    public static synchronized void pauseActivity(String name) {
        codeInserted = true;
        viewEnd = true;
        pausedAt = SystemClock.uptimeMillis();
        Handler handler = workerHandler();
        if (handler != null) {
            Message message = handler.obtainMessage(1);
            Bundle data = new Bundle();
            data.putString("name", name);
            data.putLong("time", pausedAt);
            message.setData(data);
            message.sendToTarget();
        }
    }

    public static synchronized void stopActivity() {
        viewEnd = true;
    }

    public static synchronized void finishActivity(String name) {
        viewEnd = true;
    }

    public static synchronized void resetActivities() {
        activities.clear();
    }

    /** Whether the app's pages report here at all. */
    public static boolean isCodeInserted() {
        return codeInserted;
    }

    /** Uptime (ms) of the last page pause. */
    public static long getPTstamp() {
        return pausedAt;
    }

    public static boolean isViewEnd() {
        return viewEnd;
    }

    /** The trail itself, oldest first. */
    public static ArrayList getActivites() {
        return activities;
    }

    private static Handler workerHandler() {
        AgentCore agent = Agent.getImpl();
        return agent == null ? null : agent.getWorkerHandler();
    }
}
