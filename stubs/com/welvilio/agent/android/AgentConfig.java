/*
 * Stand-in for the welvilio APM agent's settings (not in the tree, not served by any registry).
 * This build has no remote config: the network capture part is on and online, ping and location
 * are off, sessions are on. The config becomes enabled (active) when the agent is started.
 */
package com.welvilio.agent.android;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import welvilio.com.welvilio.agent.android.AgentImpl;
import welvilio.com.welvilio.agent.android.NetworkChecker;
import welvilio.com.welvilio.agent.android.harvest.HarvestController;
import welvilio.logging.LogFactory;
import welvilio.logging.Logger2;

public class AgentConfig {

    public static final Lock lock = new ReentrantLock();
    public static final Logger2 logger = LogFactory.getLogger();
    public static boolean netCollectEnabled = true;
    public static boolean debugEnabled = false;
    public static Context application;

    private static AgentConfig instance;
    private static AgentImpl agentImpl;
    private static HarvestController harvestController;

    private String appToken = "";
    private String channelId = "";
    private final long startTime = SystemClock.uptimeMillis();
    private final long sessionSeed = System.currentTimeMillis();
    private volatile boolean active;
    private Handler handler;
    private final NetworkChecker networkChecker = new NetworkChecker();

    public static synchronized AgentConfig getInstance() {
        if (instance == null) {
            instance = new AgentConfig();
        }
        return instance;
    }

    public static void setContext(Context context) {
        application = context;
    }

    public static void setAgentImpl(AgentImpl impl) {
        agentImpl = impl;
    }

    public static void setHarvestController(HarvestController controller) {
        harvestController = controller;
    }

    /** Starts a session from the seed; sessions are kept locally only. */
    public static void initSession(long seed, int index, boolean isNew) {
        logger.debug("session " + seed + "-" + index + (isNew ? " (new)" : ""));
    }

    void setAppToken(String token) {
        appToken = token;
    }

    void setChannelId(String channel) {
        channelId = channel;
    }

    public String getAppToken() {
        return appToken;
    }

    public boolean isNetHookEnabled() {
        return true;
    }

    public boolean isOffline() {
        return false;
    }

    public String getPingHost() {
        return "";
    }

    public boolean isPingEnabled() {
        return false;
    }

    public int getPingInterval() {
        return 0;
    }

    public boolean isLocationEnabled() {
        return false;
    }

    public boolean isSessionEnabled() {
        return true;
    }

    public boolean isEnabled() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Uptime (ms) when the agent's config was made. */
    public long getStartTime() {
        return startTime;
    }

    public long getStartUptime() {
        return startTime;
    }

    public long getSessionSeed() {
        return sessionSeed;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public NetworkChecker getNetworkChecker() {
        return networkChecker;
    }
}
