package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读圈子帖子评论事件
 */
public class ReadAllFeedCommentsModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";
    /**
     * This has no doc comment. Like TriggerItem, it is never derived automatically, so the caller
     * keeps the two consistent.
     */
    public int TriggerOrderNumber = 0;
    /**
     * 触发对象所在列表的排序位置
     */
    public int TriggerItem = 0;

    /**
     * 点赞数
     */
    public long FeedLikeNumber = 0;

    /**
     * 评论数
     */
    public long FeedCommentNumber = 0;

    /**
     * 滑到页数（每页20条数据，第2页就是21-40tiao
     */
    public long PageNumber = 0;
    /**
     * 评论Tab名称（”推荐、热卖、与我相关”）
     */
    public String CommentTabName = "无法获取";
    /**
     * 首页Tab名称（"V周刊"、"发现"）
     */
    public String FromCommentTabName = "无法获取";
    /**
     * 圈子Tab名称（"推荐"、"动态"、"我的圈子"）
     */
    public String VCommunityTabName = "无法获取";
    /**
     * 作者ID
     */
    public long AuthorID = 0;

    /**
     * 作者名称
     */
    public String NickName = "无法获取";

    /**
     * 帖子ID
     */
    public String FeedID = "无法获取";

    /**
     * 帖子图片数
     */
    public int PicNumber = 0;

    /**
     * 帖子字数
     */
    public int FeedLength = 0;

    /**
     * PageNumber here is a long, while the same concept in ReadFeedModel is an int; assignments
     * must fit each type.
     */
    public ReadAllFeedCommentsModel(EventType eventType) {
        super(eventType);
    }

    /**
     * This delegates to the base check.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
