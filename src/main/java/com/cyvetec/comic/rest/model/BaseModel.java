/*
 * Common base for REST models: carries internalCode and serializes the whole object to JSON
 * through GsonUtil.
 */
package com.cyvetec.comic.rest.model;

import com.cyvetec.library.tracker.util.GsonUtil;

public class BaseModel {
    public static final String KK_INTERNAL_CODE = "internalCode";
    public int internalCode;

    public int getInternalCode() {
        return internalCode;
    }

    public String toJSON() {
        return GsonUtil.toJson(this);
    }
}
