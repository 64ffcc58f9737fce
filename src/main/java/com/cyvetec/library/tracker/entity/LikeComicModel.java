/*
 * Holds the fields for liking a comic. These are the trigger page, home page tab and update date,
 * position, comic and topic identity, author and counts. Callers set them directly.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： LikeComic             中文：点赞漫画
 */
public class LikeComicModel extends BaseModel {

    public String TriggerPage = "无法获取";                    //触发页面
    /**
     * Spelled HomepageTabName here, while the home page exposure model names its equivalent field
     * HomeageTabName.
     */
    public String HomepageTabName = "无法获取";                //首页表签名称
    public int HomepageUpdateDate = 0;                            //首页更新日期
    public int TriggerOrderNumber = 0;                            //触发次序
    public long ComicID = 0;                            //漫画ID
    public String ComicName = "无法获取";                //漫画名称
    public long TopicID = 0;                            //专题ID
    public String TopicName = "无法获取";                //专题名称
    public String Category = "无法获取";                //专题标签
    public long AuthorID = 0;                            //作者ID
    public String NickName = "无法获取";                    //作者昵称
    public long LikeNumber = 0;                            //点赞数
    public long CommentNumber = 0;                            //评论数
    public int ComicOrderNumber = 0;                            //漫画次序

    public LikeComicModel(EventType eventName) {
        super(eventName);
    }

    /**
     * Validity is BaseModel's alone; no field here is checked.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
