/*
 * Connects a GuideScrollHolder to its layout: the constructor finds the ImageView with id
 * recommend_guide_scroll and stores it in recommendGuideIMG, and unbind clears that field and the
 * target, throwing if called twice.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class RecommendComicByDayAdapter$GuideScrollHolder_ViewBinding<T extends RecommendComicByDayAdapter.GuideScrollHolder> implements Unbinder {
  protected T target;

  public RecommendComicByDayAdapter$GuideScrollHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.recommendGuideIMG = Utils.findRequiredViewAsType(source, R.id.recommend_guide_scroll, "field 'recommendGuideIMG'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recommendGuideIMG = null;

    this.target = null;
  }
}
