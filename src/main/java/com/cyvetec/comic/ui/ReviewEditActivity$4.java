/*
 * Watches the review text to enforce the maximum length and show the remaining count. It reads the
 * warn length and limits from the activity, sets its warning flags, and for new reviews saves each
 * change as a draft keyed by topic id.
 */
package com.cyvetec.comic.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.cyvetec.comic.R;

class ReviewEditActivity$4 implements TextWatcher {
    /**
     * Set before every change to the CharSequence the view passes in.
     */
    CharSequence lastText;
    final ReviewEditActivity activity;

    ReviewEditActivity$4(ReviewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lastText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A text of length 0 counts as no previous length when nothing was recorded before the
        // change.
        int oldLen = this.lastText != null ? s.length() : 0;
        int newLen = s.length();
        // Dropping below the warn length hides the count and resets the near-limit flag, so the
        // warning can appear again.
        if (newLen < this.activity.getWarnLength()) {
            this.activity.warnedNearLimit = false;
            this.activity.mTvRemainCount.setVisibility(8);
        }
        if (newLen >= this.activity.getWarnLength()) {
            this.activity.updateRemainCount(s.length());
            // A jump larger than the warn length, or passing the maximum, sets the flag so no
            // near-limit toast appears.
            if (newLen - oldLen > this.activity.getWarnLength() || newLen > this.activity.lenLimit.getMax_len()) {
                this.activity.warnedNearLimit = true;
            }
            if (!this.activity.warnedNearLimit) {
                Toast.makeText(this.activity, String.format(this.activity.getResources().getString(R.string.review_edit_warn_remain_xx_characters), new Object[]{Integer.valueOf(this.activity.lenLimit.getMax_len() - newLen)}), 0).show();
                this.activity.warnedNearLimit = true;
            }
        }
        // Text past the maximum is cut to exactly max_len and the cursor moves to the end. For
        // example, with a max of 400 and 410 characters, characters 400 to 409 are deleted.
        if (newLen > this.activity.lenLimit.getMax_len()) {
            s.delete(this.activity.lenLimit.getMax_len(), newLen);
            this.activity.mEditReview.setText(s);
            this.activity.mEditReview.setSelection(s.length());
            this.activity.updateRemainCount(s.length());
            // The at-max toast is never reset, so it appears at most once for each activity
            // instance.
            if (!this.activity.warnedAtMax) {
                Toast.makeText(this.activity, String.format(this.activity.getResources().getString(R.string.review_edit_warn_could_not_input_more), new Object[]{Integer.valueOf(this.activity.lenLimit.getMax_len())}), 0).show();
                this.activity.warnedAtMax = true;
            }
        }
        if (!this.activity.isUpdate) {
            ReviewEditActivity.draftCache.put(this.activity.topicId, s.toString());
        }
    }
}
