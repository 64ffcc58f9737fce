/*
 * Binds a HeaderViewHolder's headerView field to the view with id header_view in the header
 * layout, failing when that id is absent; unbind nulls the field and throws on a repeated call.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class AuthorFeedListAdapter$HeaderViewHolder_ViewBinding<T extends AuthorFeedListAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public AuthorFeedListAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredView(source, R.id.header_view, "field 'headerView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerView = null;

    this.target = null;
  }
}
