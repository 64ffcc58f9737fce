/*
 * Fills the fragment's three view fields from the inflated layout and clears them again. The
 * constructor looks up each view by id and type, and unbind nulls them.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.MultiSwipeRefreshLayout;

public class FavAuthorListFragment_ViewBinding<T extends FavAuthorListFragment> implements Unbinder {
  protected T target;

  public FavAuthorListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field, the text used in the error raised when a required view is
    // missing or of the wrong type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", MultiSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
