/*
 * Connects the review header holder to its contribute button and empty-state text by id when the
 * holder is created, and nulls both fields in unbind(), which may run only once.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicDetailAboutListAdapter$ReviewHeaderViewHolder_ViewBinding<T extends TopicDetailAboutListAdapter.ReviewHeaderViewHolder>
      implements Unbinder {
  protected T target;

  public TopicDetailAboutListAdapter$ReviewHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mBtnReviewContribute = Utils.findRequiredViewAsType(source, R.id.btn_review_contribute, "field 'mBtnReviewContribute'", TextView.class);
    target.mLayoutReviewEmpty = Utils.findRequiredViewAsType(source, R.id.layout_review_empty, "field 'mLayoutReviewEmpty'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnReviewContribute = null;
    target.mLayoutReviewEmpty = null;

    this.target = null;
  }
}
