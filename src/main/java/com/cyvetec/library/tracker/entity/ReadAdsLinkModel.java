/*
 * Holds the ad slot name and source for an ad-link event; both default to the placeholder text.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

public class ReadAdsLinkModel extends BaseModel {
    /**
     * 返回运营位的名称：如头图一等
     */
    public String AdsName = "无法获取";
    /**
     * 默认为Banner，有配置运营位就是Popup
     */
    public String AdsSource = "无法获取";


    public ReadAdsLinkModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Uses BaseModel's validity check as is.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
