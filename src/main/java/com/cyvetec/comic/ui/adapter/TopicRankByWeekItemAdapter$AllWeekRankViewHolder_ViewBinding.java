/*
 * Connects the week-rank list's final "all ranks" row holder to its layout. The constructor looks
 * up the required view with id layout in source and stores it, typed as a RelativeLayout, in the
 * holder's layout field. unbind clears that field and the target, so a second call throws.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicRankByWeekItemAdapter$AllWeekRankViewHolder_ViewBinding<T extends TopicRankByWeekItemAdapter.AllWeekRankViewHolder> implements Unbinder {
  protected T target;

  public TopicRankByWeekItemAdapter$AllWeekRankViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeated calls fail fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;

    this.target = null;
  }
}
