package com.cyvetec.comic.rest.model;

import java.io.Serializable;

/**
 * The WX part of a created pay order (CreatePayOrderResponse); no field is read yet.
 */
public class WXPayOrder extends BaseModel implements Serializable {
}
