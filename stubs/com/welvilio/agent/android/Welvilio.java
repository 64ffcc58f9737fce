/*
 * Stand-in for the welvilio APM agent's start-up builder (not in the tree, not served by any
 * registry): start() hands the token and channel over to the agent in the tree (AgentImpl).
 */
package com.welvilio.agent.android;

import android.content.Context;

import java.net.MalformedURLException;

import welvilio.com.welvilio.agent.android.AgentImpl;
import welvilio.logging.LogFactory;

public class Welvilio {

    private final String applicationToken;
    private String channelId;

    private Welvilio(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public static Welvilio withApplicationToken(String token) {
        return new Welvilio(token);
    }

    public Welvilio withChannelId(String channel) {
        this.channelId = channel;
        return this;
    }

    public void start(Context context) {
        AgentConfig config = AgentConfig.getInstance();
        config.setAppToken(applicationToken);
        config.setChannelId(channelId);
        try {
            AgentImpl.install(context, config);
        } catch (MalformedURLException e) {
            LogFactory.getLogger().error("Welvilio start failed", e);
        }
    }
}
