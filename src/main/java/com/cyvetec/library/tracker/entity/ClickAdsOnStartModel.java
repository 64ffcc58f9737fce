/*
 * Declares no fields of its own. Everything it carries and its validity check come from
 * AdsOnStartModel, which it passes the event type to.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： ClickAdsOnStart       中文：点击启动页广告
 */
public class ClickAdsOnStartModel extends AdsOnStartModel {

    public ClickAdsOnStartModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
