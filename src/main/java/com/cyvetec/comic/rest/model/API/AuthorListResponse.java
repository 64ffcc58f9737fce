/*
 * Exposes a list of users through a getter only; no setter exists, so callers cannot replace it.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.User;

import java.util.List;

public class AuthorListResponse extends BaseModel {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
