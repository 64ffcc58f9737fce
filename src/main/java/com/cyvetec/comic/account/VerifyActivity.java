package com.cyvetec.comic.account;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 输入验证码: checks the code sent to the phone, then goes on to set a nickname and password
 * (register) or a new password (reset). The code can be sent again after a 60 s countdown.
 */
public class VerifyActivity extends AccountBaseActivity implements View.OnClickListener {

    private static final long RESEND_INTERVAL = 60 * 1000L;

    @BindView(R.id.activity_verify_next)
    Button mNextBtn;
    @BindView(R.id.activity_verify_tel)
    EditText mVerifyCode;
    @BindView(R.id.activity_verify_resend_btn)
    Button mResendBtn;
    @BindView(R.id.error_info)
    TextView mErrorInfoView;

    String phone;
    String reason;
    CountDownTimer resendTimer;
    CharSequence resendText;

    static void start(Context context, String phone, String reason) {
        Intent intent = new Intent(context, VerifyActivity.class);
        intent.putExtra(RegisterActivity.INTENT_EXTRA_PHONE, phone);
        intent.putExtra(RegisterActivity.INTENT_EXTRA_REASON, reason);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void initViews() {
        phone = getIntent().getStringExtra(RegisterActivity.INTENT_EXTRA_PHONE);
        reason = getIntent().getStringExtra(RegisterActivity.INTENT_EXTRA_REASON);
        mNextBtn.setOnClickListener(this);
        mResendBtn.setOnClickListener(this);
        // The code was just sent by the previous screen.
        startResendCountDown();
    }

    @Override
    protected void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    private void startResendCountDown() {
        if (resendText == null) {
            resendText = mResendBtn.getText();
        }
        mResendBtn.setEnabled(false);
        resendTimer = new CountDownTimer(RESEND_INTERVAL, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mResendBtn.setText(String.valueOf(millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                mResendBtn.setText(resendText);
                mResendBtn.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_verify_next:
                verify();
                break;
            case R.id.activity_verify_resend_btn:
                resend();
                break;
            default:
                break;
        }
    }

    private void resend() {
        startResendCountDown();
        KKMHApp.getRestClient().sendCode(phone, reason, new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                handleRetrofitError(mErrorInfoView, response);
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                handlerError(mErrorInfoView);
            }
        });
    }

    private void verify() {
        String code = mVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        mErrorInfoView.setText("");
        mNextBtn.setEnabled(false);
        KKMHApp.getRestClient().phoneVerify(phone, code, new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (isFinishing()) {
                    return;
                }
                mNextBtn.setEnabled(true);
                if (handleRetrofitError(mErrorInfoView, response)) {
                    return;
                }
                if (RegisterActivity.REASON_RESET_PASSWORD.equals(reason)) {
                    ForgetFwdActivity.start(VerifyActivity.this, phone);
                } else {
                    SettingPwdActivity.start(VerifyActivity.this, phone);
                }
                finish();
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                mNextBtn.setEnabled(true);
                handlerError(mErrorInfoView);
            }
        });
    }
}
