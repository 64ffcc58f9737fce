/*
 * Carries an author_list of User objects and a long since value, exposed through getters only.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.User;

import java.util.List;

public class FavAuthorResponse extends BaseModel {
    private List<User> author_list;
    private long since;

    public List<User> getAuthor_list() {
        return author_list;
    }

    public long getSince() {
        return since;
    }
}
