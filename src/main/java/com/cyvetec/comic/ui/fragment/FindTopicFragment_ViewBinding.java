/*
 * Finds the fragment's refresh layout, recycler view and divider view by id after the base class
 * binds its own views, and sets those three fields back to null on unbind.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.R;

public class FindTopicFragment_ViewBinding<T extends FindTopicFragment> extends AbstractHeaderScrollFragment_ViewBinding<T> {
  public FindTopicFragment_ViewBinding(T target, View source) {
    super(target, source);

    // ButterKnife's findRequired helpers throw if the id is absent, and the typed form also throws
    // if the view has a different type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", ObservableRecyclerView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;

    // The base fields are released first, then this class's three fields are cleared on the target
    // read beforehand.
    super.unbind();

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLine = null;
  }
}
