/*
 * Handles clicks on the review editor's action bar: a click on stub index 2 submits the review,
 * and any other index is ignored. Before submitting, it checks the text against the activity's
 * minimum length and rejects text that is only whitespace.
 */
package com.cyvetec.comic.ui;

import android.widget.Toast;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.util.UIUtil;

class ReviewEditActivity$1 implements ActionBar.OnStubClickListener {
    final ReviewEditActivity activity;

    ReviewEditActivity$1(ReviewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStubClick(int index) {
        if (index == 2) {
            String text = this.activity.mEditReview.getText().toString();
            this.activity.ensureLenLimit();
            // Length is checked before blankness, so text that is long enough but all spaces still
            // fails, with the empty-text warning. When the limits have not loaded yet, a generic
            // too-short message is shown instead of one naming the minimum.
            if (text.length() < this.activity.lenLimit.getMin_len()) {
                String hint = this.activity.lenLimitLoaded ? String.format(this.activity.getString(R.string.review_edit_warn_submit_min_characters), new Object[]{Integer.valueOf(this.activity.lenLimit.getMin_len())}) : UIUtil.getString(R.string.error_code_review_too_short);
                Toast.makeText(this.activity, hint, 0).show();
            } else if (text.trim().isEmpty()) {
                Toast.makeText(this.activity, R.string.review_edit_warn_empty, 0).show();
            } else {
                this.activity.submitReview(text);
            }
        }
    }
}
