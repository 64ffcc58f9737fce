/*
 * Binds and releases the one view of a ComicHeaderViewHolder: the constructor finds the view with
 * id recommend_guide_scroll in the item layout and stores it in headerBG, and unbind clears it and
 * the target.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class RecommendComicByDayAdapter$ComicHeaderViewHolder_ViewBinding<T extends RecommendComicByDayAdapter.ComicHeaderViewHolder> implements Unbinder {
  protected T target;

  public RecommendComicByDayAdapter$ComicHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headerBG = Utils.findRequiredView(source, R.id.recommend_guide_scroll, "field 'headerBG'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerBG = null;

    this.target = null;
  }
}
