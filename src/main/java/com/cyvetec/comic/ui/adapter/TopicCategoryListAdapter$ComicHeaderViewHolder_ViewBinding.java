/*
 * Butter Knife binding for the list header holder: the constructor stores the view with id
 * recommend_guide_scroll as headerBG and fails if it is absent, and unbind nulls that field and
 * then the target.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicCategoryListAdapter$ComicHeaderViewHolder_ViewBinding<T extends TopicCategoryListAdapter.ComicHeaderViewHolder> implements Unbinder {
  protected T target;

  public TopicCategoryListAdapter$ComicHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headerBG = Utils.findRequiredView(source, R.id.recommend_guide_scroll, "field 'headerBG'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reached on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerBG = null;

    this.target = null;
  }
}
