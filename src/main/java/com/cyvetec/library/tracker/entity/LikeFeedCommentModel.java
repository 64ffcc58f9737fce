/*
 * Holds the fields for liking a comment on a feed post. These are the post's counts, tab
 * description, author, post ID, the comment's like count and length. Every one of the nine fields
 * has a setter that assigns it and returns this. A caller can therefore fill the whole model in
 * one chain.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： LikeFeedComment        中文：点赞动态评论
 */
public class LikeFeedCommentModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public long FeedLikeNumber = 0;                        //动态点赞数
    public long FeedCommentNumber = 0;                        //动态评论数
    public String CommentTabName = "无法获取";            //评论描述
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    /**
     * Kept as a String, so an unset post ID remains the placeholder rather than 0.
     */
    public String FeedID = "无法获取";                    //动态ID
    public long LikeNumber = 0;                        //点赞数
    public int CommentLength = 0;                        //评论字数

    public LikeFeedCommentModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Assigns the ID unchecked and returns this; calling it twice keeps the last value.
     */
    public LikeFeedCommentModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public LikeFeedCommentModel setCommentLength(int CommentLength) {
        this.CommentLength = CommentLength;
        return this;
    }

    /**
     * Passing null stores null in place of the placeholder, because no setter here checks its
     * argument.
     */
    public LikeFeedCommentModel setCommentTabName(String CommentTabName) {
        this.CommentTabName = CommentTabName;
        return this;
    }

    public LikeFeedCommentModel setFeedCommentNumber(long FeedCommentNumber) {
        this.FeedCommentNumber = FeedCommentNumber;
        return this;
    }

    public LikeFeedCommentModel setFeedID(String FeedID) {
        this.FeedID = FeedID;
        return this;
    }

    public LikeFeedCommentModel setFeedLikeNumber(long FeedLikeNumber) {
        this.FeedLikeNumber = FeedLikeNumber;
        return this;
    }

    public LikeFeedCommentModel setLikeNumber(long LikeNumber) {
        this.LikeNumber = LikeNumber;
        return this;
    }

    public LikeFeedCommentModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public LikeFeedCommentModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }
}
