/*
 * Stand-in for the welvilio APM agent's app state listener (not in the tree, not served by any
 * registry): told when the app was paused and whether it is still in the foreground.
 */
package welvilio.lifecycle;

public interface AppStateListener {
    void onAppPaused();

    void onForegroundCheck(ForegroundState state);
}
