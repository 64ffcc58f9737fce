/*
 * Holds the fields for favouriting an author. These are the trigger page, the author home page or
 * V circle tab it came from, feed counts, the author's identity and fan count. Setters assign one
 * field each and return this for chaining. TriggerOrderNumber has no setter and must be set
 * directly.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： FavAuthor             中文：收藏作者
 */
public class FavAuthorModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public String AuthorHomePageTab = "无法获取";                    //收藏来自作者主页的tab
    public String VCommunityTabName = "无法获取";                //收藏来自V圈的tab
    /**
     * Only field here without a setter, so a chained builder call cannot fill it and it stays 0
     * unless assigned directly.
     */
    public int TriggerOrderNumber = 0;                        //触发次序
    public long FeedLikeNumber = 0;                        //动态点赞数
    public long FeedCommentNumber = 0;                        //动态评论数
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    public long AuthorFansNumber = 0;                        //作者粉丝数

    public FavAuthorModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Stores the count without checking it, so a negative value is kept as given; returns this for
     * chaining.
     */
    public FavAuthorModel setAuthorFansNumber(long AuthorFansNumber) {
        this.AuthorFansNumber = AuthorFansNumber;
        return this;
    }

    /**
     * A null argument is stored as null, replacing the placeholder default, since the setter does
     * no checking.
     */
    public FavAuthorModel setAuthorHomePageTab(String AuthorHomePageTab) {
        this.AuthorHomePageTab = AuthorHomePageTab;
        return this;
    }

    public FavAuthorModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public FavAuthorModel setFeedCommentNumber(long FeedCommentNumber) {
        this.FeedCommentNumber = FeedCommentNumber;
        return this;
    }

    public FavAuthorModel setFeedLikeNumber(long FeedLikeNumber) {
        this.FeedLikeNumber = FeedLikeNumber;
        return this;
    }

    public FavAuthorModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public FavAuthorModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public FavAuthorModel setVCommunityTabName(String VCommunityTabName) {
        this.VCommunityTabName = VCommunityTabName;
        return this;
    }
}
