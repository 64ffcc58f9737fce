/*
 * Describes reading the home page: the current tab and update date, the tab and date the user came
 * from, and the find, community and gender fields. All are public and left for the caller to set.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读首页事件
 */
public class ReadHomePageModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    /**
     * 首页Tab名称
     */
    public String HomepageTabName = "无法获取";

    /**
     * 首页更新日期
     */
    public int HomepageUpdateDate = 0;

    /**
     * 从哪个tab进来
     */
    public String FromHomepageTabName = "无法获取";

    /**
     * 从哪天进来
     */
    public int FromHomepageUpdateDate = 0;

    /**
     * 发现Tab名称
     */
    public String FindTabName = "无法获取";

    /**
     * 圈子Tab名称
     */
    public String VCommunityTabName = "无法获取";

    /**
     * 性别
     */
    public String GenderType = "无法获取";

    /**
     * Forwards the event type only.
     */
    public ReadHomePageModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Validity is inherited unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
