/*
 * Binds the four views of a favourite-author row into a FavUserViewHolder and releases them again.
 * The constructor looks up each view by id in the row and stores it in the holder's field, and
 * unbind() sets those fields and the held target to null.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class FavAuthorListAdapter$FavUserViewHolder_ViewBinding<T extends FavAuthorListAdapter.FavUserViewHolder> implements Unbinder {
  protected T target;

  public FavAuthorListAdapter$FavUserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.authorAvatar = Utils.findRequiredViewAsType(source, R.id.detail_comic_avatar, "field 'authorAvatar'", ImageView.class);
    target.vLayout = Utils.findRequiredViewAsType(source, R.id.user_v_layout, "field 'vLayout'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.uInfoView = Utils.findRequiredViewAsType(source, R.id.author_topic_name, "field 'uInfoView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authorAvatar = null;
    target.vLayout = null;
    target.authorName = null;
    target.uInfoView = null;

    this.target = null;
  }
}
