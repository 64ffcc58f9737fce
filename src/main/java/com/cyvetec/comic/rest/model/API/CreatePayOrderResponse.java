/*
 * Holds the reply to creating a pay order: a pay_type string, the order details in pay_order, and
 * one order field each for ALIPAY, WXPAY and QQPAY.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.AliPayOrder;
import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.QQPayOrder;
import com.cyvetec.comic.rest.model.WXPayOrder;

import java.io.Serializable;

public class CreatePayOrderResponse extends BaseModel implements Serializable {
    /**
     * Nothing in the class ties this value to the three order fields, so a caller chooses which
     * one to read and should expect the others to be null.
     */
    private String pay_type;
    private PayOrderDetailResponse pay_order;
    /**
     * These names are upper case, so any name-based JSON mapping needs keys spelled exactly
     * ALIPAY, WXPAY and QQPAY.
     */
    private AliPayOrder ALIPAY;
    private WXPayOrder WXPAY;
    private QQPayOrder QQPAY;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public AliPayOrder getALIPAY() {
        return ALIPAY;
    }

    public void setALIPAY(AliPayOrder ALIPAY) {
        this.ALIPAY = ALIPAY;
    }

    public WXPayOrder getWXPAY() {
        return WXPAY;
    }

    public void setWXPAY(WXPayOrder WXPAY) {
        this.WXPAY = WXPAY;
    }

    public QQPayOrder getQQPAY() {
        return QQPAY;
    }

    public void setQQPAY(QQPayOrder QQPAY) {
        this.QQPAY = QQPAY;
    }

    public PayOrderDetailResponse getPay_order() {
        return pay_order;
    }

    public void setPay_order(PayOrderDetailResponse pay_order) {
        this.pay_order = pay_order;
    }
}
