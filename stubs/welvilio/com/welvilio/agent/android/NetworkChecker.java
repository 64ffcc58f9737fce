/*
 * Stand-in for the welvilio APM agent's network checker (not in the tree, not served by any
 * registry). The agent's handler starts (message 8) and stops (message 9) timed network checks;
 * this build has no ping, so a check is only marked running between the two.
 */
package welvilio.com.welvilio.agent.android;

public class NetworkChecker {

    private volatile boolean checking;

    public boolean isChecking() {
        return checking;
    }

    void setChecking(boolean checking) {
        this.checking = checking;
    }
}
