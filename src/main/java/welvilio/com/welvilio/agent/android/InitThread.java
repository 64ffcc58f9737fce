package welvilio.com.welvilio.agent.android;

import android.os.Build;

import welvilio.com.welvilio.agent.android.util.UiCallbackListener;
import welvilio.net.NetCapturer;

import com.welvilio.agent.android.Agent;
import com.welvilio.agent.android.AgentConfig;

import java.text.MessageFormat;

final class InitThread extends Thread {
  private AgentImpl agent;

  InitThread(AgentImpl agent) {
    this.agent = agent;
  }

  /**
   * Runs once from startInit. It initialises the session, then starts the capturer, sender and UI
   * handler.
   */
  @Override
  public final void run() {
    AgentConfig.initSession(AgentImpl.agentConfig.getSessionSeed(), 0, true);
    if (AgentImpl.agentConfig.isOffline()) {
      AgentImpl.capturer = new NetCapturer(agent, AgentImpl.agentConfig);
      // If initialisation fails, the agent is disabled and shut down, and the rest of the setup is
      // skipped.
      if (!AgentImpl.capturer.initialize()) {

        AgentImpl.enabled = false;
        AgentImpl.log.warn("BRAgent initialize net hook exception!");
        AgentImpl.capturer.start();
        this.agent.shutdown();
        return;
      }
    }


    // In online mode this starts the capturer created by the constructor a second time.
    AgentImpl.capturer.start();

    agent.stateMonitor.initState();


    AgentImpl.harvestController.getSender().start();
    // uiHandler is null until this line, so messages sent before InitThread finishes would fail.
    agent.uiHandler = agent.worker.createHandler();
    agent.agentConfig.setHandler(agent.uiHandler);
    if (Build.VERSION.SDK_INT >= 14) {
      this.agent.componentCallbacks = new UiCallbackListener();
      AgentImpl.appContext.registerComponentCallbacks(agent.componentCallbacks);
    }


    AgentImpl.log.debug(MessageFormat.format("Welvilio Agent v{0}, ClassRewriter v{1}", new Object[]{Agent.getAgentVersion(), Agent
                                                                                                                                 .getClassRewriterVersion()}));

    AgentImpl.log.debug(MessageFormat.format("Application token: {0}", new Object[]{AgentImpl.agentConfig
                                                                                                 .getAppToken()}));
    // Replays a reconfiguration that was requested before uiHandler existed.
    if (agent.reconfigPending) {
      agent.uiHandler.sendEmptyMessage(3);
    }
  }
}
