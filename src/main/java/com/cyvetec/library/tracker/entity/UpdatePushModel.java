/*
 * Records a notification-settings change with the page and an Operation label; nothing here checks
 * the label against the four listed choices.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 修改通知设置 Model
 * <p/>
 * <p/>
 * 定义关于修改通知设置的操作
 */

public class UpdatePushModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";

    //"全部关闭","更新提醒关闭","全部开启","更新提醒开启"
    public String Operation = "无法获取";

    public UpdatePushModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

}
