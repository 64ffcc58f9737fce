/*
 * Carries the properties of removing a like from a V community post. Nine of its eleven fields
 * have chained setters that store the value unchecked and return this. TriggerOrderNumber and
 * PageNumber have no setter, so they must be assigned directly or they stay zero.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 取消赞V社区帖子 Model
 * <p/>
 * <p/>
 * 定义关于某V社区帖子被取消赞了
 */

public class RemoveLikeFeedModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //触发位置序号
    public int TriggerOrderNumber = 0;
    //发生此行为时帖子点赞数
    public long FeedLikeNumber = 0;
    //发生此行为时帖子评论数
    public long FeedCommentNumber = 0;
    //发生此行为时所在页码
    public long PageNumber = 0;
    //所属V社区Tab名称
    public String VCommunityTabName = "无法获取";
    //发帖人ID
    public long AuthorID = 0;
    //发帖人昵称
    public String NickName = "无法获取";
    //发生取消赞行为的帖子ID
    public String FeedID = "无法获取";
    //帖子所含图片数量
    public int PicNumber = 0;
    //帖子所含字数
    public int FeedLength = 0;

    public RemoveLikeFeedModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    public RemoveLikeFeedModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public RemoveLikeFeedModel setFeedCommentNumber(long FeedCommentNumber) {
        this.FeedCommentNumber = FeedCommentNumber;
        return this;
    }

    /**
     * FeedID is a String, unlike the long AuthorID, so a numeric ID has to be converted first;
     * e.g. String.valueOf(123L) gives "123".
     */
    public RemoveLikeFeedModel setFeedID(String FeedID) {
        this.FeedID = FeedID;
        return this;
    }

    /**
     * FeedLength and PicNumber are ints, so a value above Integer.MAX_VALUE cannot be passed
     * without a narrowing cast.
     */
    public RemoveLikeFeedModel setFeedLength(int FeedLength) {
        this.FeedLength = FeedLength;
        return this;
    }

    public RemoveLikeFeedModel setFeedLikeNumber(long FeedLikeNumber) {
        this.FeedLikeNumber = FeedLikeNumber;
        return this;
    }

    public RemoveLikeFeedModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public RemoveLikeFeedModel setPicNumber(int PicNumber) {
        this.PicNumber = PicNumber;
        return this;
    }

    public RemoveLikeFeedModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    /**
     * Passing null overwrites the placeholder; the setter does not keep the old value.
     */
    public RemoveLikeFeedModel setVCommunityTabName(String VCommunityTabName) {
        this.VCommunityTabName = VCommunityTabName;
        return this;
    }
}
