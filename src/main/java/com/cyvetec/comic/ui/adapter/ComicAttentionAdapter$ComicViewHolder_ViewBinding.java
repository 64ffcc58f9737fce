package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

/**
 * Binds the comic card views of listitem_comic_day_recom. Every view is required.
 */
public class ComicAttentionAdapter$ComicViewHolder_ViewBinding<T extends ComicAttentionAdapter.ComicViewHolder> implements Unbinder {
  protected T target;

  public ComicAttentionAdapter$ComicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted text names the field in that error.
    target.coverIV = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverIV'", ImageView.class);
    target.topicTitleTV = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitleTV'", TextView.class);
    // Kept as a plain View, so no type check is made.
    target.all = Utils.findRequiredView(source, R.id.comic_all, "field 'all'");
    target.comicTitleTV = Utils.findRequiredViewAsType(source, R.id.comic_title, "field 'comicTitleTV'", TextView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comic_detail_action_comment, "field 'commentLayout'", LinearLayout.class);
    target.comicCommentTV = Utils.findRequiredViewAsType(source, R.id.comic_comment_count, "field 'comicCommentTV'", TextView.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.comic_detail_action_like, "field 'likeLayout'", LinearLayout.class);
    target.comicLikesTV = Utils.findRequiredViewAsType(source, R.id.comic_likes_count, "field 'comicLikesTV'", TextView.class);
    target.comicLikeIcon = Utils.findRequiredViewAsType(source, R.id.comic_like_ic, "field 'comicLikeIcon'", ImageView.class);
  }

  /**
   * Clears the target first, so a second unbind throws instead of running twice, and the holder's
   * views are let go.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverIV = null;
    target.topicTitleTV = null;
    target.all = null;
    target.comicTitleTV = null;
    target.commentLayout = null;
    target.comicCommentTV = null;
    target.likeLayout = null;
    target.comicLikesTV = null;
    target.comicLikeIcon = null;
  }
}
