/*
 * Holds the home navigation response: a color value array, a start and end time, an out-of-date
 * flag and a data_secret string that getResource turns into a HomeNavigationResource. Gson fills
 * the fields from JSON, the setters let callers build or change the object, and the resource is
 * produced only when getResource is called.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.HomeNavigationResource;
import com.cyvetec.comic.util.SyncResourceUtils;

public class HomeNavigationResponse extends BaseModel {
    private String[] color_value;
    private long start_time;
    private long end_time;
    /**
     * Filled from the JSON key data_secret; getResource reads nothing else.
     */
    @SerializedName("data_secret")
    private String dataSecret;
    private boolean out_of_date;

    public String[] getColor_value() {
        return color_value;
    }

    public void setColor_value(String[] color_value) {
        this.color_value = color_value;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public boolean isOut_of_date() {
        return out_of_date;
    }

    public void setOut_of_date(boolean out_of_date) {
        this.out_of_date = out_of_date;
    }

    public String getDataSecret() {
        return dataSecret;
    }

    public void setDataSecret(String dataSecret) {
        this.dataSecret = dataSecret;
    }

    /**
     * Passes dataSecret and the target class to SyncResourceUtils.parseEncryptedData on every call
     * with no caching, so a value set through setDataSecret shows up on the next call.
     */
    public HomeNavigationResource getResource() {
        return SyncResourceUtils.parseEncryptedData(dataSecret, HomeNavigationResource.class);
    }

}
