/*
 * Holds the fields for commenting on a feed post. It records the post's counts, author, ID,
 * picture count and text lengths. Each setter stores one value and returns the same instance, so
 * calls can be chained before the model is used. CommentTabName has no setter and is written
 * directly. Unset strings keep the placeholder and unset numbers stay 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： CommentFeed     中文：动态评论
 */
public class CommentFeedModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public long FeedLikeNumber = 0;                        //动态点赞数
    public long FeedCommentNumber = 0;                        //动态评论数
    /**
     * No fluent setter exists for this field, so chained calls cannot set it; assign it on the
     * instance instead.
     */
    public String CommentTabName = "无法获取";                    //评论描述
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    /**
     * FeedID is a String, unlike the numeric AuthorID, so an unset post ID stays as the
     * placeholder text rather than 0.
     */
    public String FeedID = "无法获取";                    //动态ID
    public int PicNumber = 0;                        //图片数量
    public int FeedLength = 0;                        //动态字数
    public int CommentLength = 0;                        //动态评论字数

    public CommentFeedModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Returns this rather than a copy, so a chain such as setAuthorID(5).setPicNumber(2) fills one
     * shared instance.
     */
    public CommentFeedModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public CommentFeedModel setCommentLength(int CommentLength) {
        this.CommentLength = CommentLength;
        return this;
    }

    public CommentFeedModel setFeedCommentNumber(long FeedCommentNumber) {
        this.FeedCommentNumber = FeedCommentNumber;
        return this;
    }

    public CommentFeedModel setFeedID(String FeedID) {
        this.FeedID = FeedID;
        return this;
    }

    public CommentFeedModel setFeedLength(int FeedLength) {
        this.FeedLength = FeedLength;
        return this;
    }

    public CommentFeedModel setFeedLikeNumber(long FeedLikeNumber) {
        this.FeedLikeNumber = FeedLikeNumber;
        return this;
    }

    public CommentFeedModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public CommentFeedModel setPicNumber(int PicNumber) {
        this.PicNumber = PicNumber;
        return this;
    }

    public CommentFeedModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }
}
