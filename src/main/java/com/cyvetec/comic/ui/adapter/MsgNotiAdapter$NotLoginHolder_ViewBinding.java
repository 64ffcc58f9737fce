/*
 * Wires the holder shown to logged-out users to its layout: the constructor finds the container
 * and the login button by id in the inflated row and stores them on the target, and unbind nulls
 * both and the target, so a second unbind throws.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class MsgNotiAdapter$NotLoginHolder_ViewBinding<T extends MsgNotiAdapter.NotLoginHolder> implements Unbinder {
  protected T target;

  public MsgNotiAdapter$NotLoginHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'mLoginLayout'", RelativeLayout.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.account_login_btn, "field 'mLoginBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoginLayout = null;
    target.mLoginBtn = null;

    this.target = null;
  }
}
