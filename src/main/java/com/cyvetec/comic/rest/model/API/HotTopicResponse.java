/*
 * Carries the list of hot Topic entries from a response.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Topic;

import java.util.List;

public class HotTopicResponse extends BaseModel{
    /**
     * Has no setter, so only deserialization fills it.
     */
    private List<Topic> topics;

    public List<Topic> getTopics() {
        return topics;
    }
}
