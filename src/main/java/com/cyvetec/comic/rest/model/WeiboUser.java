/*
 * Holds a user's id, screen name and profile image URL, with snake_case field names and getters
 * only.
 */
package com.cyvetec.comic.rest.model;

public class WeiboUser  extends BaseModel {

    private String id;
    private String screen_name;
    private String profile_image_url;

    public String getId() {
        return id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
