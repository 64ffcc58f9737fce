/*
 * Looks up the fragment's swipe refresh layout and observable recycler view in the inflated layout
 * by resource id, and clears both on unbind. Each lookup throws if the view is missing or has
 * another type.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.R;

public class FindCategoryFragment_ViewBinding<T extends FindCategoryFragment> implements Unbinder {
  protected T target;

  public FindCategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecommendView'", ObservableRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding clears target, so a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecommendView = null;

    this.target = null;
  }
}
