/*
 * Holds the trigger page and an Operation string for the smart-cache download event.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： IntelegentDownload        中文：智能缓存
 */
public class IntelegentDownloadModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public String Operation = "无法获取";                    //操作 开始、暂停、完成
    /**
     * These three constants hold the same values the Operation comment lists, for callers to
     * assign to that field.
     */
    public static final String OP_START = "开始";
    public static final String OP_PAUSE = "暂停";
    public static final String OP_SUCESS = "完成";

    public IntelegentDownloadModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
