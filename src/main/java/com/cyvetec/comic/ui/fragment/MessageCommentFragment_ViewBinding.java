/*
 * Attaches the five views of a MessageCommentFragment layout to its fields and releases them
 * again. The constructor looks up each id under the root view; a missing id, or a view of a
 * different class, throws. unbind nulls the same fields and the target, and a second call throws.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class MessageCommentFragment_ViewBinding<T extends MessageCommentFragment> implements Unbinder {
  protected T target;

  public MessageCommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The typed lookups fail if, for example, the element with id empty_view is not an ImageView.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mNotLoginLayout = Utils.findRequiredViewAsType(source, R.id.not_login_layout, "field 'mNotLoginLayout'", RelativeLayout.class);
    target.mLoadFailLayout = Utils.findRequiredViewAsType(source, R.id.load_fail_layout, "field 'mLoadFailLayout'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNotLoginLayout = null;
    target.mLoadFailLayout = null;
    // After unbind these fields are null, so fragment callbacks that arrive later must not touch
    // them.
    target.mEmptyView = null;

    this.target = null;
  }
}
