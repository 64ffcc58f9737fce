/*
 * Carries recommended search Topic entries with an int since value.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Topic;

import java.util.List;

public class SearchRecommendTopicsResponse extends BaseModel{
    /**
     * An int here, while ReviewListResponse holds since as a long.
     */
    private int since;
    private List<Topic> topics;

    public int getSince() {
        return since;
    }

    public List<Topic> getTopics() {
        return topics;
    }
}
