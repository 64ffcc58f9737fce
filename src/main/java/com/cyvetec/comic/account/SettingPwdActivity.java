package com.cyvetec.comic.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.util.AccountUtil;


/**
 * 设置昵称和密码: the last step of registering with a verified phone. The new account is then
 * signed in with the same phone and password.
 */
public class SettingPwdActivity extends AccountBaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_setting_pwd_account)
    EditText mAccountEdt;
    @BindView(R.id.activity_setting_pwd_pwd)
    EditText mPwdEdt;
    @BindView(R.id.nick_name_image)
    ImageView mNickNameImage;
    @BindView(R.id.pwd_image)
    ImageView mPwdImage;
    @BindView(R.id.error_info)
    TextView mErrorInfoView;
    @BindView(R.id.activity_setting_pwd_finish)
    Button mFinishBtn;

    String phone;

    static void start(Context context, String phone) {
        Intent intent = new Intent(context, SettingPwdActivity.class);
        intent.putExtra(RegisterActivity.INTENT_EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_pwd;
    }

    @Override
    protected void initViews() {
        phone = getIntent().getStringExtra(RegisterActivity.INTENT_EXTRA_PHONE);
        mFinishBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_setting_pwd_finish) {
            signUp();
        }
    }

    private void signUp() {
        final String nickname = mAccountEdt.getText().toString().trim();
        final String password = mPwdEdt.getText().toString();
        if (!AccountUtil.validateNickName(nickname, mErrorInfoView) || TextUtils.isEmpty(password)) {
            return;
        }
        mErrorInfoView.setText("");
        mFinishBtn.setEnabled(false);
        KKMHApp.getRestClient().phoneSignup(nickname, password, "", signInOnSuccess(phone, password, mErrorInfoView, mFinishBtn));
    }

}
