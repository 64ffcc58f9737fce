/*
 * Binds a tab host's view pager, tab strip and tab-line container after the base class binds its
 * own fields. The unbind step runs the base unbind first, then nulls these three fields through a
 * local reference taken beforehand.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.library.ui.view.SlidingTabLayout;

public class RecommendManagerFragment_ViewBinding<T extends RecommendManagerFragment> extends AbstractHeaderScrollFragment_ViewBinding<T> {
  public RecommendManagerFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mFeedViewPager = Utils.findRequiredViewAsType(source, R.id.feed_viewpager, "field 'mFeedViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mTabLineLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_line, "field 'mTabLineLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() runs, and that local clears this
    // class's fields afterward.
    T target = this.target;

    super.unbind();

    target.mFeedViewPager = null;
    target.mTabLayout = null;
    target.mTabLineLayout = null;
  }
}
