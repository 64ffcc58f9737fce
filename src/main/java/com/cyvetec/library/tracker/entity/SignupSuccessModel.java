/*
 * Records a successful sign-up with the page, sign-up type, nickname and numeric distinct_id,
 * which stays zero if never assigned; callers set the public fields directly.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 注册成功 Model
 *
 */
public class SignupSuccessModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //注册方式
    public String SignupType = "无法获取";
    //用户名
    public String NickName = "无法获取";
    //账号ID
    public long distinct_id = 0;

    public SignupSuccessModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
