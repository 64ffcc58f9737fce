/*
 * Binds the review editor's action bar, text input and remaining-count view by id into a
 * ReviewEditActivity, and unbind() sets them to null again. A binding can be unbound only once.
 */
package com.cyvetec.comic.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.ActionBar;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class ReviewEditActivity_ViewBinding<T extends ReviewEditActivity> implements Unbinder {
  protected T target;

  /**
   * Fails with an exception if any of the three ids is missing from the view or has a different
   * view type.
   */
  public ReviewEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBar'", ActionBar.class);
    target.mEditReview = Utils.findRequiredViewAsType(source, R.id.edit_review, "field 'mEditReview'", EmojiconEditText.class);
    target.mTvRemainCount = Utils.findRequiredViewAsType(source, R.id.tv_remain_text_count, "field 'mTvRemainCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionBar = null;
    target.mEditReview = null;
    target.mTvRemainCount = null;

    this.target = null;
  }
}
