package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： DownloadSuccessAds      中文：广告下载完毕
 */
public class DownloadSuccessAdsModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public String AdsName = "无法获取";                    //广告名称
    /**
     * Like the content download event, the source defaults to "Cyvetec" when not set.
     */
    public String AdsSource = "Cyvetec";                //广告源

    public DownloadSuccessAdsModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
