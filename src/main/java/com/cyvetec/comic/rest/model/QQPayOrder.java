package com.cyvetec.comic.rest.model;

import java.io.Serializable;

/**
 * The QQ part of a created pay order (CreatePayOrderResponse); no field is read yet.
 */
public class QQPayOrder extends BaseModel implements Serializable {
}
