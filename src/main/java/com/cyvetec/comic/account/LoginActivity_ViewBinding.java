/*
 * Connects a login screen's views to fields on a LoginActivity. The constructor looks up thirteen
 * views in the given source view by resource id, casts each one to its expected widget type and
 * stores it on the target. Later, unbind clears every one of those fields and the target
 * reference. Calls must go constructor first, then one unbind, because a second unbind throws.
 */
package com.cyvetec.comic.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null means the bindings are already
   * cleared.
   */
  protected T target;

  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, and the quoted field
    // name appears in that error. Any such failure stops binding partway.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'mLayout'", RelativeLayout.class);
    target.mForgetPwd = Utils.findRequiredViewAsType(source, R.id.login_toolbar_forget_pwd, "field 'mForgetPwd'", TextView.class);
    target.mInputDescImage = Utils.findRequiredViewAsType(source, R.id.phone_pwd_desc_image, "field 'mInputDescImage'", ImageView.class);
    target.mPhoneImage = Utils.findRequiredViewAsType(source, R.id.phone_image, "field 'mPhoneImage'", ImageView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.activity_login_account, "field 'mAccount'", EditText.class);
    target.mPwdImage = Utils.findRequiredViewAsType(source, R.id.pwd_image, "field 'mPwdImage'", ImageView.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.activity_login_pwd, "field 'mPwd'", EditText.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    target.mErrorInfoView = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'mErrorInfoView'", TextView.class);
    target.mRegisterBtn = Utils.findRequiredViewAsType(source, R.id.register_account, "field 'mRegisterBtn'", TextView.class);
    target.mLoginQQButton = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'mLoginQQButton'", Button.class);
    target.mLoginWeChatButton = Utils.findRequiredViewAsType(source, R.id.login_wechat, "field 'mLoginWeChatButton'", Button.class);
    target.mLoginWeiboButton = Utils.findRequiredViewAsType(source, R.id.login_weibo, "field 'mLoginWeiboButton'", Button.class);
  }

  @Override
  public void unbind() {
    // Reads the field once so the null check and all the clears act on the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mLayout = null;
    target.mForgetPwd = null;
    target.mInputDescImage = null;
    target.mPhoneImage = null;
    target.mAccount = null;
    target.mPwdImage = null;
    target.mPwd = null;
    target.mLoginBtn = null;
    target.mErrorInfoView = null;
    target.mRegisterBtn = null;
    target.mLoginQQButton = null;
    target.mLoginWeChatButton = null;
    target.mLoginWeiboButton = null;

    // Dropping the reference last releases the activity and makes any later unbind fail the check
    // above.
    this.target = null;
  }
}
