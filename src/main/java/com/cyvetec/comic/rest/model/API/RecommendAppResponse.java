package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

/**
 * Response of /v1/apprec/list; nothing reads its data yet.
 */
public class RecommendAppResponse extends BaseModel {
}
