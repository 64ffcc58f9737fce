/*
 * Binds six views of a password-setting layout, two edit fields, two images, an error text and a
 * finish button, onto fields of a SettingPwdActivity, and clears them on unbind. Each view is
 * looked up by id within the source view passed to the constructor and cast to its expected type.
 * unbind nulls every bound field, then releases the activity reference, which makes a second
 * unbind call throw.
 */
package com.cyvetec.comic.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class SettingPwdActivity_ViewBinding<T extends SettingPwdActivity> implements Unbinder {
  protected T activity;

  public SettingPwdActivity_ViewBinding(T activity, View source) {
    // The activity is stored before any lookup, so unbind can reach the same target whose fields
    // were set here.
    this.activity = activity;

    activity.mAccountEdt = Utils.findRequiredViewAsType(source, R.id.activity_setting_pwd_account, "field 'mAccountEdt'", EditText.class);
    activity.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.activity_setting_pwd_pwd, "field 'mPwdEdt'", EditText.class);
    activity.mNickNameImage = Utils.findRequiredViewAsType(source, R.id.nick_name_image, "field 'mNickNameImage'", ImageView.class);
    activity.mPwdImage = Utils.findRequiredViewAsType(source, R.id.pwd_image, "field 'mPwdImage'", ImageView.class);
    // error_info is also used by the registration layout, but lookups search only this source
    // view, so the shared id does not clash across screens.
    activity.mErrorInfoView = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'mErrorInfoView'", TextView.class);
    activity.mFinishBtn = Utils.findRequiredViewAsType(source, R.id.activity_setting_pwd_finish, "field 'mFinishBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountEdt = null;
    target.mPwdEdt = null;
    target.mNickNameImage = null;
    target.mPwdImage = null;
    target.mErrorInfoView = null;
    target.mFinishBtn = null;

    // Nulling the reference last lets the activity be collected once its views are released, and
    // it arms the check at the start of this method against repeat calls.
    this.activity = null;
  }
}
