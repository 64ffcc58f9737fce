/*
 * Binds four views found by resource id in the given source view to the target fragment's fields:
 * the pager, the emoji text input, the send label and the layout below the list. The constructor
 * fills the fields, and unbind() sets them back to null and drops the target, so unbind() can run
 * only once per binding.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class CommentTabListFragment_ViewBinding<T extends CommentTabListFragment> implements Unbinder {
  protected T target;

  public CommentTabListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view, and the quoted field name goes
    // into that error message.
    target.mCommentListViewPager = Utils.findRequiredViewAsType(source, R.id.comment_list_viewpager, "field 'mCommentListViewPager'", ViewPager.class);
    target.mCommentEdt = Utils.findRequiredViewAsType(source, R.id.comic_comment_list_edittext, "field 'mCommentEdt'", EmojiconEditText.class);
    target.mSendTv = Utils.findRequiredViewAsType(source, R.id.comic_comment_list_send, "field 'mSendTv'", TextView.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.comment_list_below_ly, "field 'mCommentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind(), so calling unbind() again throws
    // here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommentListViewPager = null;
    target.mCommentEdt = null;
    target.mSendTv = null;
    target.mCommentLayout = null;

    this.target = null;
  }
}
