package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

/**
 * Binds the favourite topic row views of listitem_fav_topic. Every view is required.
 */
public class FavTopicListAdapter$FavTopicViewHolder_ViewBinding<T extends FavTopicListAdapter.FavTopicViewHolder> implements Unbinder {
  /**
   * Set until unbind; null means the views are already released.
   */
  protected T target;

  public FavTopicListAdapter$FavTopicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the layout lacks the id or the view has
    // another type.
    target.cover = Utils.findRequiredViewAsType(source, R.id.topic_cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.topic_author, "field 'author'", TextView.class);
    target.latestComic = Utils.findRequiredViewAsType(source, R.id.topic_new_comic_title, "field 'latestComic'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its views.
    target.cover = null;
    target.title = null;
    target.author = null;
    target.latestComic = null;
  }
}
