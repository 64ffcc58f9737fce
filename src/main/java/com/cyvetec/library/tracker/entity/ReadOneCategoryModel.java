/*
 * Records opening a first-level category.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读一级分类事件
 */
public class ReadOneCategoryModel extends BaseModel {
    /**
     * Page the event came from; defaults to the placeholder text.
     */
    public String TriggerPage = "无法获取";
    /**
     * Discovery tab name; defaults to the placeholder text.
     */
    public String FindTabName = "无法获取";
    /**
     * Chosen category; defaults to the placeholder text.
     */
    public String Category = "无法获取";


    public ReadOneCategoryModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
