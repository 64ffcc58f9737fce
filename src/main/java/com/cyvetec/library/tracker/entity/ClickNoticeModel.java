/*
 * Holds the fields for a click on a notice message. Callers set the public fields directly. Any
 * field left unset keeps the placeholder string or 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： ClickNotice         中文：点击推送消息及内容
 */
public class ClickNoticeModel extends BaseModel {

    public String NoticeName = "无法获取";                //消息名称
    public long MessageID = 0;                        //消息ID
    public int MessageOrder = 0;                        //消息次序
    /**
     * MessageTime is a String rather than a number, so its unset default is the placeholder text.
     */
    public String MessageTime = "无法获取";                //消息时间
    public String NoticeSource = "无法获取";                //通知源

    public ClickNoticeModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
