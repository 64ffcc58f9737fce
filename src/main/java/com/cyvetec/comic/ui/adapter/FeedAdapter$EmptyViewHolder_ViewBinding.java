/*
 * Connects an EmptyViewHolder's two TextView fields to the views with ids empty_img and empty_text
 * under a root view, and clears them again. The constructor does the ButterKnife lookups, and
 * unbind() releases the holder.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class FeedAdapter$EmptyViewHolder_ViewBinding<T extends FeedAdapter.EmptyViewHolder> implements Unbinder {
  protected T target;

  public FeedAdapter$EmptyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'image'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind() land here and throw, so each binding can
    // be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.text = null;

    this.target = null;
  }
}
