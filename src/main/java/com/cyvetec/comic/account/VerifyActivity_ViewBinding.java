/*
 * Copies four required views from a source view into a VerifyActivity's fields through Butter
 * Knife's Unbinder contract, and unbind sets those fields back to null so the activity stops
 * holding the views.
 */
package com.cyvetec.comic.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class VerifyActivity_ViewBinding<T extends VerifyActivity> implements Unbinder {
    protected T target;

    public VerifyActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing from the source
        // layout or the view has another type.
        target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.activity_verify_next, "field 'mNextBtn'", Button.class);
        target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.activity_verify_tel, "field 'mVerifyCode'", EditText.class);
        target.mResendBtn = Utils.findRequiredViewAsType(source, R.id.activity_verify_resend_btn, "field 'mResendBtn'", Button.class);
        target.mErrorInfoView = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'mErrorInfoView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNextBtn = null;
        target.mVerifyCode = null;
        target.mResendBtn = null;
        target.mErrorInfoView = null;

        this.target = null;
    }
}
