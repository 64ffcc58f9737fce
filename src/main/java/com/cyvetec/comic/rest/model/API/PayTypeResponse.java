package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

import java.io.Serializable;

/**
 * One usable pay type, an item of AllUsablePayResponse.pay_types.
 */
public class PayTypeResponse extends BaseModel implements Serializable {

    /**
     * Java serialization carries BaseModel's fields only if BaseModel is Serializable too;
     * otherwise they come back reset.
     */
    private String title;

    private String icon_url;

    private String pay_type;

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getPay_type() {
        return pay_type;
    }
}
