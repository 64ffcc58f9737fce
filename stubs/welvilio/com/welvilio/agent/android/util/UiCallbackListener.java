/*
 * Stand-in for the welvilio APM agent's UI callbacks (not in the tree, not served by any
 * registry): registered with the application while the agent runs; it reacts to nothing.
 */
package welvilio.com.welvilio.agent.android.util;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

public class UiCallbackListener implements ComponentCallbacks {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
