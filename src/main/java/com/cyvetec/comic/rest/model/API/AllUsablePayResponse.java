/*
 * Carries a list of PayTypeResponse entries; since the class is Serializable, Java serialization
 * of it also needs those entries to be Serializable.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class AllUsablePayResponse extends BaseModel implements Serializable{
    private List<PayTypeResponse> pay_types;

    public List<PayTypeResponse> getPay_types() {
        return pay_types;
    }

    public void setPay_types(List<PayTypeResponse> pay_types) {
        this.pay_types = pay_types;
    }
}
