/*
 * Binds ComicInvalidDialog's two button fields: the constructor looks up each id in the source
 * view and checks it is a TextView. unbind clears both fields and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class ComicInvalidDialog_ViewBinding<T extends ComicInvalidDialog> implements Unbinder {
  protected T target;

  public ComicInvalidDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'mCancelBtn'", TextView.class);
    target.mAllowBtn = Utils.findRequiredViewAsType(source, R.id.btn_allow, "field 'mAllowBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCancelBtn = null;
    target.mAllowBtn = null;

    this.target = null;
  }
}
