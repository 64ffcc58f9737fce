/*
 * Groups string constants for two comment settings: a sort order of score or time, and a target
 * type.
 */
package com.cyvetec.comic.rest.model.API;

public abstract interface APIConstant
{
	static final String COMMENT_ORDER_SCORE = "score";
	static final String COMMENT_ORDER_TIME = "time";
	
	static final String COMMENT_TARGET_TYPE_COMIC = "comic";
	static final String COMMENT_TARGET_TYPE_COMMENT = "comment";
	static final String COMMENT_TARGET_TYPE_FEED = "feed";
}
