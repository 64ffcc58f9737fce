/*
 * Carries the properties of removing a comic from favourites: comic, topic and author identifiers
 * with like and comment counts. All are public fields that callers assign directly, preset to
 * placeholders or zero.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 取消收藏漫画 Model
 *
 */

public class RemoveFavComicModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //漫画ID
    public long ComicID = 0;
    //漫画名称
    public String ComicName = "无法获取";
    //漫画序号
    public int ComicOrderNumber = 0;
    //所属专题ID
    public long TopicID = 0;
    //所属专题名
    public String TopicName = "无法获取";
    //专题分类名
    public String Category = "无法获取";
    //作者ID
    public long AuthorID = 0;
    //作者呢称
    public String NickName = "无法获取";
    //点赞数
    public long LikeNumber = 0;
    //评论数
    public long CommentNumber = 0;

    public RemoveFavComicModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        // The base class alone decides validity.
        return super.isValid();
    }
}
