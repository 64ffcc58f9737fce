/*
 * Holds the fields for posting a comment on a comic. These include where it was triggered, the
 * comic, topic and author details, engagement counts and the comment's length. Fields are public
 * and start as the placeholder or 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： CommentComic              中文：评论漫画
 */
public class CommentComicModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    /**
     * TriggerItem is an int, unlike the String TriggerPage, so the board is recorded as a number
     * that defaults to 0.
     */
    public int TriggerItem = 0;                        //触发板块
    public long ComicID = 0;                        //漫画ID
    public String ComicName = "无法获取";                //漫画名称
    public int ComicOrderNumber = 0;                        //漫画次序
    public long TopicID = 0;                        //专题ID
    public String TopicName = "无法获取";                //专题名称
    public String Category = "无法获取";                    //专题标签
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    public long LikeNumber = 0;                        //点赞数
    public long CommentNumber = 0;                        //评论数
    public long CommentLength = 0;                        //评论字数

    public CommentComicModel(EventType eventName) {
        super(eventName);
    }

    /**
     * Passes validity straight through to BaseModel without any check specific to this event.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
