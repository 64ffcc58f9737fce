/*
 * Extends the header-scroll binding so it also attaches the manager fragment's views by resource
 * id. These are the swipe refresh layout, view pager, tab strip, up and down category buttons, tab
 * line and category layouts, and the all-category list. On unbind they are set to null. Each
 * lookup requires the view to exist with the given type, or it throws.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.library.ui.view.SlidingTabLayout;

public class FindCategoryManagerFragment_ViewBinding<T extends FindCategoryManagerFragment> extends AbstractHeaderScrollFragment_ViewBinding<T> {
  public FindCategoryManagerFragment_ViewBinding(T target, View source) {
    // The superclass binds its own fields first. unbind later reads this.target, which the
    // superclass holds.
    super(target, source);

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mFindViewPager = Utils.findRequiredViewAsType(source, R.id.search_viewpager, "field 'mFindViewPager'", ViewPager.class);
    target.mCategoryDownBtn = Utils.findRequiredViewAsType(source, R.id.right_btn_down, "field 'mCategoryDownBtn'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mTabLineLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_line, "field 'mTabLineLayout'", RelativeLayout.class);
    target.mSelectCategoryLayout = Utils.findRequiredViewAsType(source, R.id.select_all_category_layout, "field 'mSelectCategoryLayout'", RelativeLayout.class);
    target.mCategoryUpBtn = Utils.findRequiredViewAsType(source, R.id.right_btn_up, "field 'mCategoryUpBtn'", RelativeLayout.class);
    target.mAllCategoryView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mAllCategoryView'", RecyclerView.class);
  }

  @Override public void unbind() {
    // target is copied before super.unbind, so these fields can still be cleared if the superclass
    // drops its stored reference during that call.
    T target = this.target;
    super.unbind();

    target.mSwipeRefreshLayout = null;
    target.mFindViewPager = null;
    target.mCategoryDownBtn = null;
    target.mTabLayout = null;
    target.mTabLineLayout = null;
    target.mSelectCategoryLayout = null;
    target.mCategoryUpBtn = null;
    target.mAllCategoryView = null;
  }
}
