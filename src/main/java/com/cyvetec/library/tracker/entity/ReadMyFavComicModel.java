/*
 * Records a visit to the favourite comics page, keeping only the trigger page.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 我喜欢的漫画页面
 */
public class ReadMyFavComicModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    public ReadMyFavComicModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Uses BaseModel's check.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
