/*
 * Adds ComicAttentionFragment's refresh layout, recycler list and divider line to the bindings of
 * its parent binding class, and clears all of them on unbind.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.R;

public class ComicAttentionFragment_ViewBinding<T extends ComicAttentionFragment> extends AbstractHeaderScrollFragment_ViewBinding<T> {
  public ComicAttentionFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", ObservableRecyclerView.class);
    // Returns a plain View with no type cast, because the divider is used only as a View.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
  }

  @Override public void unbind() {
    // The target is copied to a local first, so the fields below can still be cleared after
    // super.unbind runs.
    T target = this.target;
    super.unbind();

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLine = null;
  }
}
