/*
 * Stand-in for the welvilio APM agent's foreground state (not in the tree, not served by any
 * registry).
 */
package welvilio.lifecycle;

public enum ForegroundState {
    IN_FOREGROUND,
    IN_BACKGROUND
}
