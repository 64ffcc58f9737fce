/*
 * Stand-in for the welvilio APM agent's page collector (not in the tree, not served by any
 * registry): keeps the last page resumed and paused (times in us since agent start) and hands it
 * to the upload as the activity result. Once stopped it records nothing more.
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.os.SystemClock;

import com.welvilio.agent.android.AgentConfig;
import com.welvilio.sdk.proto.PBSDKData$ActivityInfo;
import com.welvilio.sdk.proto.PBSDKData$ActivityInfo$Builder;
import com.welvilio.sdk.proto.PBSDKData$ActivityResult;
import com.welvilio.sdk.proto.PBSDKData$ActivityResult$Builder;

public class ActivityCollector {

    private PBSDKData$ActivityInfo$Builder current;
    private volatile boolean stopped;

    public synchronized void welvilioOnResume(String name) {
        if (stopped) {
            return;
        }
        current = PBSDKData$ActivityInfo.newBuilder();
        current.setActivityName(name);
        current.setStartTimeUs(toRelativeMicros(SystemClock.uptimeMillis()));
    }

    public synchronized void welvilioOnPause(String name, long uptime) {
        if (stopped || current == null || !name.equals(current.getActivityName())) {
            return;
        }
        current.setEndTimeUs(toRelativeMicros(uptime));
    }

    /** The last page as an activity result; empty when activities are not included or none was seen. */
    public synchronized PBSDKData$ActivityResult$Builder collectResults(boolean includeActivities) {
        PBSDKData$ActivityResult$Builder result = PBSDKData$ActivityResult.newBuilder();
        if (includeActivities && current != null) {
            result.getActivityBuilder().setActivityName(current.getActivityName());
            result.getActivityBuilder().setStartTimeUs(current.getStartTimeUs());
            result.getActivityBuilder().setEndTimeUs(current.getEndTimeUs());
        }
        return result;
    }

    public void stop() {
        stopped = true;
    }

    private static long toRelativeMicros(long uptime) {
        return (uptime - AgentConfig.getInstance().getStartTime()) * 1000L;
    }
}
