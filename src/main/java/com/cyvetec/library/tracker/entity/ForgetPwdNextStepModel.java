/*
 * Holds the trigger page and a SignupType string for the next-step action in password reset. Both
 * start as the placeholder.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： ForgetPwdNextStep         中文：忘记密码下一步
 */
public class ForgetPwdNextStepModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public String SignupType = "无法获取";                    //注册页面

    public ForgetPwdNextStepModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
