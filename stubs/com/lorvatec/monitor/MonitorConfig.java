/*
 * Stand-in for the Lorvatec usage monitor's settings (the rest of that SDK is not in the tree and
 * no registry serves it). The agent picks its report server from the host pairs (primary, backup)
 * by the app key; this build names no outside server, so every host is this machine.
 */
package com.lorvatec.monitor;

public class MonitorConfig {

    public static String appKey = "";
    public static String appSecret = "";
    public static String apiUrl;
    public static String backupApiUrl;
    public static boolean debugMode = false;

    public static String debugTag = "LorvatecDebug";
    public static String saveTag = "LorvatecSave";

    public static String[] hosts = {
            "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1",
            "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1",
            "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1",
            "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1",
    };
}
