/*
 * Binds the eight view fields of MainTabFindFragment from an inflated view by id and clears them
 * again on unbind. Utils.findRequiredViewAsType throws when a view is missing or of the wrong
 * type. The binding keeps its target so that unbind can null each field once, and a second unbind
 * throws.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class MainTabFindFragment_ViewBinding<T extends MainTabFindFragment> implements Unbinder {
    protected T target;

    public MainTabFindFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup passes a field description that is used in the error message when the view
        // is absent or mistyped.
        target.mFindLayout = Utils.findRequiredViewAsType(source, R.id.find_layout, "field 'mFindLayout'", FrameLayout.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", FrameLayout.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.topic_search_layout, "field 'mSearchView'", RelativeLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_find_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mGenderLayout = Utils.findRequiredViewAsType(source, R.id.gender_layout, "field 'mGenderLayout'", RelativeLayout.class);
        target.mGenderImage = Utils.findRequiredViewAsType(source, R.id.gender_image, "field 'mGenderImage'", ImageView.class);
        target.mGenderView = Utils.findRequiredViewAsType(source, R.id.gender_category, "field 'mGenderView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy and the null check make unbind single-use.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mFindLayout = null;
        target.mSearchLayout = null;
        target.mSearchView = null;
        target.mToolbar = null;
        target.mViewPager = null;
        target.mGenderLayout = null;
        target.mGenderImage = null;
        target.mGenderView = null;
        // Dropping the target makes any later unbind throw.
        this.target = null;
    }
}
