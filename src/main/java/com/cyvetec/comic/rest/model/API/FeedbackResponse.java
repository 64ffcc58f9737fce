/*
 * Response type for feedback calls that adds nothing to what BaseModel carries.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

public class FeedbackResponse extends BaseModel{
}
