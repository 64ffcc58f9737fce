/*
 * Carries a single Review from a review detail response.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Review;

public class ReviewDetailResponse extends BaseModel{

    /**
     * Package-private with no setter, so deserialization or code in this package sets it.
     */
    Review review;

    public Review getReview() {
        return review;
    }
}
