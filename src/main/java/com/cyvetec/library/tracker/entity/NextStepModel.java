/*
 * Carries the trigger page and signup type for a next-step button event; both start as the
 * placeholder text.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 下一步按钮事件
 */
public class NextStepModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    /**
     * 注册方式
     */
    public String SignupType = "无法获取";


    public NextStepModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Validity is BaseModel's check, unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
