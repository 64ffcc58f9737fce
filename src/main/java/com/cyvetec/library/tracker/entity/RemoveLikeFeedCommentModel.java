/*
 * Carries the properties of removing a like from a post in a comment section. Every one of its
 * nine fields has a setter that stores the value unchecked and returns this, so the event can be
 * filled in one chain after construction. Fields left unset keep a placeholder string or zero.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 取消赞评论区帖子 Model
 *
 */

public class RemoveLikeFeedCommentModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //发生此行为时帖子的点赞数
    public long FeedLikeNumber = 0;
    //发生此行为时帖子的评论数
    public long FeedCommentNumber = 0;
    //所属评论Tab名称
    public String CommentTabName = "无法获取";
    //发帖人ID
    public long AuthorID = 0;
    //发帖人昵称
    public String NickName = "无法获取";
    //发生取消赞行为的帖子ID
    public String FeedID = "无法获取";
    //点赞数
    public long LikeNumber = 0;
    //帖子所含字数
    public int CommentLength = 0;

    public RemoveLikeFeedCommentModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    public RemoveLikeFeedCommentModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    /**
     * CommentLength is an int while the counts are long, so a length beyond the int range cannot
     * be passed here.
     */
    public RemoveLikeFeedCommentModel setCommentLength(int CommentLength) {
        this.CommentLength = CommentLength;
        return this;
    }

    public RemoveLikeFeedCommentModel setCommentTabName(String CommentTabName) {
        this.CommentTabName = CommentTabName;
        return this;
    }

    public RemoveLikeFeedCommentModel setFeedCommentNumber(long FeedCommentNumber) {
        this.FeedCommentNumber = FeedCommentNumber;
        return this;
    }

    public RemoveLikeFeedCommentModel setFeedID(String FeedID) {
        this.FeedID = FeedID;
        return this;
    }

    /**
     * FeedLikeNumber and LikeNumber are separate fields; setting one leaves the other at its
     * current value, which is zero by default.
     */
    public RemoveLikeFeedCommentModel setFeedLikeNumber(long FeedLikeNumber) {
        this.FeedLikeNumber = FeedLikeNumber;
        return this;
    }

    public RemoveLikeFeedCommentModel setLikeNumber(long LikeNumber) {
        this.LikeNumber = LikeNumber;
        return this;
    }

    /**
     * A null name replaces the placeholder as is.
     */
    public RemoveLikeFeedCommentModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public RemoveLikeFeedCommentModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }
}
