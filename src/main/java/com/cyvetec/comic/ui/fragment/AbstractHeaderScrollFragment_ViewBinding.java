/*
 * Binds the required intercept_container view into the fragment's mInterceptionLayout on
 * construction. unbind clears that field and the target, so a second unbind throws.
 */
package com.cyvetec.comic.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.cyvetec.comic.R;

public class AbstractHeaderScrollFragment_ViewBinding<T extends AbstractHeaderScrollFragment> implements Unbinder {
  protected T target;

  public AbstractHeaderScrollFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a
    // TouchInterceptionFrameLayout.
    target.mInterceptionLayout = Utils.findRequiredViewAsType(source, R.id.intercept_container, "field 'mInterceptionLayout'", TouchInterceptionFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInterceptionLayout = null;

    this.target = null;
  }
}
