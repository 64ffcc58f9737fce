/*
 * Wraps a single PayOrderDetailResponse under the JSON key pay_order. Both classes implement
 * Serializable, so the order travels with this object under Java serialization.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

import java.io.Serializable;

public class QueryPayOrderResponse extends BaseModel implements Serializable{
    private PayOrderDetailResponse pay_order;

    public PayOrderDetailResponse getPay_order() {
        return pay_order;
    }

    public void setPay_order(PayOrderDetailResponse pay_order) {
        this.pay_order = pay_order;
    }
}
