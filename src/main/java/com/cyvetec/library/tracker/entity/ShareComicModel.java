/*
 * Carries the properties of a comic share (position, comic, topic and author identity, counts and
 * SharePlatform) as public fields assigned directly, each preset to a placeholder string or zero.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 漫画分享点击 Model
 * <p/>
 * <p/>
 * 定义某用户分享了某漫画
 */

public class ShareComicModel extends BaseModel{
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //触发位置序号
    public int TriggerItem = 0;
    //此条漫画ID
    public long ComicID = 0;
    //此条漫画名称
    public String ComicName = "无法获取";
    //此条漫画序号
    public int ComicOrderNumber = 0;
    //此条漫画所属漫画专辑ID
    public long TopicID = 0;
    //此条漫画所属专辑专辑名
    public String TopicName = "无法获取";
    //此条漫画所属分类
    public String Category = "无法获取";
    //漫画专辑作者ID
    public long AuthorID = 0;
    //漫画专辑作者昵称
    public String NickName = "无法获取";
    //此点赞此漫画点赞数
    public long LikeNumber = 0;
    //此条漫画评论数
    public long CommentNumber = 0;
    //分享平台
    public String SharePlatform = "无法获取";

    public ShareComicModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        // Adds no checks, so an event whose SharePlatform is still the placeholder is judged by
        // the base class alone.
        return super.isValid();
    }
}
