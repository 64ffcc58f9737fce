/*
 * Stand-in for the Dalmeren MCA accelerator's scoring weights (not in the tree, not served by any
 * registry): set from the SDK config.
 */
package com.dalmeren.mca.score;

public class DPlugInManager {

    public static float speedTestWeight;
    public static float priorityWeight;
    public static float successNumWeight;
    public static float errNumWeight;
    public static float successTimeWeight;
}
