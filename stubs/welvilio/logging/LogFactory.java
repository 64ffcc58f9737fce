/*
 * Stand-in for the welvilio APM agent's logger factory (not in the tree, not served by any
 * registry): one shared logger.
 */
package welvilio.logging;

public class LogFactory {

    private static final Logger2 logger = new Logger2();

    public static Logger2 getLogger() {
        return logger;
    }
}
