package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * Binds the comment row views of listitem_comment. Every view is required.
 */
public class CommentListAdapter$CommentViewHolder_ViewBinding<T extends CommentListAdapter.CommentViewHolder> implements Unbinder {
  protected T target;

  public CommentListAdapter$CommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.userIconIV = Utils.findRequiredViewAsType(source, R.id.comment_user_icon, "field 'userIconIV'", ImageView.class);
    target.vLayout = Utils.findRequiredViewAsType(source, R.id.user_v_layout, "field 'vLayout'", ImageView.class);
    target.userNameTV = Utils.findRequiredViewAsType(source, R.id.comment_user_name, "field 'userNameTV'", TextView.class);
    // The layout must use an EmojiconTextView here, or binding throws.
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'contentTV'", EmojiconTextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'timeTV'", TextView.class);
    target.likeCountTV = Utils.findRequiredViewAsType(source, R.id.comment_like_count, "field 'likeCountTV'", TextView.class);
    target.likeBtn = Utils.findRequiredViewAsType(source, R.id.comment_like_btn, "field 'likeBtn'", ImageView.class);
    target.replyBtn = Utils.findRequiredViewAsType(source, R.id.reply, "field 'replyBtn'", TextView.class);
    target.reporton = Utils.findRequiredViewAsType(source, R.id.reporton, "field 'reporton'", TextView.class);
  }

  /**
   * Clears the target first, so a second unbind throws instead of running twice.
   */
  @Override
  public void unbind() {
    // Reading the target into a local lets the field be cleared before the views are nulled.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIconIV = null;
    target.vLayout = null;
    target.userNameTV = null;
    target.contentTV = null;
    target.timeTV = null;
    target.likeCountTV = null;
    target.likeBtn = null;
    target.replyBtn = null;
    target.reporton = null;
  }
}
