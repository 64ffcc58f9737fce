/*
 * Binds the single guide image of a GuideScrollHolder to the view with id recommend_guide_scroll,
 * failing if that view is missing or is not an ImageView; unbind clears it and throws if called a
 * second time.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class AuthorFeedListAdapter$GuideScrollHolder_ViewBinding<T extends AuthorFeedListAdapter.GuideScrollHolder> implements Unbinder {
  protected T target;

  public AuthorFeedListAdapter$GuideScrollHolder_ViewBinding(T target, View source) {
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
