/*
 * Records a game center visit and whether a notice was shown.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读游戏中心事件
 */
public class ReadGameCenterModel extends BaseModel {
    public boolean IsNotice = false;
    /**
     * Starts as its own empty default, not the shared placeholder.
     */
    public String NoticeText = "";

    public ReadGameCenterModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
