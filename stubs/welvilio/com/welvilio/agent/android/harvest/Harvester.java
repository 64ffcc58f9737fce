/*
 * Stand-in for the welvilio APM agent's uploader (not in the tree, not served by any registry).
 * This build names no APM server: the upload client drops the payloads (logged) and gets no
 * response back.
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.os.SystemClock;

import com.welvilio.sdk.proto.PBSDKTransfer$SDKResponse;

import java.util.List;

import welvilio.logging.LogFactory;

public class Harvester {

    /** Sends serialized upload requests. */
    public static class UploadClient {
        public PBSDKTransfer$SDKResponse upload(List<byte[]> payloads, boolean compress) {
            int bytes = 0;
            for (byte[] payload : payloads) {
                bytes += payload.length;
            }
            LogFactory.getLogger().debug("no APM server: dropped " + payloads.size() + " requests, " + bytes + " bytes");
            return null;
        }
    }

    private final SessionInfo sessionInfo;
    private final UploadClient uploadClient = new UploadClient();
    private final ActivityCollector collector;

    Harvester(ActivityCollector collector, long startUptime) {
        this.collector = collector;
        this.sessionInfo = new SessionInfo(System.currentTimeMillis() - (SystemClock.uptimeMillis() - startUptime));
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public UploadClient getUploadClient() {
        return uploadClient;
    }

    /** The page collector; a response without need to trace stops it. */
    public ActivityCollector getCollector() {
        return collector;
    }
}
