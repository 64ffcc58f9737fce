/*
 * Connects the review row holder to its ten views by id when the holder is created, and nulls all
 * of them in unbind(). The target reference is dropped at the end of unbind(), so a second call
 * throws.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class TopicDetailAboutListAdapter$ReviewItemViewHolder_ViewBinding<T extends TopicDetailAboutListAdapter.ReviewItemViewHolder>
      implements Unbinder {
  protected T target;

  public TopicDetailAboutListAdapter$ReviewItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both the row container and the like area are plain Views; the holder uses them as click
    // targets.
    target.mLayout = Utils.findRequiredView(source, R.id.layout_item_topic_review, "field 'mLayout'");
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", ImageView.class);
    // The badge id is the same one the info row uses, resolved here inside the review row's own
    // layout.
    target.mImgVLayout = Utils.findRequiredViewAsType(source, R.id.user_v_layout, "field 'mImgVLayout'", ImageView.class);
    target.mLayoutLike = Utils.findRequiredView(source, R.id.layout_like, "field 'mLayoutLike'");
    target.mImgLikeStatus = Utils.findRequiredViewAsType(source, R.id.img_like_status, "field 'mImgLikeStatus'", ImageView.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvCreateAt = Utils.findRequiredViewAsType(source, R.id.tv_create_at, "field 'mTvCreateAt'", TextView.class);
    // The review body must be the emoji-capable text view type, so a layout with a plain TextView
    // here fails this lookup.
    target.mEtvReviewContent = Utils.findRequiredViewAsType(source, R.id.etv_topic_review_content, "field 'mEtvReviewContent'", EmojiconTextView.class);
    target.mTvNoMoreReviews = Utils.findRequiredViewAsType(source, R.id.tv_no_more_reviews, "field 'mTvNoMoreReviews'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayout = null;
    target.mImgUserAvatar = null;
    target.mImgVLayout = null;
    target.mLayoutLike = null;
    target.mImgLikeStatus = null;
    target.mTvLikeCount = null;
    target.mTvUserName = null;
    target.mTvCreateAt = null;
    target.mEtvReviewContent = null;
    target.mTvNoMoreReviews = null;

    this.target = null;
  }
}
