package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

/**
 * Binds the button of the empty attention row.
 */
public class ComicAttentionAdapter$EmptyViewHolder_ViewBinding<T extends ComicAttentionAdapter.EmptyViewHolder> implements Unbinder {
  protected T target;

  /**
   * Throws if attention_find_btn is missing or is not a TextView.
   */
  public ComicAttentionAdapter$EmptyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.findButton = Utils.findRequiredViewAsType(source, R.id.attention_find_btn, "field 'findButton'", TextView.class);
  }

  /**
   * May run only once; a second call throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findButton = null;
  }
}
