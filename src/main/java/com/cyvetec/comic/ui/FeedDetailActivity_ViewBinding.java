package com.cyvetec.comic.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.ActionBar;
import io.github.rockerhieu.emojicon.EmojiconEditText;

/**
 * Binds the feed detail views: the action bar, the comment list and the bottom comment bar.
 */
public class FeedDetailActivity_ViewBinding<T extends FeedDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Every view is required. A missing id, or a view of another type, throws here, and the message
   * names the field.
   */
  public FeedDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBar'", ActionBar.class);
    target.mBelowLayout = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'mBelowLayout'", RelativeLayout.class);
    target.mCommentMoreLayout = Utils.findRequiredViewAsType(source, R.id.comment_count_layout, "field 'mCommentMoreLayout'", RelativeLayout.class);
    target.mCommentCountView = Utils.findRequiredViewAsType(source, R.id.feed_comment_count, "field 'mCommentCountView'", TextView.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEdit'", EmojiconEditText.class);
    target.mCommentEditLayout = Utils.findRequiredViewAsType(source, R.id.comment_edit_layout, "field 'mCommentEditLayout'", RelativeLayout.class);
    target.mSendLayout = Utils.findRequiredViewAsType(source, R.id.comment_send_layout, "field 'mSendLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", ObservableRecyclerView.class);
    // mDividerLine and mCommentBg are bound as plain Views, so no type check applies to them.
    target.mDividerLine = Utils.findRequiredView(source, R.id.toolbar_divider, "field 'mDividerLine'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.mCommentBg = Utils.findRequiredView(source, R.id.bg_comment, "field 'mCommentBg'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works once; a second call throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field so the activity holds no view after unbind.
    target.mActionBar = null;
    target.mBelowLayout = null;
    target.mCommentMoreLayout = null;
    target.mCommentCountView = null;
    target.mCommentEdit = null;
    target.mCommentEditLayout = null;
    target.mSendLayout = null;
    target.mRecyclerView = null;
    target.mDividerLine = null;
    target.mainLayout = null;
    target.mCommentBg = null;

    // A null target marks the bindings as cleared, for the check above.
    this.target = null;
  }
}
