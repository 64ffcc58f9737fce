/*
 * Binds views from a registration layout onto four fields of a RegisterActivity, then clears them
 * again through the Butter Knife Unbinder contract. The constructor looks up each view by id
 * inside the given source view and assigns it with its expected type. unbind nulls those fields
 * and then drops the activity reference, so it can succeed only once per binding.
 */
package com.cyvetec.comic.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T activity;

  public RegisterActivity_ViewBinding(T activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, using
    // the quoted field name in its message, so the layout must hold all four ids.
    activity.mTelEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_tel, "field 'mTelEditText'", EditText.class);
    activity.mErrorInfoView = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'mErrorInfoView'", TextView.class);
    activity.mGetVerifyBtn = Utils.findRequiredViewAsType(source, R.id.activity_register_get_verify, "field 'mGetVerifyBtn'", Button.class);
    activity.mTextUserAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mTextUserAgreement'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.activity;
    // A repeated unbind arrives here, because the first call nulled the reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTelEditText = null;
    target.mErrorInfoView = null;
    target.mGetVerifyBtn = null;
    target.mTextUserAgreement = null;

    this.activity = null;
  }
}
