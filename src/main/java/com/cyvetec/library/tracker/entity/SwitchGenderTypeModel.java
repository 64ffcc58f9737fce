/*
 * Records a gender-type switch with FindTabName and AfterGenderType.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 切换性别类型 Model
 *
 */

public class SwitchGenderTypeModel extends BaseModel {
    public String FindTabName = "无法获取";
    //切换后的性别类型
    public String AfterGenderType = "无法获取";

    public SwitchGenderTypeModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        // Returns true outright, without asking the base class.
        return true;
    }
}
