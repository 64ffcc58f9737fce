/*
 * Stand-in for the welvilio APM agent's user action collector (not in the tree, not served by any
 * registry). User actions are recorded by code the vendor's build-time rewriter inserts; none is
 * inserted in this build, so there are no action results.
 */
package welvilio.com.welvilio.agent.android.harvest;

import com.welvilio.sdk.proto.PBSDKData$ActionActivityResult$Builder;

import java.util.ArrayList;

public class ActionCollector {

    private static final ActionCollector instance = new ActionCollector();

    public static ActionCollector getInstance() {
        return instance;
    }

    public ArrayList<PBSDKData$ActionActivityResult$Builder> collectResults(boolean includeActivities) {
        return new ArrayList<PBSDKData$ActionActivityResult$Builder>();
    }
}
