/*
 * Carries a list of comics; its getter is named getFavComicList rather than after the comics
 * field.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Comic;

import java.util.List;

public class FavComicResponse extends BaseModel {
    private List<Comic> comics;

    public List<Comic> getFavComicList() {
        return comics;
    }
}
