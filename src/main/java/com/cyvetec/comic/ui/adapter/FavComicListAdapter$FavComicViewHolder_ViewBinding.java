package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

/**
 * Binds the favourite comic row views of listitem_fav_comic. Every view is required.
 */
public class FavComicListAdapter$FavComicViewHolder_ViewBinding<T extends FavComicListAdapter.FavComicViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing or the view has another type. The quoted text names
   * the field in that error.
   */
  public FavComicListAdapter$FavComicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.comic_cover, "field 'cover'", ImageView.class);
    target.comicTitle = Utils.findRequiredViewAsType(source, R.id.comic_title, "field 'comicTitle'", TextView.class);
    target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", TextView.class);
    target.updateTime = Utils.findRequiredViewAsType(source, R.id.comic_update, "field 'updateTime'", TextView.class);
  }

  /**
   * Clears the target first, so a second unbind throws instead of running twice.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.comicTitle = null;
    target.topicTitle = null;
    target.updateTime = null;
  }
}
