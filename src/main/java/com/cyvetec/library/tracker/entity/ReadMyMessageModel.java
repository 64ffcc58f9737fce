/*
 * Describes reading the messages page: the unread count as text, the current tab, and whether push
 * is enabled, which starts false.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读我的消息事件
 */
public class ReadMyMessageModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    /**
     * 未读消息
     */
    public String UnreadMessage = "无法获取";

    /**
     * 当前消息标签页
     */
    public String MessageTabName = "无法获取";

    /**
     * 消息推送是否打开
     */
    public boolean PushOpen = false;


    /**
     * Forwards the event type to BaseModel.
     */
    public ReadMyMessageModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
