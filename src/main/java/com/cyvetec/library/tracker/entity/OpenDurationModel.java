package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * App 打开时长：上一次会话从启动到退到后台的时长，在下次回到前台时由 AliveDurationModel 填写并上报。
 */
public class OpenDurationModel extends BaseModel {

    /**
     * 会话时长，单位毫秒（end_time - start_time）。
     */
    public long Duration = 0L;

    public OpenDurationModel(EventType type) {
        super(type);
    }

    /**
     * Adds no check of its own, so a Duration of 0 passes whenever the base check does.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
