/*
 * Butter Knife binding for a topic row: the constructor looks up ten views by id in the inflated
 * row, checks each against the expected class and stores it in the holder's field. unbind nulls
 * those same fields and drops the target, so the holder has to be bound before unbind runs.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicCategoryListAdapter$TopicHorizontalViewHolder_ViewBinding<T extends TopicCategoryListAdapter.TopicHorizontalViewHolder> implements Unbinder {
  protected T target;

  public TopicCategoryListAdapter$TopicHorizontalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the quoted field when the id is absent from
    // the row or the view is not of the stated class.
    target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.topic_cover, "field 'mImageIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'mTitle'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.topic_author, "field 'mDetail'", TextView.class);
    target.mTopicLikeCommentLayout = Utils.findRequiredViewAsType(source, R.id.topic_like_comment_layout, "field 'mTopicLikeCommentLayout'", LinearLayout.class);
    target.mTopicLikeCount = Utils.findRequiredViewAsType(source, R.id.topic_like_count, "field 'mTopicLikeCount'", TextView.class);
    target.mTopicCommentCount = Utils.findRequiredViewAsType(source, R.id.topic_comment_count, "field 'mTopicCommentCount'", TextView.class);
    // The three LinearLayouts are the stat panels whose visibility the adapter switches by order
    // type.
    target.mHotTopicOrderLayout = Utils.findRequiredViewAsType(source, R.id.topic_like_comment_hot_layout, "field 'mHotTopicOrderLayout'", LinearLayout.class);
    target.mHotCount = Utils.findRequiredViewAsType(source, R.id.topic_hot_count, "field 'mHotCount'", TextView.class);
    target.mNewTopicOrderLayout = Utils.findRequiredViewAsType(source, R.id.topic_like_comment_new_layout, "field 'mNewTopicOrderLayout'", LinearLayout.class);
    target.mNewComicTitle = Utils.findRequiredViewAsType(source, R.id.topic_new_comic_title, "field 'mNewComicTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageIcon = null;
    target.mTitle = null;
    target.mDetail = null;
    target.mTopicLikeCommentLayout = null;
    target.mTopicLikeCount = null;
    target.mTopicCommentCount = null;
    target.mHotTopicOrderLayout = null;
    target.mHotCount = null;
    target.mNewTopicOrderLayout = null;
    target.mNewComicTitle = null;

    // Dropping the target makes any later unbind throw instead of clearing twice.
    this.target = null;
  }
}
