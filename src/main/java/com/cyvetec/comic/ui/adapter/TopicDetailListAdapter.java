package com.cyvetec.comic.ui.adapter;

/**
 * The topic detail chapter list's setting: whether opening a chapter on a mobile network first asks
 * for confirmation. Static, so MobileNetworkDialog turns it off for every instance at once.
 */
public class TopicDetailListAdapter {

    /**
     * Starts true in each process; being static, one change applies to every screen until the
     * process ends.
     */
    private static boolean mobileNetworkDialogEnabled = true;

    public static void setMobileNetworkDialogEnabled(boolean enabled) {
        mobileNetworkDialogEnabled = enabled;
    }
}
