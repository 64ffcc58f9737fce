/*
 * Holds the properties of a V community read event in public fields that callers assign directly;
 * each field starts at a placeholder string or zero, so an unset property still carries a value.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 阅读V社区 Model
 *
 */
public class ReadVCommunityModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //发生此行为时V社区Tab名称
    public String VCommunityTabName = "无法获取";
    //发生此行为时首页Tab名称
    public String HomepageTabName = "无法获取";
    //发生此行为时首页更新日期
    public int HomepageUpdateDate = 0;
    //发生此行为时发现页Tab名称
    public String FindTabName = "无法获取";
    //发生此行为的帖子来自的V社区Tab名称
    public String FromVCommunityTabName = "无法获取";

    public ReadVCommunityModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        // Adds no rule of its own, so the base class alone decides validity.
        return super.isValid();
    }
}
