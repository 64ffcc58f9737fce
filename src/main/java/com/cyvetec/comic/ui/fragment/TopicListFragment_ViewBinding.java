/*
 * Binds the fragment's recycler view from the given source view and clears that field on unbind,
 * keeping the target only between construction and unbind.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicListFragment_ViewBinding<T extends TopicListFragment> implements Unbinder {
  protected T target;

  public TopicListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the source view lacks this id or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
