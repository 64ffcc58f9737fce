/*
 * Describes moving on to the next comic chapter, with chapter, topic, author and like and comment
 * counts as plain public fields. Callers fill them directly, and unset strings keep the
 * placeholder text while unset numbers stay 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 读漫画下一话事件
 */
public class NextComicModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    /**
     * 章节Id
     */
    public long ComicID = 0;

    /**
     * 漫画章节名称
     */
    public String ComicName = "无法获取";

    /**
     * 漫画章节排序
     */
    public int ComicOrderNumber = 0;

    /**
     * 话题ID
     */
    public long TopicID = 0;

    /**
     * 话题名称
     */
    public String TopicName = "无法获取";

    /**
     * 话题分类
     */
    public String Category = "无法获取";

    /**
     * 作者ID
     */
    public long AuthorID = 0;

    /**
     * 作者昵称
     */
    public String NickName = "无法获取";

    /**
     * 点赞数
     */
    public long LikeNumber = 0;

    /**
     * 评论数
     */
    public long CommentNumber = 0;

    /**
     * Only the event type is passed on; this model takes no A/B test group.
     */
    public NextComicModel(EventType eventType) {
        super(eventType);
    }


    /**
     * Adds no check of its own and returns whatever BaseModel decides.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
