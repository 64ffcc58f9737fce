package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.CommentReply;

import java.util.List;

/**
 * A page of comment replies; the fields match the JSON keys comments and since.
 */
public class AllRepliesResponse extends BaseModel {

    private List<CommentReply> comments;

    private int since;

    public List<CommentReply> getComments() {
        return comments;
    }

    public int getSince() {
        return since;
    }
}
