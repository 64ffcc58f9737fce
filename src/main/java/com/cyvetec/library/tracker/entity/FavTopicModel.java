/*
 * Holds the fields for favouriting a topic. These include topic and author identity, counts,
 * find-page tabs, an optional comic, and search context for searches that led to the favourite.
 * Nine fields have chained setters that return this. The other eight, including FavNumber, the
 * comic fields and the search fields, must be assigned directly. Unset strings keep the
 * placeholder and numbers stay 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： FavTopic              中文：收藏专题
 */
public class FavTopicModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页
    public long TopicID = 0;                    //专题ID
    public String TopicName = "无法获取";                //专题名称
    public String Category = "无法获取";                //专题标签
    public long AuthorID = 0;                    //主创ID
    public String NickName = "无法获取";                    //主创昵称
    public long LikeNumber = 0;                    //点赞数
    public long CommentNumber = 0;                    //评论数
    public String FindTabName = "无法获取";                //寻找页
    public String FindCategoryTabName = "无法获取";                //寻找种类
    /**
     * FavNumber has no setter, so it stays 0 unless written directly on the instance.
     */
    public long FavNumber = 0;                    //收藏数
    public long ComicID = 0;                    //漫画ID
    public String ComicName = "无法获取";                //漫画名称
    public int ComicOrderNumber = 0;                    //漫画次序
    /**
     * The three search fields have no setters. They keep the placeholder and 0 unless the
     * favourite came from a search and the caller assigns them.
     */
    public String SearchKeyword = "无法获取";         //搜索关键 词
    public int SearchOrderNumber = 0;            //搜索结果次序
    public String SearchResultType = "无法获取";        //搜索结果类型

    public FavTopicModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Each setter here writes one field and returns this. A chain like
     * setTopicID(9).setTopicName(n) therefore builds one model, but it cannot reach the fields
     * that lack setters.
     */
    public FavTopicModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public FavTopicModel setCommentNumber(long CommentNumber) {
        this.CommentNumber = CommentNumber;
        return this;
    }

    public FavTopicModel setFindCategoryTabName(String FindCategoryTabName) {
        this.FindCategoryTabName = FindCategoryTabName;
        return this;
    }

    public FavTopicModel setFindTabName(String FindTabName) {
        this.FindTabName = FindTabName;
        return this;
    }

    public FavTopicModel setLikeNumber(long LikeNumber) {
        this.LikeNumber = LikeNumber;
        return this;
    }

    public FavTopicModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public FavTopicModel setTopicID(long TopicID) {
        this.TopicID = TopicID;
        return this;
    }

    public FavTopicModel setTopicName(String TopicName) {
        this.TopicName = TopicName;
        return this;
    }

    public FavTopicModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }
}
