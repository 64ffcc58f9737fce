/*
 * Carries a list of reviews with a since value and a total count.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Review;

import java.util.List;

public class ReviewListResponse extends BaseModel {
    private List<Review> reviews;

    private long since;

    /**
     * Sent by the server, not counted from reviews, so it can differ from the list size.
     */
    private int total;

    public List<Review> getReviews() {
        return reviews;
    }

    public long getSince() {
        return since;
    }

    public int getTotal() {
        return total;
    }
}
