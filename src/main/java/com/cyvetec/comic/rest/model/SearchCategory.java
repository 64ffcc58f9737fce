package com.cyvetec.comic.rest.model;

/**
 * A category tag of the find page; field names match the JSON keys.
 */
public class SearchCategory extends BaseModel {
    private int tag_id;
    private String title;

    public int getTag_id() {
        return tag_id;
    }

    public String getTitle() {
        return title;
    }
}
