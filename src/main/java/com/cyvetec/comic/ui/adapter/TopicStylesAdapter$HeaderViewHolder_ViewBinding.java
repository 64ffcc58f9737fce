/*
 * Connects the styles list's header holder to its view. The constructor finds the required view
 * with id header_view in source and stores it untyped in header. unbind nulls it and the target,
 * so it can run only once.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicStylesAdapter$HeaderViewHolder_ViewBinding<T extends TopicStylesAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public TopicStylesAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.header = Utils.findRequiredView(source, R.id.header_view, "field 'header'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;

    this.target = null;
  }
}
