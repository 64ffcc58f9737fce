/*
 * Binds SearchTopicFragment's list, refresh layout and error image from the inflated layout, and
 * clears those fields again on unbind.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.MultiSwipeRefreshLayout;

public class SearchTopicFragment_ViewBinding<T extends SearchTopicFragment> implements Unbinder {
  protected T target;

  /**
   * Each view is found by id and type-checked; ButterKnife's findRequiredViewAsType throws, naming
   * the field, if a view is missing or of another type.
   */
  public SearchTopicFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", MultiSwipeRefreshLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once, because target is nulled at the end; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mErrorView = null;

    this.target = null;
  }
}
