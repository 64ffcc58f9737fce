package welvilio.com.welvilio.agent.android;

import welvilio.com.welvilio.agent.android.harvest.HarvestController;
import welvilio.com.welvilio.agent.android.harvest.StateMonitor;
import welvilio.logging.LogFactory;
import welvilio.logging.Logger2;

import com.welvilio.agent.android.AgentConfig;
import com.welvilio.agent.android.AgentCore;

public final class ConfigThread
        extends Thread {
    private Logger2 log = LogFactory.getLogger();


    private StateMonitor stateMonitor;


    private HarvestController harvestController;


    private boolean running;


    private int retryInterval;


    /**
     * Polls every 10000 ms until a network is available. running starts true.
     */
    public ConfigThread(AgentCore agentCore) {
        this.harvestController = agentCore.getHarvestController();


        this.stateMonitor = StateMonitor.getInstance();


        this.retryInterval = 10000;
        this.running = true;
    }


    /**
     * Clears running. interrupted() tests and clears the interrupt flag of the calling thread, not
     * of this thread.
     */
    public final boolean cancel() {
        this.running = false;
        return interrupted();
    }


    @Override
    public final void run() {
        try {
            this.log.debug("First config ...");
            AgentConfig.logger.debug("First config ...");
            // Wait for network access before loading the first config.
            do {
                // Cancelling or an interrupt ends the wait early, yet loadConfig still runs
                // afterwards.
                if ((this.stateMonitor.isNetworkAvailable()) || (!this.running)) {
                    break;
                }
                if (isInterrupted()) {
                    break;
                }

                this.log.info("No net access, retry after 10s ...");

                Thread.sleep(this.retryInterval);
            } while (
                    !isInterrupted());

            this.harvestController.loadConfig();
            return;
        } catch (InterruptedException exception) {
            exception.printStackTrace();
            this.log.error("ConfigThread", exception);
        }
    }
}
