package com.cyvetec.library.tracker.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;

/**
 * This Class describes whether a user start app at first time on a device
 * or it is a new app start event.
 *
 */

public class StartAppModel extends BaseModel {
    //应用启动信息必填项
    //是否首次启动,true表示为首次启动，false表示为启动行为
    public boolean Startup;
    /**
     * Channel the app was installed from, defaulting to the placeholder text.
     */
    public String Channel = "无法获取";

    public StartAppModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        // The empty-channel branch has no body, so the check changes nothing.
        if (!EventType.NA.equals(getType()) && TextUtils.isEmpty(Channel)) {
        }
        // Always accepts the event and does not consult the base model's rule.
        return true;
    }
}
