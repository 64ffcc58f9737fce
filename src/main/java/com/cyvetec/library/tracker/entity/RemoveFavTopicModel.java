/*
 * Carries the properties of removing a topic from favourites, with topic and author identity and
 * three counters, as public fields that callers assign directly; any field left unset keeps a
 * placeholder string or zero.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 取消收藏漫画专题 Model
 *
 */

public class RemoveFavTopicModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //专题ID
    public long TopicID = 0;
    //专题名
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
    //收藏数
    public long FavNumber = 0;

    public RemoveFavTopicModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
