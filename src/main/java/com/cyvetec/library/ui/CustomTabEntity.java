package com.cyvetec.library.ui;

import android.graphics.drawable.Drawable;

/**
 * One tab of a CommonTabLayout: its title and its icons for the selected and unselected state.
 */
public interface CustomTabEntity {

    String getTabTitle();

    /**
     * Shown by CommonTabLayout while this tab is the current one.
     */
    Drawable getTabSelectedIcon();

    Drawable getTabUnselectedIcon();
}
