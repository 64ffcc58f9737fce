package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Comic;

import java.util.List;

/**
 * New comics of the followed topics; the JSON key is comics, as in ComicResponse.
 */
public class FavTimelineResponse extends BaseModel {

    private List<Comic> comics;

    private int since;

    /**
     * Named getComicList, but the field must stay comics to match the JSON key, or parsing leaves
     * it null.
     */
    public List<Comic> getComicList() {
        return comics;
    }

    public int getSince() {
        return since;
    }
}
