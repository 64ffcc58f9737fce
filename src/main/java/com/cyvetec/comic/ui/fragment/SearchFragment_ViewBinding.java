/*
 * Assigns SearchFragment's four view fields from views found by id under a given root, and sets
 * them back to null on unbind.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.library.ui.view.SlidingTabLayout;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: findRequiredViewAsType throws when an id is missing or its view has
   * another type, so a layout lacking any of the four fails here.
   */
  public SearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mHistoryView = Utils.findRequiredViewAsType(source, R.id.history_view, "field 'mHistoryView'", RecyclerView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", RelativeLayout.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'mTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_id, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHistoryView = null;
    target.mSearchView = null;
    target.mTab = null;
    target.mViewPager = null;

    this.target = null;
  }
}
