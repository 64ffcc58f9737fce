/*
 * Records a read-history deletion; IsAllRemoved has no initializer, so it is false, meaning not
 * all history was removed, until a caller sets it.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 删除阅读历史 Model
 *
 */

public class RemoveReadHistoryModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //是否删除了全部
    public boolean IsAllRemoved;

    public RemoveReadHistoryModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
