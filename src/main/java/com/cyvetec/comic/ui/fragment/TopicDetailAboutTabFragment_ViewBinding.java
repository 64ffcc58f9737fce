/*
 * Looks up the required recycler_view in the inflated layout and assigns it to the fragment's
 * mRecyclerView. On unbind it clears that field and its own target, so a second unbind throws
 * IllegalStateException.
 */
package com.cyvetec.comic.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.R;

public class TopicDetailAboutTabFragment_ViewBinding<T extends TopicDetailAboutTabFragment> implements Unbinder {
  protected T target;

  public TopicDetailAboutTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ObservableRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
