package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读作者主页事件
 */
public class ReadAuthorHomePageModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    /**
     * 首页Tab名称（如“订阅”或“发现”）
     */
    public String HomepageTabName = "无法获取";

    /**
     * 首页更新日期
     */
    public int HomepageUpdateDate = 0;

    /**
     * 圈子Tab名称（如“推荐”、“动态”、“我的圈子”）
     */
    public String VCommunityTabName = "无法获取";

    /**
     * 作者滑到第几条
     */
    public int TriggerOrderNumber = 0;

    /**
     * 作者ID
     */
    public long AuthorID = 0;

    /**
     * 作者昵称
     */
    public String NickName = "无法获取";

    /**
     * 章节ID
     */
    public long ComicID = 0;

    /**
     * 章节名称
     */
    public String ComicName = "无法获取";

    /**
     * 章节话题ID
     */
    public long TopicID = 0;

    /**
     *  章节话题名称
     */
    public String TopicName = "无法获取";

    /**
     * 章节话题分类
     */
    public String Category = "无法获取";

    /**
     * 第几话
     */
    public int ComicOrderNumber = 0;

    /**
     * TriggerOrderNumber records how far the list was scrolled. It and ComicOrderNumber default to
     * 0, which reads as unset.
     */
    public ReadAuthorHomePageModel(EventType eventType) {
        super(eventType);
    }

    /**
     * This delegates to the base check.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
