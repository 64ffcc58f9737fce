package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Feed;

import java.util.List;

public class FeedListResponse extends BaseModel {

    private List<Feed> feeds;

    /**
     * Cursor of the next page; 0 or less means there is no more.
     */
    private long since;

    public List<Feed> getFeeds() {
        return feeds;
    }

    /**
     * Kept as long, unlike the int since of the other list responses; narrowing it could cut off
     * large cursors.
     */
    public long getSince() {
        return since;
    }
}
