/*
 * Carries a list of Topic entries and a surface image string.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Topic;

import java.util.List;

public class TopicListResponse extends BaseModel {

    private List<Topic> topics;

    /**
     * Filled from the JSON key surface_image; unlike topics it also has a setter, so callers can
     * replace it after parsing.
     */
    @SerializedName("surface_image")
    private String surfaceImage;

    public List<Topic> getTopics() {
        return topics;
    }

    public void setSurfaceImage(String surfaceImage) {
        this.surfaceImage = surfaceImage;
    }

    public String getSurfaceImage() {
        return surfaceImage;
    }
}
