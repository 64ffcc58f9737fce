/*
 * Wires the views of one feed row's layout into the fields of a FeedViewHolder and later releases
 * them. The constructor looks up each view by its resource id in the row's root view and assigns
 * it to the matching holder field, casting where the field has a specific type. unbind then clears
 * the same eighteen fields and drops the holder reference. The two calls pair up: a binding is
 * built once per holder and can be unbound only once.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.library.ui.view.ninegrid.NineGridView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class AuthorFeedListAdapter$FeedViewHolder_ViewBinding<T extends AuthorFeedListAdapter.FeedViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws with a message naming the quoted field when the id is absent from source,
   * and the typed lookups also throw when the view is not of the given class, so a layout missing
   * any of these eighteen ids cannot produce a holder.
   */
  public AuthorFeedListAdapter$FeedViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.mLayout = Utils.findRequiredView(source, R.id.feed_item_layout, "field 'mLayout'");
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.feed_user_avatar, "field 'mAvatar'", ImageView.class);
    target.mV = Utils.findRequiredView(source, R.id.user_v_view, "field 'mV'");
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.feed_user_nickname, "field 'mNickname'", TextView.class);
    target.mCreate = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'mCreate'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.feed_content, "field 'mContent'", EmojiconTextView.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.feed_nine_grid, "field 'mNineGridView'", NineGridView.class);
    target.mLikeLayout = Utils.findRequiredView(source, R.id.feed_action_like, "field 'mLikeLayout'");
    target.mLikeIconView = Utils.findRequiredViewAsType(source, R.id.feed_like_ic, "field 'mLikeIconView'", ImageView.class);
    target.mLikeCountView = Utils.findRequiredViewAsType(source, R.id.feed_likes_count, "field 'mLikeCountView'", TextView.class);
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.feed_comment, "field 'mCommentView'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'more'", ImageView.class);
    target.delete = Utils.findRequiredView(source, R.id.feed_delete, "field 'delete'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.relatedLayout = Utils.findRequiredView(source, R.id.related_layout, "field 'relatedLayout'");
    target.relatedTopicView = Utils.findRequiredViewAsType(source, R.id.related_topic_link, "field 'relatedTopicView'", TextView.class);
    target.relatedGameView = Utils.findRequiredViewAsType(source, R.id.related_game_link, "field 'relatedGameView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLine = null;
    target.mLayout = null;
    target.mAvatar = null;
    target.mV = null;
    target.mNickname = null;
    target.mCreate = null;
    target.mContent = null;
    target.mNineGridView = null;
    target.mLikeLayout = null;
    target.mLikeIconView = null;
    target.mLikeCountView = null;
    target.mCommentView = null;
    target.more = null;
    target.delete = null;
    target.bottomLine = null;
    target.relatedLayout = null;
    target.relatedTopicView = null;
    target.relatedGameView = null;

    // Clearing this reference is what makes the guard above trip on a repeated call.
    this.target = null;
  }
}
