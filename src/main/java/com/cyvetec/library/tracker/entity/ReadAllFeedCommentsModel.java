/*
 * Describes reading a feed post's comments, using public fields plus chainable setters that each
 * assign one field and return this. A caller can write new
 * ReadAllFeedCommentsModel(type).setFeedID(id).setPicNumber(3) in one expression. Fields without a
 * setter, such as PageNumber, are assigned directly. Strings start as the placeholder text and
 * numbers start at 0.
 */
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
     * Defaults to 0 and has no setter here, so the caller assigns it directly. Nothing in this
     * class derives it from TriggerItem.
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
     * The event type goes to BaseModel unchanged.
     */
    public ReadAllFeedCommentsModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Relies wholly on BaseModel's check.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Like every setter below, this one returns the same instance, so calls can be chained.
     */
    public ReadAllFeedCommentsModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public ReadAllFeedCommentsModel setCommentTabName(String CommentTabName) {
        this.CommentTabName = CommentTabName;
        return this;
    }

    public ReadAllFeedCommentsModel setFeedCommentNumber(long FeedCommentNumber) {
        this.FeedCommentNumber = FeedCommentNumber;
        return this;
    }

    /**
     * Stores the argument as given. Passing null replaces the placeholder with null, because no
     * check is made.
     */
    public ReadAllFeedCommentsModel setFeedID(String FeedID) {
        this.FeedID = FeedID;
        return this;
    }

    public ReadAllFeedCommentsModel setFeedLength(int FeedLength) {
        this.FeedLength = FeedLength;
        return this;
    }

    public ReadAllFeedCommentsModel setFeedLikeNumber(long FeedLikeNumber) {
        this.FeedLikeNumber = FeedLikeNumber;
        return this;
    }

    public ReadAllFeedCommentsModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public ReadAllFeedCommentsModel setPicNumber(int PicNumber) {
        this.PicNumber = PicNumber;
        return this;
    }

    /**
     * Stores the list position exactly as passed. TriggerOrderNumber is not updated along with it.
     */
    public ReadAllFeedCommentsModel setTriggerItem(int TriggerItem) {
        this.TriggerItem = TriggerItem;
        return this;
    }

    public ReadAllFeedCommentsModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public ReadAllFeedCommentsModel setVCommunityTabName(String VCommunityTabName) {
        this.VCommunityTabName = VCommunityTabName;
        return this;
    }
}
