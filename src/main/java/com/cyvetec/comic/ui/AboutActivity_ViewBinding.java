/*
 * Puts the about screen's version text view into AboutActivity when constructed and clears it on
 * unbind. Unbind may run once only: a second call finds the target already null and throws
 * IllegalStateException.
 */
package com.cyvetec.comic.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.versionTV = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'versionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionTV = null;

    this.target = null;
  }
}
