/*
 * Holds the fields for one carousel item's exposure event. Its public fields are assigned directly
 * by callers. Strings default to the placeholder and the order number defaults to 0.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： CarouselExposure          中文：轮播图曝光
 */
public class CarouselExposureModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    /**
     * Stays 0 unless assigned, so an unset position looks the same as a real position 0.
     */
    public int TriggerOrderNumber = 0;                        //触发顺序
    public String ContentName = "无法获取";                    //文案
    public String GenderType = "无法获取";                    //性别类型

    public CarouselExposureModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
