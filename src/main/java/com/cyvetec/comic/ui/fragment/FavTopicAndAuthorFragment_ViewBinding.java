/*
 * Sets FavTopicAndAuthorFragment's pager field from the required view_pager_id view, which must be
 * a ViewPager. unbind clears the field and the target, and throws if called a second time.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class FavTopicAndAuthorFragment_ViewBinding<T extends FavTopicAndAuthorFragment> implements Unbinder {
    protected T target;

    public FavTopicAndAuthorFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_id, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;

        this.target = null;
    }
}
