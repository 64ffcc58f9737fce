/*
 * Carries the properties of removing a like from a comic, including where on the home page it
 * happened (tab, update date and position), as public fields assigned directly and preset to
 * placeholders or zero.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 取消赞漫画 Model
 *
 */

public class RemoveLikeComicModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //发生此行为时首页Tab名称
    public String HomepageTabName = "无法获取";
    //发生此行为时首页更新日期
    public int HomepageUpdateDate = 0;
    //触发位置序号
    public int TriggerOrderNumber = 0;
    //漫画ID
    public long ComicID = 0;
    //漫画名称
    public String ComicName = "无法获取";
    //专题ID
    public long TopicID = 0;
    //专题名称
    public String TopicName = "无法获取";
    //专题类型
    public String Category = "无法获取";
    //作者ID
    public long AuthorID = 0;
    //作者呢称
    public String NickName = "无法获取";
    //点赞数
    public long LikeNumber = 0;
    //评论数
    public long CommentNumber = 0;
    //漫画序号
    public int ComicOrderNumber = 0;

    public RemoveLikeComicModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        // Adds no field checks, so a zero ComicID is judged only by the base class.
        return super.isValid();
    }
}
