/*
 * Carries only the trigger page for setting a new password after a reset. The field defaults to
 * the placeholder.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： ForgetPwdNewPwd           中文：设置新密码
 */
public class ForgetPwdNewPwdModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面

    public ForgetPwdNewPwdModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
