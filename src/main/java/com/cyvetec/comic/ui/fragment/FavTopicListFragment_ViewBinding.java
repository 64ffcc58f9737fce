/*
 * Binds the three views FavTopicListFragment marks with @BindView to their layout ids, and clears
 * those fields again on unbind.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.MultiSwipeRefreshLayout;

public class FavTopicListFragment_ViewBinding<T extends FavTopicListFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup checks both the id and the view's type, so a layout without these views fails here
   * instead of at first use.
   */
  public FavTopicListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", MultiSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;

    // Dropping the target is what makes a repeated unbind detectable.
    this.target = null;
  }
}
