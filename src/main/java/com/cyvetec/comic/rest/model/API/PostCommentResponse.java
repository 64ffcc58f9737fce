package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Comment;

/**
 * The comment or reply just posted.
 */
public class PostCommentResponse extends BaseModel {

    private Comment comment;

    /**
     * Null when the JSON has no comment key, so check it before use.
     */
    public Comment getComment() {
        return comment;
    }
}
