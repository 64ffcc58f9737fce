/*
 * Holds two fields for the discover page visit state. These are the trigger page and an int
 * maximum that starts at 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： FindPageVisitState          中文：发现页访问状态
 */
public class FindPageVisitStateModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public int MaxItemNumber = 0;                        //最高按钮次数

    public FindPageVisitStateModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
