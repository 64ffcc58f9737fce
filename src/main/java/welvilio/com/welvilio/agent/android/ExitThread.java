package welvilio.com.welvilio.agent.android;

import android.os.SystemClock;

import welvilio.net.NetResultCollector;

import com.welvilio.agent.android.AgentConfig;
import com.welvilio.agent.android.EventRecorder;
import com.welvilio.agent.android.harvest.ActivityInfo;

final class ExitThread extends Thread {
    private AgentImpl agent;

    ExitThread(AgentImpl agent) {
        this.agent = agent;
    }

    /**
     * Shutdown hook. When no report exists, pending data is discarded. Otherwise, the collected
     * data is uploaded with trigger 1 before shutdown runs.
     */
    @Override
    public void run() {
        AgentImpl.log.info("Bye...");

        if (ActivityInfo.isCodeInserted()) {
            if (!AgentImpl.harvestController.hasReport()) {
                AgentImpl.log.info("Exit, clear saved datas and return");
                AgentImpl.harvestController.getDataUploader().clearPendingDatas();

                return;
            }
            if (AgentConfig.netCollectEnabled)
                NetResultCollector.collect(AgentImpl.harvestController.getReport().getReportData());
            AgentImpl.harvestController.getDataUploader().uploadByTrigger(1);
            EventRecorder.record("exitTime", SystemClock.uptimeMillis() - AgentImpl.agentConfig.getStartTime() + AgentImpl.harvestController
                    .getConfig().getTimerValue());


        }

        this.agent.shutdown();
    }
}
