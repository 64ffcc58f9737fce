/*
 * Holds a list of MessageNoti items together with the since and max_since values the server sends
 * with them. All three fields have setters, so the object can be built in code as well as filled
 * from JSON.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.MessageNoti;

import java.util.List;

public class MessageNotiResponse extends BaseModel {

    /**
     * Kept separate from since and never derived from it in this class.
     */
    private long max_since;
    private long since;
    private List<MessageNoti> messages;

    public long getMax_since() {
        return max_since;
    }

    public void setMax_since(long max_since) {
        this.max_since = max_since;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public List<MessageNoti> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageNoti> messages) {
        this.messages = messages;
    }
}
