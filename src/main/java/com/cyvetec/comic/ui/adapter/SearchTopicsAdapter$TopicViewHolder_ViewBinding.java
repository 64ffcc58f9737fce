/*
 * Connects a TopicViewHolder to the views of one topic row. The constructor takes the holder and
 * the inflated row, finds each view by its resource id and assigns it to the matching holder
 * field. Fields declared as ImageView, TextView or LinearLayout use the typed lookup, and plain
 * View fields use the untyped one. unbind releases the same fields and then clears target, so each
 * binding can be unbound only once.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class SearchTopicsAdapter$TopicViewHolder_ViewBinding<T extends SearchTopicsAdapter.TopicViewHolder> implements Unbinder {
  protected T target;

  /**
   * Both Utils lookups throw an exception naming the field if the id is absent from the row, and
   * the typed one also throws if the view has a different class. Every id listed here must
   * therefore exist in the row layout with a matching type.
   */
  public SearchTopicsAdapter$TopicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopicCover = Utils.findRequiredViewAsType(source, R.id.topic_cover, "field 'mTopicCover'", ImageView.class);
    target.mTopicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'mTopicName'", TextView.class);
    target.mTopicAuthor = Utils.findRequiredViewAsType(source, R.id.topic_author, "field 'mTopicAuthor'", TextView.class);
    target.mTopicAttention = Utils.findRequiredViewAsType(source, R.id.topic_attention, "field 'mTopicAttention'", ImageView.class);
    target.mTopicLikeCommentLayout = Utils.findRequiredViewAsType(source, R.id.topic_like_comment_layout, "field 'mTopicLikeCommentLayout'", LinearLayout.class);
    target.mTopicLikeCount = Utils.findRequiredViewAsType(source, R.id.topic_like_count, "field 'mTopicLikeCount'", TextView.class);
    target.mTopicCommentCount = Utils.findRequiredViewAsType(source, R.id.topic_comment_count, "field 'mTopicCommentCount'", TextView.class);
    target.mTopicCategory = Utils.findRequiredViewAsType(source, R.id.tv_topic_category, "field 'mTopicCategory'", TextView.class);
    target.mLayoutContinueRead = Utils.findRequiredView(source, R.id.layout_continue_read, "field 'mLayoutContinueRead'");
    target.mTvContinueRead = Utils.findRequiredViewAsType(source, R.id.tv_continue_read, "field 'mTvContinueRead'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mViewBottomExtraPadding = Utils.findRequiredView(source, R.id.view_bottom_extra_padding, "field 'mViewBottomExtraPadding'");
    target.mViewTopExtraPadding = Utils.findRequiredView(source, R.id.view_top_extra_padding, "field 'mViewTopExtraPadding'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field bound in the constructor is nulled here, so the holder keeps no view references
    // after unbinding.
    target.mTopicCover = null;
    target.mTopicName = null;
    target.mTopicAuthor = null;
    target.mTopicAttention = null;
    target.mTopicLikeCommentLayout = null;
    target.mTopicLikeCount = null;
    target.mTopicCommentCount = null;
    target.mTopicCategory = null;
    target.mLayoutContinueRead = null;
    target.mTvContinueRead = null;
    target.mDivider = null;
    target.mViewBottomExtraPadding = null;
    target.mViewTopExtraPadding = null;

    this.target = null;
  }
}
