/*
 * Assigns CustomAlertDialog's layout, message and two button fields from the source view by id,
 * each checked against its expected type. unbind sets those four fields and the stored target to
 * null. Calling it again finds the target null and throws IllegalStateException.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class CustomAlertDialog_ViewBinding<T extends CustomAlertDialog> implements Unbinder {
  protected T target;

  public CustomAlertDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mLayoutDialog = Utils.findRequiredViewAsType(source, R.id.layout_dialog, "field 'mLayoutDialog'", RelativeLayout.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the fields can be cleared before the target reference is dropped.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutDialog = null;
    target.mTvText = null;
    target.mBtnOk = null;
    target.mBtnCancel = null;

    this.target = null;
  }
}
