/*
 * Describes reading a feed post: like and comment counts, page number, the community tab, the
 * author and post details. It uses public fields and chainable setters that assign one field and
 * return this. Unset strings keep the placeholder text and numbers stay 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读帖子事件
 */
public class ReadFeedModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";
    /**
     * Defaults to 0. Unlike the comments model, this one has a chainable setter for it.
     */
    public int TriggerOrderNumber = 0;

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
    public int PageNumber = 0;

    /**
     * 圈子Tab名称（如“推荐”、“动态”、“我的圈子”）
     */
    public String VCommunityTabName = "无法获取";

    /**
     * 作者ID
     */
    public long AuthorID = 0;

    /**
     * 作者昵称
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
     * Forwards only the event type.
     */
    public ReadFeedModel(EventType eventType) {
        super(eventType);
    }

    /**
     * BaseModel alone decides validity.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Each setter here returns this, so a whole event can be filled in one chained expression.
     */
    public ReadFeedModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public ReadFeedModel setFeedCommentNumber(long FeedCommentNumber) {
        this.FeedCommentNumber = FeedCommentNumber;
        return this;
    }

    public ReadFeedModel setFeedID(String FeedID) {
        this.FeedID = FeedID;
        return this;
    }

    public ReadFeedModel setFeedLength(int FeedLength) {
        this.FeedLength = FeedLength;
        return this;
    }

    public ReadFeedModel setFeedLikeNumber(long FeedLikeNumber) {
        this.FeedLikeNumber = FeedLikeNumber;
        return this;
    }

    public ReadFeedModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public ReadFeedModel setPicNumber(int PicNumber) {
        this.PicNumber = PicNumber;
        return this;
    }

    /**
     * Stores the value unchecked. Any negative or zero value is kept as given.
     */
    public ReadFeedModel setTriggerOrderNumber(int TriggerOrderNumber) {
        this.TriggerOrderNumber = TriggerOrderNumber;
        return this;
    }

    public ReadFeedModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public ReadFeedModel setVCommunityTabName(String VCommunityTabName) {
        this.VCommunityTabName = VCommunityTabName;
        return this;
    }
}
