/*
 * Connects AuthorInfoFragment's list, empty-text and empty-image fields to views in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.cyvetec.comic.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.R;

public class AuthorInfoFragment_ViewBinding<T extends AuthorInfoFragment> implements Unbinder {
  protected T target;

  public AuthorInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup fails with an exception if the id is missing from the layout or the view
    // has a different type, naming the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ObservableRecyclerView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.recycler_empty, "field 'mEmptyTextView'", TextView.class);
    target.mEmptyImageView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyImageView'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.mEmptyTextView = null;
    target.mEmptyImageView = null;

    this.target = null;
  }
}
