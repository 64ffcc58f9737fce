package com.cyvetec.comic.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.account.manager.ThirdPlatOauthManager;
import com.cyvetec.comic.rest.model.SignUserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录页面: phone number and password, or QQ / WeChat / Weibo through ThirdPlatOauthManager.
 * The session is kept by KKAccountManager; the screen closes once an account is added.
 */
public class LoginActivity extends AccountBaseActivity implements View.OnClickListener,
        ThirdPlatOauthManager.UIUpdateListener {

    @BindView(R.id.login_layout)
    RelativeLayout mLayout;
    @BindView(R.id.login_toolbar_forget_pwd)
    TextView mForgetPwd;
    @BindView(R.id.phone_pwd_desc_image)
    ImageView mInputDescImage;
    @BindView(R.id.phone_image)
    ImageView mPhoneImage;
    @BindView(R.id.activity_login_account)
    EditText mAccount;
    @BindView(R.id.pwd_image)
    ImageView mPwdImage;
    @BindView(R.id.activity_login_pwd)
    EditText mPwd;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.error_info)
    TextView mErrorInfoView;
    @BindView(R.id.register_account)
    TextView mRegisterBtn;
    @BindView(R.id.login_qq)
    Button mLoginQQButton;
    @BindView(R.id.login_wechat)
    Button mLoginWeChatButton;
    @BindView(R.id.login_weibo)
    Button mLoginWeiboButton;

    /**
     * Callers may hold only the application context, so a non-Activity context gets NEW_TASK.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final KKAccountManager.KKAccountChangeListener accountChangeListener = new KKAccountManager.KKAccountChangeListener() {
        @Override
        public void onAccountChanged(KKAccountManager.KKAccountAction action) {
            // Signing in here or on the register screens adds the account; the login screen is
            // then done.
            if (action == KKAccountManager.KKAccountAction.ADD && !isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        mLoginBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mLoginQQButton.setOnClickListener(this);
        mLoginWeChatButton.setOnClickListener(this);
        mLoginWeiboButton.setOnClickListener(this);
        KKAccountManager.getInstance().addListener(accountChangeListener);
        ThirdPlatOauthManager.getInstance().initSDK(this);
        ThirdPlatOauthManager.getInstance().setUIUpdateListener(this);
    }

    @Override
    protected void onDestroy() {
        KKAccountManager.getInstance().removeListener(accountChangeListener);
        ThirdPlatOauthManager.getInstance().removeUIUpdateListener();
        ThirdPlatOauthManager.getInstance().stopSDK(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                phoneSignIn();
                break;
            case R.id.register_account:
                RegisterActivity.start(this, RegisterActivity.REASON_REGISTER);
                break;
            case R.id.login_toolbar_forget_pwd:
                RegisterActivity.start(this, RegisterActivity.REASON_RESET_PASSWORD);
                break;
            case R.id.login_weibo:
                ThirdPlatOauthManager.getInstance().authorize(this, 0);
                break;
            case R.id.login_qq:
                ThirdPlatOauthManager.getInstance().authorize(this, 1);
                break;
            case R.id.login_wechat:
                ThirdPlatOauthManager.getInstance().authorize(this, 2);
                break;
            default:
                break;
        }
    }

    private void phoneSignIn() {
        String phone = mAccount.getText().toString().trim();
        String password = mPwd.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            mErrorInfoView.setText(TextUtils.isEmpty(phone) ? "请输入手机号" : "请输入密码");
            return;
        }
        mErrorInfoView.setText("");
        mLoginBtn.setEnabled(false);
        KKMHApp.getRestClient().phoneSignin(phone, password, "", signInCallback);
    }

    private final Callback<SignUserInfo> signInCallback = new Callback<SignUserInfo>() {
        @Override
        public void onResponse(Call<SignUserInfo> call, Response<SignUserInfo> response) {
            if (isFinishing()) {
                return;
            }
            mLoginBtn.setEnabled(true);
            if (handleRetrofitError(mErrorInfoView, response) || response.body() == null) {
                return;
            }
            onSignedIn(LoginActivity.this, response);
        }

        @Override
        public void onFailure(Call<SignUserInfo> call, Throwable t) {
            if (isFinishing()) {
                return;
            }
            mLoginBtn.setEnabled(true);
            handlerError(mErrorInfoView);
        }
    };

    /**
     * Stores the signed-in user and tells the account listeners (which closes this screen). The
     * session cookie of the response was already kept by RestClient.
     */
    static void onSignedIn(Context context, Response<SignUserInfo> response) {
        KKAccountManager.getInstance().signIn(context, response.body());
    }

    @Override
    public void onAuthorizeStart(int platformCode) {
    }

    @Override
    public void onAuthorizeFailed(final int platformCode, final int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlerError(mErrorInfoView);
            }
        });
    }

    @Override
    public void onAuthorizeComplete(final Platform platform) {
        // The platform calls back on its own thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                String platformName = platform.getName();
                KKMHApp.getRestClient().signup("", platformName, platform.getDb().getUserId(),
                        platform.getDb().getToken(), ThirdPlatOauthManager.getInstance().getAppId(platformName),
                        signInCallback);
            }
        });
    }

    @Override
    public void onAuthorizeError(int platformCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlerError(mErrorInfoView);
            }
        });
    }
}
