/*
 * Wires the fragment's four view fields to views found by id in the inflated layout, failing if
 * any is missing or has the wrong type. unbind sets those fields back to null and drops the
 * fragment reference, so a second unbind throws.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.R;

public class AuthorFeedFragment_ViewBinding<T extends AuthorFeedFragment> implements Unbinder {
  protected T target;

  public AuthorFeedFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // the layout must contain all four ids.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ObservableRecyclerView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.recycler_empty, "field 'mEmptyTextView'", TextView.class);
    target.mEmptyImageView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. A repeat call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyTextView = null;
    target.mEmptyImageView = null;

    this.target = null;
  }
}
