/*
 * Connects a GuideScrollHolder's single ImageView to the recommend_guide_scroll view and clears it
 * again on unbind(). A second unbind() throws because the target has already been released.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class FeedAdapter$GuideScrollHolder_ViewBinding<T extends FeedAdapter.GuideScrollHolder> implements Unbinder {
  protected T target;

  public FeedAdapter$GuideScrollHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.guide = Utils.findRequiredViewAsType(source, R.id.recommend_guide_scroll, "field 'guide'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guide = null;

    this.target = null;
  }
}
