/*
 * Binds five views of a day-recommendation page to its fragment's fields and clears them again.
 * The constructor looks each view up by resource id in the given root view and casts it to the
 * field's type; a missing view makes the ButterKnife helper throw an error that names the field.
 * The target reference is kept so unbind() can null the same fields.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.R;

public class RecommendByDayFragment_ViewBinding<T extends RecommendByDayFragment> implements Unbinder {
  protected T target;

  public RecommendByDayFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecommendView'", ObservableRecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_fragment, "field 'mEmptyLayout'", FrameLayout.class);
    target.mUpdateView = Utils.findRequiredViewAsType(source, R.id.update_view, "field 'mUpdateView'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind() nulls target when it finishes, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecommendView = null;
    target.mEmptyLayout = null;
    target.mUpdateView = null;
    target.mEmptyView = null;

    // Dropping the reference lets the fragment be collected and marks this binding as already
    // cleared.
    this.target = null;
  }
}
