/*
 * Carries a single TriggerPage field for the event of opening the reading history. The field keeps
 * the placeholder string until a caller assigns it.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： CheckReadHistory          中文：查看历史阅读
 */
public class CheckReadHistoryModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面

    public CheckReadHistoryModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
