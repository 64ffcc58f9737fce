/*
 * Describes a visit to the user's own home page. The tab fields, the cache size as text in
 * CachedSize and the cache size as a number in LocalCachedSize are separate public fields.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读我的主页事件
 */
public class ReadMyHomePageModel extends BaseModel {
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
     * 发现Tab名称
     */
    public String FindTabName = "无法获取";

    /**
     * 圈子Tab名称
     */
    public String VCommunityTabName = "无法获取";

    /**
     * 缓存大小
     */
    public String CachedSize = "无法获取";

    /**
     * 本地缓存的大小
     */
    public long LocalCachedSize = 0;

    /**
     * Passes only the event type to BaseModel.
     */
    public ReadMyHomePageModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
