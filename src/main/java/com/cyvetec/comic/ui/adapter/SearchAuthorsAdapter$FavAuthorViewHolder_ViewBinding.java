/*
 * Attaches a FavAuthorViewHolder to its row. The constructor finds six views by id in the source
 * view: the row container as a RelativeLayout, the avatar, badge and follow button as ImageView,
 * and the two text lines as TextView. unbind nulls them all and drops the target.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class SearchAuthorsAdapter$FavAuthorViewHolder_ViewBinding<T extends SearchAuthorsAdapter.FavAuthorViewHolder> implements Unbinder {
  protected T target;

  public SearchAuthorsAdapter$FavAuthorViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail while the holder is built, so
    // listitem_fav_author must keep these ids and view types.
    target.favItemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'favItemView'", RelativeLayout.class);
    target.authorAvatar = Utils.findRequiredViewAsType(source, R.id.detail_comic_avatar, "field 'authorAvatar'", ImageView.class);
    target.vLayout = Utils.findRequiredViewAsType(source, R.id.user_v_layout, "field 'vLayout'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.uInfoView = Utils.findRequiredViewAsType(source, R.id.author_topic_name, "field 'uInfoView'", TextView.class);
    target.favAuthorBtn = Utils.findRequiredViewAsType(source, R.id.btn_fav, "field 'favAuthorBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.favItemView = null;
    target.authorAvatar = null;
    target.vLayout = null;
    target.authorName = null;
    target.uInfoView = null;
    target.favAuthorBtn = null;

    this.target = null;
  }
}
