/*
 * Stand-in for the Dalmeren MCA accelerator's address scoring switch (not in the tree, not served
 * by any registry): set from the SDK config.
 */
package com.dalmeren.mca.score;

public class DScoreManager {

    public static boolean sortEnabled = false;
}
