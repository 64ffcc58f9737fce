/*
 * Carries only the id returned when a comic is shared.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

public class ShareComicResponse extends BaseModel{

    private long id;

    public long getId() {
        return id;
    }
}
