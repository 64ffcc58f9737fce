/*
 * Stand-in for the welvilio APM agent's network result queue (not in the tree, not served by any
 * registry): holds network results until the upload takes them.
 */
package welvilio.net;

import com.welvilio.sdk.proto.PBSDKData$NetResult$Builder;

import java.util.ArrayList;
import java.util.List;

public class NetResultCollector {

    private static final NetResultCollector instance = new NetResultCollector();

    private final ArrayList<PBSDKData$NetResult$Builder> results = new ArrayList<PBSDKData$NetResult$Builder>();

    public static NetResultCollector getInstance() {
        return instance;
    }

    /** Adds the report's network results to the queue. */
    public static void collect(List<PBSDKData$NetResult$Builder> reportData) {
        if (reportData == null) {
            return;
        }
        synchronized (instance) {
            instance.results.addAll(reportData);
        }
    }

    public synchronized ArrayList<PBSDKData$NetResult$Builder> takeResults() {
        ArrayList<PBSDKData$NetResult$Builder> taken = new ArrayList<PBSDKData$NetResult$Builder>(results);
        results.clear();
        return taken;
    }
}
