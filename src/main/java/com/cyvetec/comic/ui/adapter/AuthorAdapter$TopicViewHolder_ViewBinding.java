/*
 * Looks up the cover image, title and description views of a topic row and assigns them to the
 * holder, whose fields AuthorAdapter fills when it binds a topic. Unbind nulls all three and the
 * target, and a repeated unbind throws IllegalStateException.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class AuthorAdapter$TopicViewHolder_ViewBinding<T extends AuthorAdapter.TopicViewHolder> implements Unbinder {
  protected T target;

  public AuthorAdapter$TopicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class fails here, when the holder is created.
    target.cover = Utils.findRequiredViewAsType(source, R.id.topic_cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.topic_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.title = null;
    target.description = null;

    this.target = null;
  }
}
