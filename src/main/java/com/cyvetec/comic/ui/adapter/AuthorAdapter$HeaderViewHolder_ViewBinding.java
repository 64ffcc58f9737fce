/*
 * Finds the header view in the inflated header row and stores it on the holder; unbind nulls it
 * and the target, and a second unbind throws IllegalStateException.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class AuthorAdapter$HeaderViewHolder_ViewBinding<T extends AuthorAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public AuthorAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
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
