/*
 * Carries only the trigger page for requesting a verification code in the forgot-password flow.
 * The field defaults to the placeholder.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： ForgetPwdGetVerifyCode        中文：忘记密码获取验证码
 */
public class ForgetPwdGetVerifyCodeModel extends BaseModel {

    public String TriggerPage = "无法获取";//触发页面

    public ForgetPwdGetVerifyCodeModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
