/*
 * Attaches the five view fields of a reading-history row holder by looking up each id in the row
 * view, and clears them again on unbind. The constructor stores the holder it filled, and unbind
 * empties those fields and drops the holder, so one binding can be cleared only once.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicHistoryAdapter$HistoryComicViewHolder_ViewBinding<T extends TopicHistoryAdapter.HistoryComicViewHolder> implements Unbinder {
  protected T target;

  public TopicHistoryAdapter$HistoryComicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookup fails, with the quoted field description, if the id is not in the row layout;
    // viewHistory stays a plain View, so no type check is made.
    target.viewHistory = Utils.findRequiredView(source, R.id.view_history, "field 'viewHistory'");
    target.title = Utils.findRequiredViewAsType(source, R.id.comic_title, "field 'title'", TextView.class);
    target.readHistory = Utils.findRequiredViewAsType(source, R.id.read_history, "field 'readHistory'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.comic_cover, "field 'cover'", ImageView.class);
    target.update = Utils.findRequiredViewAsType(source, R.id.comic_update, "field 'update'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewHistory = null;
    target.title = null;
    target.readHistory = null;
    target.cover = null;
    target.update = null;

    this.target = null;
  }
}
