/*
 * Records a like on a reply as public fields that the caller assigns directly. Strings start as
 * the shared placeholder text and numbers start at 0, so any field left unset still holds that
 * default.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 点赞回复事件
 */
public class LikeReviewModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    /**
     * 话题ID
     */
    public long TopicID = 0;

    /**
     * 话题名称
     */
    public String TopicName = "无法获取";

    /**
     * 作者ID
     */
    public long AuthorID = 0;

    /**
     * 作者昵称
     */
    public String NickName = "无法获取";

    /**
     * 回复ID
     */
    public String TopicReviewID = "无法获取";

    /**
     * 该回复楼层
     */
    public int ReviewOrderNumber = 0;


    /**
     * 用户名
     */
    public String ReviewUserName = "无法获取";

    /**
     * 用户等级
     */
    public String ReviewUserGrade = "无法获取";

    /**
     * 点赞数
     */
    public long ReviewLikeNumber = 0;

    /**
     * The event type goes to BaseModel unchanged, with no A/B test group.
     */
    public LikeReviewModel(EventType eventType) {
        super(eventType);
    }


    /**
     * Defers entirely to BaseModel, so the validity rules for this event live there.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
