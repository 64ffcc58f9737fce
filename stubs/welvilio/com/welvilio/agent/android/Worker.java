/*
 * Stand-in for the welvilio APM agent's worker (not in the tree, not served by any registry): a
 * thread for the agent's background jobs and the agent's UI-side handler. The handler acts on the
 * messages the agent's code sends: 4 and 6 upload (immediately / as the app went to the
 * background), 8 and 9 start and stop the network check, 5 (agent inactive) shuts the agent down.
 */
package welvilio.com.welvilio.agent.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Worker extends Thread {

    private static AgentImpl agent;

    private final AgentImpl owner;

    public Worker(AgentImpl owner) {
        super("WelvilioWorker");
        this.owner = owner;
    }

    public static void setAgent(AgentImpl agentImpl) {
        agent = agentImpl;
    }

    @Override
    public void run() {
    }

    public void release() {
        interrupt();
    }

    public boolean hasPendingConfig() {
        return false;
    }

    public boolean hasPendingRequest() {
        return !AgentImpl.harvestController.getDataUploader().getPendingDatas().isEmpty();
    }

    public Handler createHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 4:
                        AgentImpl.harvestController.getDataUploader().uploadByTrigger(4);
                        break;
                    case 5:
                        owner.shutdown();
                        break;
                    case 6:
                        AgentImpl.harvestController.getDataUploader().uploadByTrigger(2);
                        break;
                    case 8:
                        AgentImpl.agentConfig.getNetworkChecker().setChecking(true);
                        break;
                    case 9:
                        AgentImpl.agentConfig.getNetworkChecker().setChecking(false);
                        break;
                }
            }
        };
    }
}
