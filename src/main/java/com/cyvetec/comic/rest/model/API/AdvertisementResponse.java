/*
 * Holds an advertisement reply read through Gson, whose SerializedName keys map snake_case JSON
 * names onto camelCase fields; canShow decides display from the advertisement type.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.Advertisement;
import com.cyvetec.comic.rest.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class AdvertisementResponse extends BaseModel implements Serializable {
    /**
     * Only an adv_type equal to this value makes canShow true.
     */
    private static final int ADVERT_TYPE_SELF = 1;

    @SerializedName("req_id")
    private long reqId;
    @SerializedName("adv_type")
    private int advType;
    @SerializedName("adv")
    private List<Advertisement> advers;

    public long getReqId() {
        return reqId;
    }

    public void setReqId(long reqId) {
        this.reqId = reqId;
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public List<Advertisement> getAdvers() {
        return advers;
    }

    public void setAdvers(List<Advertisement> advers) {
        this.advers = advers;
    }

    /**
     * True only when advType is 1; any other value, including 0 left by a missing adv_type key,
     * gives false.
     */
    public boolean canShow() {
        return advType == ADVERT_TYPE_SELF;
    }
}
