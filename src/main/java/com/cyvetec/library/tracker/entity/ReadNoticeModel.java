/*
 * Describes reading a notice: its name, ID, display order, send time as text and source. All are
 * public fields.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读通知事件
 */
public class ReadNoticeModel extends BaseModel {
    /**
     * 阅读内容名称：如“帖子详情页面”
     */
    public String NoticeName = "无法获取";

    /**
     * 消息ID
     */
    public long MessageID = 0;

    /**
     * 消息展示顺位：如第一条消息
     */
    public int MessageOrder = 0;

    /**
     * 消息发送日期和时间
     */
    public String MessageTime = "无法获取";

    /**
     * 消息来源：如系统消息、机器消息
     */
    public String NoticeSource = "无法获取";

    /**
     * Passes the event type to BaseModel. The fields are filled by the caller afterwards.
     */
    public ReadNoticeModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
