/*
 * Carries a list of comments and an int since value, both exposed through getters only.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Comment;

import java.util.List;

public class CommentResponse extends BaseModel {
    private List<Comment> comments;
    /**
     * Held as an int, while ComicResponse and FavAuthorResponse keep since as a long.
     */
    private int since;

    public List<Comment> getComments() {
        return comments;
    }

    public int getSince() {
        return since;
    }
}
