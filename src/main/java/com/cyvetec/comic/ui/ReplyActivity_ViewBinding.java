/*
 * Copies the four views that ReplyActivity needs from a layout into its bound fields, and clears
 * them again. The constructor looks up each id in source and fails, naming the field, when a
 * required view is missing or has the wrong type.
 */
package com.cyvetec.comic.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class ReplyActivity_ViewBinding<T extends ReplyActivity> implements Unbinder {
  protected T target;

  public ReplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.belowLayout = Utils.findRequiredViewAsType(source, R.id.reply_dialog_below_ly, "field 'belowLayout'", LinearLayout.class);
    target.replyEditText = Utils.findRequiredViewAsType(source, R.id.reply_dialog_edittext, "field 'replyEditText'", EmojiconEditText.class);
    target.mSendText = Utils.findRequiredViewAsType(source, R.id.reply_dialog_send, "field 'mSendText'", TextView.class);
    target.mParentLayout = Utils.findRequiredView(source, R.id.parent_layout, "field 'mParentLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The binding can be cleared only once; a second unbind throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.belowLayout = null;
    target.replyEditText = null;
    target.mSendText = null;
    target.mParentLayout = null;

    this.target = null;
  }
}
