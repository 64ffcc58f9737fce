package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.BaseModel;

/**
 * Unread counters of the follow timeline and of replies. The follow count arrives under the JSON
 * key following_unread (DataParser reads it by hand under the same key).
 */
public class TimelinePollingResponse extends BaseModel {

    @SerializedName("following_unread")
    public int favourite_unread;

    /**
     * Null when the JSON carries no reply object, so check it before reading unread or message.
     */
    public Reply reply;

    public TimelinePollingResponse() {
    }

    public class Reply {
        public String message;
        public int unread;
    }
}
