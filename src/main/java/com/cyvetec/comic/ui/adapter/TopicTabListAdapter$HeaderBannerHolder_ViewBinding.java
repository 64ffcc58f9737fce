/*
 * Binds the header banner holder's pager and page indicator by id, without the item line that the
 * other bindings inherit, and clears both on unbind.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.BannerViewPager;
import com.cyvetec.comic.ui.view.CirclePageIndicator;

public class TopicTabListAdapter$HeaderBannerHolder_ViewBinding<T extends TopicTabListAdapter.HeaderBannerHolder> implements Unbinder {
    protected T target;

    /**
     * Either lookup throws if its id is missing from source or the view is not a BannerViewPager
     * or a CirclePageIndicator respectively.
     */
    public TopicTabListAdapter$HeaderBannerHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.cyvetec_viewpager, "field 'mViewPager'", BannerViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mViewPager = null;
        target.mIndicator = null;
        this.target = null;
    }
}
