package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.LaunchBGResource;
import com.cyvetec.comic.util.SyncResourceUtils;

/**
 * Launch background config whose usable content arrives only inside the data_secret payload, as
 * in HomeNavigationResponse; the plain fields are read straight from the JSON keys.
 */
public class LaunchBGDispatchResponse extends BaseModel {
    /**
     * start_time, end_time and out_of_date are passed through as parsed; nothing here compares
     * them with the clock.
     */
    private long start_time;
    private long end_time;
    /**
     * The annotation lets the field be renamed freely, but the JSON key must stay data_secret.
     */
    @SerializedName("data_secret")
    private String dataSecret;
    private boolean out_of_date;

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public boolean isOut_of_date() {
        return out_of_date;
    }

    /**
     * Decodes dataSecret on every call, so callers that need the resource repeatedly should keep
     * the result.
     */
    public LaunchBGResource getResource() {
        return SyncResourceUtils.parseEncryptedData(dataSecret, LaunchBGResource.class);
    }
}
