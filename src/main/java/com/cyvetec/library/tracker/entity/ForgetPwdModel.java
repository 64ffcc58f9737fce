/*
 * Carries only the trigger page for entering the forgot-password flow. The field defaults to the
 * placeholder string.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： ForgetPwd            中文：忘记密码
 */
public class ForgetPwdModel extends BaseModel {

    public String TriggerPage = "无法获取";//触发页面

    public ForgetPwdModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
