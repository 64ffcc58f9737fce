/*
 * Binds the three views that FeedRecommendFragment marks with @BindView, looking each up by id in
 * the given root view and failing if it is missing or of the wrong type; unbind nulls those fields
 * and drops the target.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.library.ui.view.SlidingTabLayout;

public class FeedRecommendFragment_ViewBinding<T extends FeedRecommendFragment> implements Unbinder {
  protected T target;

  public FeedRecommendFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.feed_tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.top_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mLine = Utils.findRequiredView(source, R.id.tab_layout_line, "field 'mLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLine = null;

    this.target = null;
  }
}
