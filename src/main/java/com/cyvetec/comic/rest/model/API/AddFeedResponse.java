package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

/**
 * Only the result code (internalCode) is read.
 */
public class AddFeedResponse extends BaseModel {
}
