/*
 * Records a verification-code request during sign-up, with the page and a free-text SignupType,
 * both starting at the placeholder string.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 注册获取验证码 Model
 *
 */
public class SignupGetVerifyCodeModel extends BaseModel {

    //发生此行为的页面
    public String TriggerPage = "无法获取";
    public String SignupType = "无法获取";

    public SignupGetVerifyCodeModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
