/*
 * Holds the fields for the share shown after finishing a chapter. It records the trigger page,
 * comic and topic identity, author, counts and the comic's order. Fields are public and default to
 * the placeholder or 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： LastComic            中文：读完一话的分享
 */
public class LastComicModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public long ComicID = 0;                        //漫画ID
    public String ComicName = "无法获取";                //漫画名称
    public long TopicID = 0;                        //专题ID
    public String TopicName = "无法获取";                //专题名称
    public String Category = "无法获取";                //专题标签
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    public long LikeNumber = 0;                        //点赞数
    public long CommentNumber = 0;                        //评论数
    public int ComicOrderNumber = 0;                        //漫画次序

    public LastComicModel(EventType eventName) {
        super(eventName);
    }

    /**
     * Adds no rule of its own; whether the event is valid is decided by BaseModel alone.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
