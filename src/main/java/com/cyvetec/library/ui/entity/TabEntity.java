package com.cyvetec.library.ui.entity;

import android.graphics.drawable.Drawable;

import com.cyvetec.library.ui.CustomTabEntity;

/**
 * A tab with a title and the two icons it shows when selected and when not.
 */
public class TabEntity implements CustomTabEntity {
    private String title;
    private Drawable selectedIcon;
    private Drawable unSelectedIcon;

    /**
     * Keeps the drawables as given. CommonTabLayout sets these same instances on its ImageView,
     * and a null icon leaves the ImageView empty.
     */
    public TabEntity(String title, Drawable selectedIcon, Drawable unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public Drawable getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public Drawable getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
