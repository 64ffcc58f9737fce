/*
 * Ties three views of the edit-profile layout, the avatar image, name field and error text, to the
 * activity's fields by id. A view that is missing or has the wrong type makes construction fail.
 * unbind nulls those fields and drops the target, so a second call throws.
 */
package com.cyvetec.comic.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> implements Unbinder {
  protected T target;

  public EditProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.edit_profile_avatar, "field 'mAvatarImg'", ImageView.class);
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.edit_profile_name, "field 'mProfileName'", EditText.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'mErrorView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarImg = null;
    target.mProfileName = null;
    target.mErrorView = null;

    this.target = null;
  }
}
