/*
 * Holds user profile attributes as public string fields, all starting as the placeholder text
 * until the caller assigns them.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 设置用户属性事件
 */
public class ProfileSetModel extends BaseModel {

    /**
     * 昵称
     */
    public String nickname = "无法获取";

    /**
     * 注册方式
     */
    public String reg_type = "无法获取";

    /**
     * 设备标识符（IMEI）
     */
    public String IMEI = "无法获取";

    /**
     * 个推ID
     */
    public String muid = "无法获取";

    /**
     * 注册渠道
     */
    public String Channel = "无法获取";

    /**
     * Hands the event type to BaseModel.
     */
    public ProfileSetModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Returns BaseModel's verdict without adding rules.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }

}
