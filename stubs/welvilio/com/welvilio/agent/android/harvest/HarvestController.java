/*
 * Stand-in for the welvilio APM agent's upload controller (not in the tree, not served by any
 * registry): owns the upload timing, the data uploader in the tree and its sender. This build has
 * no remote config; loading it only marks it requested. The sender runs a timed upload every
 * interval on the config's timer.
 */
package welvilio.com.welvilio.agent.android.harvest;

import com.welvilio.sdk.proto.PBSDKData$NetResult$Builder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import welvilio.com.welvilio.agent.android.AgentImpl;

public class HarvestController {

    /** Network results gathered for the next report. */
    public static class Report {
        private final List<PBSDKData$NetResult$Builder> reportData = new ArrayList<PBSDKData$NetResult$Builder>();

        public List<PBSDKData$NetResult$Builder> getReportData() {
            return reportData;
        }
    }

    private final HarvestConfig config = new HarvestConfig();
    private final HarvestData harvestData;
    private final Harvester harvester;
    private final DataUploader dataUploader;
    private final Report report = new Report();
    private final Thread sender;

    public HarvestController(AgentImpl agent) {
        harvestData = new HarvestData(AgentImpl.getAppContext());
        harvester = new Harvester(new ActivityCollector(), agent.getAgentConfig().getStartUptime());
        dataUploader = new DataUploader(agent.getAgentConfig(), harvester);
        sender = new Thread(new Runnable() {
            @Override
            public void run() {
                config.getTimer().scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        dataUploader.uploadByTrigger(3);
                    }
                }, config.getTimerValue(), config.getTimerValue(), TimeUnit.MILLISECONDS);
            }
        }, "HarvestSender");
    }

    /** Starts the CPU/memory sampler. */
    public static void init() {
        CpuMemorySampler.getInstance().start();
    }

    public HarvestConfig getConfig() {
        return config;
    }

    public UploadResponseManager getResponseManager() {
        return UploadResponseManager.getInstance();
    }

    public DataUploader getDataUploader() {
        return dataUploader;
    }

    public HarvestData getHarvestData() {
        return harvestData;
    }

    public Harvester getHarvester() {
        return harvester;
    }

    public void setConfigRequested(boolean requested) {
        config.setRequested(requested);
    }

    public void setConfigTimerRunning(boolean running) {
        config.setTimerRunning(running);
    }

    public void loadConfig() {
        config.setRequested(true);
    }

    public boolean hasReport() {
        return !report.getReportData().isEmpty() || !dataUploader.getPendingDatas().isEmpty();
    }

    public Report getReport() {
        return report;
    }

    public Thread getSender() {
        return sender;
    }
}
