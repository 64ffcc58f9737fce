/*
 * Describes reading a reply page. It has the same topic, author and reply fields as the like-reply
 * model but no trigger page. Strings default to the placeholder text and numbers to 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读回复页面事件
 */
public class ReadReviewPageModel extends BaseModel {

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
     * Only the event type goes to BaseModel; no A/B test group is set.
     */
    public ReadReviewPageModel(EventType eventType) {
        super(eventType);
    }


    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
