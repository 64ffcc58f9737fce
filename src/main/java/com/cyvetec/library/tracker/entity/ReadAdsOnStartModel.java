/*
 * Adds no fields; it only reuses AdsOnStartModel's data under its own class.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 只起着转报的作用，所有的事件都用AdsOnStartModel
 */
public class ReadAdsOnStartModel extends AdsOnStartModel {

    public ReadAdsOnStartModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Returns AdsOnStartModel's check unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
