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
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.ui.WebViewActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机号注册 (and the first step of resetting a forgotten password): asks the server to send a
 * verification code to the phone, then goes on to VerifyActivity.
 */
public class RegisterActivity extends AccountBaseActivity implements View.OnClickListener {

    static final String INTENT_EXTRA_REASON = "reason";
    static final String INTENT_EXTRA_PHONE = "phone";
    /** The send_code reasons: a new account, or a new password for an existing one. */
    static final String REASON_REGISTER = "register";
    static final String REASON_RESET_PASSWORD = "reset_password";

    @BindView(R.id.activity_register_tel)
    EditText mTelEditText;
    @BindView(R.id.error_info)
    TextView mErrorInfoView;
    @BindView(R.id.activity_register_get_verify)
    Button mGetVerifyBtn;
    @BindView(R.id.user_agreement)
    TextView mTextUserAgreement;

    String reason;

    static void start(Context context, String reason) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(INTENT_EXTRA_REASON, reason);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        reason = getIntent().getStringExtra(INTENT_EXTRA_REASON);
        if (TextUtils.isEmpty(reason)) {
            reason = REASON_REGISTER;
        }
        // The user agreement only concerns new accounts.
        mTextUserAgreement.setVisibility(REASON_REGISTER.equals(reason) ? View.VISIBLE : View.GONE);
        mTextUserAgreement.setOnClickListener(this);
        mGetVerifyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_get_verify:
                sendCode();
                break;
            case R.id.user_agreement:
                WebViewActivity.start(this, WebViewActivity.PAGE_USER_AGREEMENT, true);
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        final String phone = mTelEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        mErrorInfoView.setText("");
        mGetVerifyBtn.setEnabled(false);
        KKMHApp.getRestClient().sendCode(phone, reason, new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (isFinishing()) {
                    return;
                }
                mGetVerifyBtn.setEnabled(true);
                if (handleRetrofitError(mErrorInfoView, response)) {
                    return;
                }
                VerifyActivity.start(RegisterActivity.this, phone, reason);
                finish();
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                mGetVerifyBtn.setEnabled(true);
                handlerError(mErrorInfoView);
            }
        });
    }
}
