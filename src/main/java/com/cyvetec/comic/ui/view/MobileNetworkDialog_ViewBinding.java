/*
 * Fills the two button fields of MobileNetworkDialog from a view tree and clears them again on
 * unbind.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class MobileNetworkDialog_ViewBinding<T extends MobileNetworkDialog> implements Unbinder {
  protected T target;

  public MobileNetworkDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView, naming
    // the field in its message.
    target.mEnterComic = Utils.findRequiredViewAsType(source, R.id.btn_enter_comic, "field 'mEnterComic'", TextView.class);
    target.mRefuseComic = Utils.findRequiredViewAsType(source, R.id.btn_refuse_comic, "field 'mRefuseComic'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEnterComic = null;
    target.mRefuseComic = null;

    this.target = null;
  }
}
