/*
 * Retrofit callback that replaces the activity's length limits with the server's values and marks
 * them as loaded. A failure, an error response or an empty body leaves the built-in defaults and
 * the flag unset, so ensureLenLimit will request them again.
 */
package com.cyvetec.comic.ui;

import com.cyvetec.comic.rest.model.ReviewLenLimit;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReviewEditActivity$3 implements Callback<ReviewLenLimit> {
    final ReviewEditActivity activity;

    ReviewEditActivity$3(ReviewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReviewLenLimit> call, Response<ReviewLenLimit> response) {
        // A null body is rejected so that lenLimit never becomes null through this path.
        if (!Utility.isActivityInvalid(this.activity) && response != null && !RetrofitErrorUtil.isResponseError(this.activity, response) && response.body() != null) {
            this.activity.lenLimit = response.body();
            this.activity.lenLimitLoaded = true;
        }
    }

    @Override
    public void onFailure(Call<ReviewLenLimit> call, Throwable t) {
    }
}
