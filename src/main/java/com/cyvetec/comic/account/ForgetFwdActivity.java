package com.cyvetec.comic.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;


/**
 * 重置密码: sets a new password for the phone verified on the previous screen, then signs in
 * with it.
 */
public class ForgetFwdActivity extends AccountBaseActivity {

    @BindView(R.id.activity_forget_pwd_et)
    EditText mPwdEdt;
    @BindView(R.id.activity_forget_finish)
    Button mFinishBtn;
    @BindView(R.id.error_info)
    TextView mErrorInfoView;

    String phone;

    static void start(Context context, String phone) {
        Intent intent = new Intent(context, ForgetFwdActivity.class);
        intent.putExtra(RegisterActivity.INTENT_EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initViews() {
        phone = getIntent().getStringExtra(RegisterActivity.INTENT_EXTRA_PHONE);
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void resetPassword() {
        final String password = mPwdEdt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            return;
        }
        mErrorInfoView.setText("");
        mFinishBtn.setEnabled(false);
        KKMHApp.getRestClient().resetPwd(password, signInOnSuccess(phone, password, mErrorInfoView, mFinishBtn));
    }

}
