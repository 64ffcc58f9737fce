/*
 * Carries the first-launch-after-upgrade event; IsNewVersionUpdate stays false unless set, and
 * BaseModel alone decides validity.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 升级后首次激活
 */
public class AppActivationModel extends BaseModel{

    /**	Boolean	可选	false	新版本升级后第一次打开app
     */
    public boolean IsNewVersionUpdate = false;

    public AppActivationModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
