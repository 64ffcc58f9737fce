/*
 * Retrofit callback for a submitted review. On a valid response it clears the saved draft for new
 * reviews and shows a success dialog whose OK button closes the editor. A network failure shows a
 * toast instead. Both paths do nothing if the activity is no longer valid.
 */
package com.cyvetec.comic.ui;

import android.widget.Toast;

import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.API.ReviewDetailResponse;
import com.cyvetec.comic.ui.view.CustomAlertDialog;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReviewEditActivity$2 implements Callback<ReviewDetailResponse> {
    final ReviewEditActivity activity;

    ReviewEditActivity$2(ReviewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReviewDetailResponse> call, Response<ReviewDetailResponse> response) {
        // Only a response that passes RetrofitErrorUtil's check counts as success; error responses
        // leave the draft and the screen as they are.
        if (!Utility.isActivityInvalid(this.activity) && response != null && !RetrofitErrorUtil.isResponseError(this.activity, response)) {
            // Edits of an existing review never store drafts, so only a new review's draft is
            // removed.
            if (!this.activity.isUpdate) {
                ReviewEditActivity.draftCache.remove(this.activity.topicId);
            }
            new CustomAlertDialog(this.activity, R.string.review_edit_success_info, R.string.review_edit_success_info_readed, -1, new ReviewEditActivity$2$1(this)).show();
        }
    }

    @Override
    public void onFailure(Call<ReviewDetailResponse> call, Throwable t) {
        if (!Utility.isActivityInvalid(this.activity)) {
            Toast.makeText(this.activity, R.string.review_edit_network_error, 0).show();
        }
    }
}
