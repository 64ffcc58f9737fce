/*
 * Binds the fragment's recycler_view and empty_view from the inflated view to its two fields,
 * failing fast if either is missing or has the wrong type. unbind nulls those fields and the
 * target.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicHistoryFragment_ViewBinding<T extends TopicHistoryFragment> implements Unbinder {
  protected T target;

  public TopicHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Because unbind clears the target, a second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
