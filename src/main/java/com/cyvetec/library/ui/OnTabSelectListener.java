package com.cyvetec.library.ui;

/**
 * Told when a tab of a tab strip is selected, or tapped again while already selected.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    /**
     * Called instead of onTabSelect, never after it, when the current tab is tapped.
     */
    void onTabReselect(int position);
}
