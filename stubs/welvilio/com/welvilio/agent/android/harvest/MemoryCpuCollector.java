/*
 * Stand-in for the welvilio APM agent's memory sample (not in the tree, not served by any
 * registry): the app's used heap (MB) at a time (us since agent start).
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.os.SystemClock;

import com.welvilio.agent.android.AgentConfig;
import com.welvilio.sdk.proto.PBSDKData$MemoryCpuInfo;
import com.welvilio.sdk.proto.PBSDKData$MemoryCpuInfo$Builder;

public class MemoryCpuCollector {

    public PBSDKData$MemoryCpuInfo$Builder collect() {
        return collectAt(SystemClock.uptimeMillis());
    }

    public PBSDKData$MemoryCpuInfo$Builder collectAt(long uptime) {
        Runtime runtime = Runtime.getRuntime();
        PBSDKData$MemoryCpuInfo$Builder builder = PBSDKData$MemoryCpuInfo.newBuilder();
        builder.setStartTimeUs((uptime - AgentConfig.getInstance().getStartTime()) * 1000L);
        builder.setAppMemory((runtime.totalMemory() - runtime.freeMemory()) / (1024f * 1024f));
        return builder;
    }
}
