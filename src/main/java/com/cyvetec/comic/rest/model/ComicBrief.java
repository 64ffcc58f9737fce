package com.cyvetec.comic.rest.model;

/**
 * A comic as listed inside a topic's detail; field names match the JSON keys.
 */
public class ComicBrief extends BaseModel {
    private long id;
    private String title;
    private String cover_image_url;
    /**
     * created_at and updated_at are parsed but have no getter here.
     */
    private long created_at;
    private long updated_at;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
