package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.comic.rest.model.Topic;

import java.util.List;

/**
 * The category tags of the find page and the topics of one tag. The tags come under the JSON key
 * tags.
 */
public class SearchCategoryResponse extends BaseModel {

    /**
     * The field name differs from the key, so this annotation is what ties them; without it
     * searchCategory stays null.
     */
    @SerializedName("tags")
    private List<SearchCategory> searchCategory;

    private List<Topic> topics;

    private int since;

    public List<SearchCategory> getSearchCategory() {
        return searchCategory;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public int getSince() {
        return since;
    }
}
