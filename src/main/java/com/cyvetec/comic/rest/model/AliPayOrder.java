package com.cyvetec.comic.rest.model;

import java.io.Serializable;

/**
 * The Ali part of a created pay order (CreatePayOrderResponse); no field is read yet.
 */
public class AliPayOrder extends BaseModel implements Serializable {
}
