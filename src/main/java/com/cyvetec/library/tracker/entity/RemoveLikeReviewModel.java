/*
 * Carries the properties of removing a like from a topic review, as public fields assigned
 * directly. TopicReviewID is text, while TopicID and AuthorID are numbers, and unset fields keep a
 * placeholder or zero.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 取消赞专题评论 Model
 *
 */

public class RemoveLikeReviewModel extends BaseModel {

    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //发生此行为的专题的ID
    public long TopicID = 0;
    //发生此行为的专题的名称
    public String TopicName = "无法获取";
    //专题作者ID
    public long AuthorID = 0;
    //专题作者呢称
    public String NickName = "无法获取";
    //发生取消赞行为的专题评论的ID
    public String TopicReviewID = "无法获取";
    //发生取消赞行为的专题评论的顺序号
    public int ReviewOrderNumber = 0;
    //专题评论用户名
    public String ReviewUserName = "无法获取";
    //专题评论用户等级
    public String ReviewUserGrade = "无法获取";
    //专题评论点赞数
    public long ReviewLikeNumber = 0;

    public RemoveLikeReviewModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        // Validity comes from the base class alone.
        return super.isValid();
    }
}
