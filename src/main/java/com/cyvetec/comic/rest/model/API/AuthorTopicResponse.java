package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

/**
 * Response of /v2/topic/search/by_author; nothing reads its data yet.
 */
public class AuthorTopicResponse extends BaseModel {
}
