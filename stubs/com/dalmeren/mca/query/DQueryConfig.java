/*
 * Stand-in for the Dalmeren MCA accelerator's DNS query switches (not in the tree, not served by
 * any registry): set from the SDK config.
 */
package com.dalmeren.mca.query;

public class DQueryConfig {

    public static boolean httpDnsEnabled = false;
    public static boolean localDnsEnabled = false;
}
