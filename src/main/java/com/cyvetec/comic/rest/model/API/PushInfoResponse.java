/*
 * Carries the alias id that a push-related response returns.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

public class PushInfoResponse extends BaseModel{

    /**
     * Filled from the JSON key alias_id and exposed as getAliasId.
     */
    private long alias_id;

    public long getAliasId() {
        return alias_id;
    }

    public void setAliasId(long alias_id) {
        this.alias_id = alias_id;
    }
}
