package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： DownloadAdsContent      中文：广告内容下载
 */
public class DownloadAdsContentModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public String AdsName = "无法获取";                    //广告名称
    /**
     * AdsSource starts as "Cyvetec" rather than "无法获取", so an unset source is reported as this
     * default.
     */
    public String AdsSource = "Cyvetec";                //广告源

    public DownloadAdsContentModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
