/*
 * Puts the back layout, the subscribe layout and the subscribe button of AuthorActivity in place
 * from the given root view. Each lookup throws if its id is missing or the view has another type.
 * unbind nulls the three fields, and a second unbind throws IllegalStateException.
 */
package com.cyvetec.comic.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class AuthorActivity_ViewBinding<T extends AuthorActivity> implements Unbinder {
  protected T target;

  public AuthorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAuthorBackLayout = Utils.findRequiredViewAsType(source, R.id.activity_author_back_layout, "field 'mAuthorBackLayout'", FrameLayout.class);
    target.mSubscribeLayout = Utils.findRequiredView(source, R.id.subscribe_layout, "field 'mSubscribeLayout'");
    target.mSubscribeButton = Utils.findRequiredViewAsType(source, R.id.subscribe_button, "field 'mSubscribeButton'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAuthorBackLayout = null;
    target.mSubscribeLayout = null;
    target.mSubscribeButton = null;

    this.target = null;
  }
}
