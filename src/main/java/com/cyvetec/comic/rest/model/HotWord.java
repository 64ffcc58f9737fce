package com.cyvetec.comic.rest.model;

/**
 * A hot search word, pointing at a topic; field names match the JSON keys.
 */
public class HotWord extends BaseModel {
    private long topic_id;
    private String topic_title;
    private String hot_topic_source;

    public long getTopic_id() {
        return topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public String getHot_topic_source() {
        return hot_topic_source;
    }
}
