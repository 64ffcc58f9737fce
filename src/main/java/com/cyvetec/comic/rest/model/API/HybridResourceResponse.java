/*
 * Holds only a data_secret string and turns it into a HybridResource on request through
 * SyncResourceUtils.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.HybridResource;
import com.cyvetec.comic.util.SyncResourceUtils;

public class HybridResourceResponse extends BaseModel {
    @SerializedName("data_secret")
    private String dataSecret;

    public String getDataSecret() {
        return dataSecret;
    }

    public void setDataSecret(String dataSecret) {
        this.dataSecret = dataSecret;
    }


    /**
     * Parses dataSecret again on every call with no caching, so keep the result when it is needed
     * more than once.
     */
    public HybridResource getHybridResource() {
        return SyncResourceUtils.parseEncryptedData(dataSecret, HybridResource.class);
    }




}
