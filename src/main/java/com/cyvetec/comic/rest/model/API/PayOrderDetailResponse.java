/*
 * Holds the details of one payment order: identifiers for the order, the payment and the user, a
 * title and description, payment type and status, a goods type, the fee fields and two timestamps.
 * It is a plain bean with a getter and setter per field, and it implements Serializable, which
 * lets it be nested in QueryPayOrderResponse and carried by Java serialization.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

import java.io.Serializable;

public class PayOrderDetailResponse  extends BaseModel implements Serializable{

    /**
     * Stored as a long like created_at; this class does no time conversion on either value.
     */
    private long pay_at;
    private String pay_id;
    private String order_desc;
    private String user_id;
    private int good_type;
    private String pay_type;
    /**
     * Kept as the raw string from the response; no status values are checked here.
     */
    private String pay_status;
    /**
     * A string, while discount and pay_fee are ints, so this class does no arithmetic between the
     * fee fields.
     */
    private String order_fee;
    private int discount;
    /**
     * Stored as it arrives; this class does not compute it from order_fee and discount.
     */
    private int pay_fee;
    private long created_at;
    private String order_id;
    private String order_title;

    public long getPay_at() {
        return pay_at;
    }

    public void setPay_at(long pay_at) {
        this.pay_at = pay_at;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getGood_type() {
        return good_type;
    }

    public void setGood_type(int good_type) {
        this.good_type = good_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getOrder_fee() {
        return order_fee;
    }

    public void setOrder_fee(String order_fee) {
        this.order_fee = order_fee;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(int pay_fee) {
        this.pay_fee = pay_fee;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }
}
