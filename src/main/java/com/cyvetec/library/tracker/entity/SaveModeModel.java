/*
 * Records a toggle of the data-saving mode; IsOpen and IsContinue have no initializer, so both
 * read false until a caller sets them.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 省流模式 Model
 *
 */

public class SaveModeModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //是否打开
    public boolean IsOpen;
    //漫画是否下载完成
    public boolean IsContinue;
    public SaveModeModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
