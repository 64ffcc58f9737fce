/*
 * Carries the properties of a comment deletion. Most fields are assigned directly, while FeedID
 * and TriggerPage also have setters that return the same instance for chaining.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 删除评论 Model
 *
 */

public class RemoveCommentModel extends BaseModel {

    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //所属漫画ID
    public long ComicID = 0;
    //所属漫画名称
    public String ComicName = "无法获取";
    //所属专题ID
    public long TopicID = 0;
    //所属专题名称
    public String TopicName = "无法获取";
    //专题分类
    public String Category = "无法获取";
    //作者ID
    public long AuthorID = 0;
    //作者呢称
    public String NickName = "无法获取";
    //发生此行为的帖子的ID
    public String FeedID = "无法获取";

    public RemoveCommentModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Stores the argument as given, null included, in place of the placeholder and returns this,
     * e.g. model.setFeedID(id).setTriggerPage(page).
     */
    public RemoveCommentModel setFeedID(String FeedID) {
        this.FeedID = FeedID;
        return this;
    }

    public RemoveCommentModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }
}
