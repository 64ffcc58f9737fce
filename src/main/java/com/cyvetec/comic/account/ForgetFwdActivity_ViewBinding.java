/*
 * Finds the password field, finish button and error text in the forgot-password layout and stores
 * them in the activity's fields. A missing view or wrong type makes the constructor fail. unbind
 * clears all three fields and the target reference, so later view access sees null and unbinding
 * twice throws.
 */
package com.cyvetec.comic.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class ForgetFwdActivity_ViewBinding<T extends ForgetFwdActivity> implements Unbinder {
  protected T target;

  public ForgetFwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.activity_forget_pwd_et, "", EditText.class);
    target.mFinishBtn = Utils.findRequiredViewAsType(source, R.id.activity_forget_finish, "field 'mFinishBtn'", Button.class);
    target.mErrorInfoView = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'mErrorInfoView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A cleared target shows the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPwdEdt = null;
    target.mFinishBtn = null;
    target.mErrorInfoView = null;

    this.target = null;
  }
}
