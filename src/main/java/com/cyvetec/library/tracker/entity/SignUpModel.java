/*
 * Holds the two identifiers of a sign-up event; neither has an initializer, so original_id is null
 * and distinct_id is zero until assigned.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 游客进入应用先于注册产生的事件，表示实际为老用户。
 * distinct id：原匿名id
 * original id：最新产生的非匿名id
 */

public class SignUpModel extends BaseModel {
    public String original_id;
    public long distinct_id;

    public SignUpModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
