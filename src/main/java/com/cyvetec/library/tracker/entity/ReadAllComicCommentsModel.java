/*
 * Describes reading a chapter's comments, with where the reader came from, the chapter and topic,
 * and counts, as public fields. CommentPageNumber counts pages of 20 comments, so page 3 covers
 * comments 41 to 60. Unset strings stay as the placeholder text and numbers stay 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读漫画话评事件
 */

public class ReadAllComicCommentsModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    /**
     * 首页Tab名称
     */
    public String HomepageTabName = "无法获取";

    /**
     * 首页更新日期
     */
    public int HomepageUpdateDate = 0;

    /**
     * 触发对象所在在列表的计算机排序位置
     */
    public int TriggerItem = 0;

    /**
     * 触发对象的排序序号
     */
    public int TriggerOrderNumber = 0;
    /**
     * 评论Tab名称（”推荐、热卖、与我相关”）
     */
    public String CommentTabName = "无法获取";

    /**
     * 滑到页数（每页20条数据，第2页就是21-40tiao
     */
    public int CommentPageNumber = 0;

    /**
     * 章节ID
     */
    public long ComicID = 0;

    /**
     * 章节名称
     */
    public String ComicName = "无法获取";

    /**
     * 章节话题ID
     */
    public long TopicID = 0;

    /**
     *  章节话题名称
     */
    public String TopicName = "无法获取";

    /**
     * 章节话题分类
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
     * 第几季
     */
    public int ComicOrderNumber = 0;

    /**
     * Only the event type is forwarded to BaseModel.
     */
    public ReadAllComicCommentsModel(EventType eventType) {
        super(eventType);
    }


    /**
     * Performs no field checks, so a model with every field left at its default passes whenever
     * BaseModel allows it.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
