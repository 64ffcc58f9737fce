/*
 * Holds the fields for liking a feed post. These include the trigger page and position, the page
 * number, the V circle tab, post counts, author, post ID, picture count and text length. Nine
 * fields have chained setters returning this. TriggerOrderNumber and PageNumber must be assigned
 * directly.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： LikeFeed           中文：点赞动态
 */
public class LikeFeedModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    /**
     * TriggerOrderNumber has no setter, nor does PageNumber below, so both stay 0 unless written
     * on the instance.
     */
    public int TriggerOrderNumber = 0;                        //触发次序
    public long FeedLikeNumber = 0;                        //动态点赞数
    public long FeedCommentNumber = 0;                        //动态评论数
    public long PageNumber = 0;                        //点赞时所在页面
    public String VCommunityTabName = "无法获取";                    //点赞动态的tab
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    public String FeedID = "无法获取";                    //动态ID
    public int PicNumber = 0;                        //图片数量
    public int FeedLength = 0;                        //动态字数

    public LikeFeedModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Returns this instance, so setters chain onto one model; the value is stored without range
     * checks.
     */
    public LikeFeedModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public LikeFeedModel setFeedCommentNumber(long FeedCommentNumber) {
        this.FeedCommentNumber = FeedCommentNumber;
        return this;
    }

    public LikeFeedModel setFeedID(String FeedID) {
        this.FeedID = FeedID;
        return this;
    }

    public LikeFeedModel setFeedLength(int FeedLength) {
        this.FeedLength = FeedLength;
        return this;
    }

    public LikeFeedModel setFeedLikeNumber(long FeedLikeNumber) {
        this.FeedLikeNumber = FeedLikeNumber;
        return this;
    }

    public LikeFeedModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public LikeFeedModel setPicNumber(int PicNumber) {
        this.PicNumber = PicNumber;
        return this;
    }

    public LikeFeedModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    /**
     * The last setter in the chain group. Like the others it replaces the placeholder with any
     * string, null included.
     */
    public LikeFeedModel setVCommunityTabName(String VCommunityTabName) {
        this.VCommunityTabName = VCommunityTabName;
        return this;
    }
}
