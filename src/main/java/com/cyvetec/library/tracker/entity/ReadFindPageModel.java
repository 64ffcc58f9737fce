/*
 * Describes a visit to the discovery page: which tab and sub-tab, the previous tab, the home tab
 * and date, the category and the gender type. IsAutoLoad starts false and the other fields start
 * as the placeholder text or 0. Callers set the public fields directly.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读发现页事件
 */
public class ReadFindPageModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    /**
     * 发现页Tab名称：（如“专题”、“标签”、“分类”）
     */
    public String FindTabName = "无法获取";
    /**
     * 相应的Tab名称（如专题Tab为“热门新书”、“轮播话题”、“推荐运营位”·，标签Tab为“最热”、“日漫”）
     */
    public String FindCategoryTabName = "无法获取";

    /**
     * 首页Tab名称（」如“订阅”或“发现”）
     */
    public String HomepageTabName = "无法获取";

    /**
     * 首页更新日期
     */
    public int HomepageUpdateDate = 0;

    /**
     * 进入发现页前的页面名称：（如从SEARCH页面（热搜）进入，如果进入前是在主页的发现页，请写“发现页”）
     */
    public String FromFindTabName = "无法获取";

    /**
     * 发现页Tab名称：（如“专题”、“标签”、“分类”）
     */
    public String FromFindCategoryTabName = "无法获取";

    /**
     * 圈子Tab名称（如“推荐”、“动态”、“我的圈子”）
     */
    public String VCommunityTabName = "无法获取";

    /**
     * 用户选择的Category（如“日漫”）
     */
    public String Category = "无法获取";

    /**
     * 性别（男性还是女性））
     */
    public String GenderType = "无法获取";

    /**
     * 通过自动加载的到发现页 当用户屏幕一直停留在（「是」）
     */
    public boolean IsAutoLoad = false;

    /**
     * Hands the event type to BaseModel.
     */
    public ReadFindPageModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Adds nothing to BaseModel's validity check.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
