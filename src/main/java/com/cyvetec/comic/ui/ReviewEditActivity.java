/*
 * Screen for writing a new review for a topic, or editing an existing review. The two start
 * methods pass either a topic id or a Review in the intent. onCreate reads these, fills the editor
 * from the review or from a saved draft, and installs the submit handler and a text watcher. The
 * watcher enforces the server's length limits (see loadLenLimit), shows the remaining count and
 * saves drafts in the static draftCache. submitReview sends the text through the REST client, and
 * the callback clears the draft and offers to close the screen.
 */
package com.cyvetec.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.API.ReviewDetailResponse;
import com.cyvetec.comic.rest.model.Review;
import com.cyvetec.comic.rest.model.ReviewLenLimit;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.ui.view.CustomAlertDialog;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.AddReviewModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewEditActivity extends GestureBaseActivity {


    @BindView(R.id.toolbar_actionbar)
    ActionBar mActionBar;
    @BindView(R.id.edit_review)
    EmojiconEditText mEditReview;
    @BindView(R.id.tv_remain_text_count)
    TextView mTvRemainCount;

    /**
     * True when editing an existing review. Drafts are saved and cleared only when this is false.
     */
    boolean isUpdate;
    private Review review;
    /**
     * Starts as a default ReviewLenLimit and is replaced once the server's limits arrive.
     */
    ReviewLenLimit lenLimit;
    long topicId;
    /**
     * Fraction of the maximum length at which the remaining count appears.
     */
    private final float warnRatio = 0.75f;
    /**
     * Set once the near-limit toast has shown, and cleared when the text drops below the warn
     * length.
     */
    boolean warnedNearLimit = false;
    /**
     * Set after the cannot-type-more toast has shown, and never cleared.
     */
    boolean warnedAtMax = false;
    /**
     * True only after the server's limits have been stored. Until then, ensureLenLimit keeps
     * asking for them.
     */
    boolean lenLimitLoaded = false;
    /**
     * Guards trackAddReview so the AddReview event is sent at most once.
     */
    private boolean trackedAddReview = false;

    // Unsent review drafts, keyed by topic id
    static final LongSparseArray<String> draftCache = new LongSparseArray<>();

    /**
     * Starts a new review only for a positive topic id; otherwise nothing happens.
     */
    public static void startForTopic(Context context, long topic_id) {
        if (topic_id > 0) {
            Intent intent = new Intent(context, ReviewEditActivity.class);
            intent.putExtra("INTENT_EXTRA_TOPIC_ID", topic_id);
            intent.putExtra("INTENT_EXTRA_IS_UPDATE", false);
            context.startActivity(intent);
        }
    }


    /**
     * A null review starts nothing. The topic id is not passed, so it stays 0 in the started
     * activity.
     */
    public static void startForUpdate(Context context, Review review) {
        if (review != null) {
            Intent intent = new Intent(context, ReviewEditActivity.class);
            intent.putExtra("INTENT_EXTRA_REVIEW", review);
            intent.putExtra("INTENT_EXTRA_IS_UPDATE", true);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_edit);
        ButterKnife.bind(this);

        // Defaults are set before anything reads lenLimit, because initContent already needs the
        // warn length.
        lenLimit = new ReviewLenLimit();

        readIntent(getIntent());
        if (isFinishing()) {
            // readIntent closed the screen for missing arguments; there is nothing to show.
            return;
        }

        // initContent runs only after readIntent has set isUpdate, review and topicId.
        initContent();

        loadLenLimit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When no submit of a new review has been tracked, leaving the screen records an AddReview
        // event with Contribute false.
        trackAddReview(false);
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("INTENT_EXTRA_IS_UPDATE")) {
                // The fallback true is never used, because the extra is read only when present.
                // Without the extra, isUpdate stays false.
                isUpdate = intent.getBooleanExtra("INTENT_EXTRA_IS_UPDATE", true);
            }

            if (intent.hasExtra("INTENT_EXTRA_REVIEW")) {
                review = intent.getParcelableExtra("INTENT_EXTRA_REVIEW");
            }

            if (intent.hasExtra("INTENT_EXTRA_TOPIC_ID")) {
                // Without the extra, topicId stays 0, which passes the negative check below.
                topicId = intent.getLongExtra("INTENT_EXTRA_TOPIC_ID", -1);
            }
            //两个必要参数有任意一个为空或不合理则关闭
            if (isUpdate && review == null || !isUpdate && topicId < 0) {
                // onCreate stops here once the screen is finishing.
                finish();
            }
        }

    }

    private void initContent() {
        if (isUpdate) {
            // The update path relies on readIntent's check that review is not null here.
            mEditReview.setText(review.getContent());
        } else {
            // A draft is restored only for a non-empty cached value, and the cursor moves to the
            // end of it.
            if (!TextUtils.isEmpty(draftCache.get(topicId))) {
                mEditReview.setText(draftCache.get(topicId));
                mEditReview.setSelection(mEditReview.getText().length());//跳到最後
            }
        }
        // Prefilled text already past the warn length shows the count at once and marks the
        // near-limit warning as given, so the first keystroke brings no toast.
        if (mEditReview.getText().length() > getWarnLength()) {
            warnedNearLimit = true;
            updateRemainCount(mEditReview.getText().length());
        }

        mActionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
            @Override
            public void onStubClick(int index) {
                // Only stub index 2 submits; clicks on other stubs are ignored.
                if (index == 2) {
                    String text = mEditReview.getText().toString();
                    ensureLenLimit();
                    // ensureLenLimit runs first, so it can start a limit request when none has
                    // loaded and lenLimit is never null. A fail here still compares against the
                    // default minimum.
                    if (text.length() < lenLimit.getMin_len()) {
                        String hint = lenLimitLoaded ? String.format(getString(R.string.review_edit_warn_submit_min_characters), new Object[]{Integer.valueOf(lenLimit.getMin_len())}) : UIUtil.getString(R.string.error_code_review_too_short);
                        Toast.makeText(ReviewEditActivity.this, hint, Toast.LENGTH_SHORT).show();
                    } else if (text.trim().isEmpty()) {
                        Toast.makeText(ReviewEditActivity.this, R.string.review_edit_warn_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        submitReview(text);
                    }
                }
            }
        });

        // The watcher is added after the prefill above, so restoring text does not trigger toasts
        // or rewrite the draft.
        mEditReview.addTextChangedListener(createTextWatcher());
    }

    void submitReview(String text) {
        if (isUpdate) {
            KKMHApp.getRestClient().updateReview(review.getReview_id(), text, createSubmitCallback());
        } else {
            // Only a new review is tracked, with Contribute true; the guard in trackAddReview
            // stops onDestroy from tracking it again.
            trackAddReview(true);
            KKMHApp.getRestClient().addReview(topicId, text, createSubmitCallback());
        }
    }

    /**
     * Creates a fresh callback for each submit.
     */
    private Callback<ReviewDetailResponse> createSubmitCallback() {
        return new Callback<ReviewDetailResponse>() {
            @Override
            public void onResponse(Call<ReviewDetailResponse> call, Response<ReviewDetailResponse> response) {
                // Responses after the activity has become invalid are dropped. Error responses are
                // left to RetrofitErrorUtil and keep the draft.
                if (!Utility.isActivityInvalid(ReviewEditActivity.this) && response != null && !RetrofitErrorUtil.isResponseError(ReviewEditActivity.this, response)) {
                    if (!isUpdate) {
                        draftCache.remove(topicId);
                    }
                    // Confirming the success dialog closes the editor; cancel keeps it open.
                    new CustomAlertDialog(ReviewEditActivity.this, R.string.review_edit_success_info, R.string.review_edit_success_info_readed, -1, new CustomAlertDialog.CustomAlertDialogAction() {
                        @Override
                        public void onOk() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(Call<ReviewDetailResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(ReviewEditActivity.this)) {
                    Toast.makeText(ReviewEditActivity.this, R.string.review_edit_network_error, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * The request runs in the background, and lenLimit keeps its current value until a valid body
     * arrives.
     */
    public void loadLenLimit() {
        KKMHApp.getRestClient().getReviewLenLimit(new Callback<ReviewLenLimit>() {
            @Override
            public void onResponse(Call<ReviewLenLimit> call, Response<ReviewLenLimit> response) {
                // A failed or empty response leaves lenLimitLoaded false, so the next
                // ensureLenLimit call asks again.
                if (!Utility.isActivityInvalid(ReviewEditActivity.this) && response != null && !RetrofitErrorUtil.isResponseError(ReviewEditActivity.this, response) && response.body() != null) {
                    lenLimit = response.body();
                    lenLimitLoaded = true;
                }
            }

            @Override
            public void onFailure(Call<ReviewLenLimit> call, Throwable t) {
            }
        });
    }

    TextWatcher createTextWatcher() {
        return new TextWatcher() {
            // Text length just before the current change. afterTextChanged compares it with the
            // new length to spot large pastes.
            int lastLen;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The length before the edit; the Editable itself changes in place.
                this.lastLen = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int oldLen = this.lastLen;
                int newLen = s.length();
                // Falling below the warn length hides the count and re-arms the near-limit toast.
                if (newLen < getWarnLength()) {
                    warnedNearLimit = false;
                    mTvRemainCount.setVisibility(View.GONE);
                }
                // For example, with a max of 400 the warn length is 300. Typing the 300th
                // character shows the count and a toast saying 100 characters remain. Pasting 350
                // characters at once skips that toast.
                if (newLen >= getWarnLength()) {
                    updateRemainCount(s.length());
                    // Pasting more than the warn length at once, or crossing the maximum, marks
                    // the near-limit warning as given, so only the at-max toast appears.
                    if (newLen - oldLen > getWarnLength() || newLen > lenLimit.getMax_len()) {
                        warnedNearLimit = true;
                    }
                    if (!warnedNearLimit) {
                        Toast.makeText(ReviewEditActivity.this, String.format(getResources().getString(R.string.review_edit_warn_remain_xx_characters), new Object[]{Integer.valueOf(lenLimit.getMax_len() - newLen)}), Toast.LENGTH_SHORT).show();
                        warnedNearLimit = true;
                    }
                }
                // Cutting the Editable and setting it back runs this watcher again with text of
                // exactly max_len. That nested call does not exceed the maximum, so the recursion
                // stops after one level.
                if (newLen > lenLimit.getMax_len()) {
                    s.delete(lenLimit.getMax_len(), newLen);
                    mEditReview.setText(s);
                    mEditReview.setSelection(s.length());
                    updateRemainCount(s.length());
                    if (!warnedAtMax) {
                        Toast.makeText(ReviewEditActivity.this, String.format(getResources().getString(R.string.review_edit_warn_could_not_input_more), new Object[]{Integer.valueOf(lenLimit.getMax_len())}), Toast.LENGTH_SHORT).show();
                        warnedAtMax = true;
                    }
                }
                // Every change to a new review, including the trimmed text, replaces the topic's
                // draft.
                if (!isUpdate) {
                    draftCache.put(topicId, s.toString());
                }
            }
        };
    }

    // Shows "length/max", colored red once the maximum is reached
    void updateRemainCount(int remain) {
        // Calling this makes the count visible, so the watcher calls it only at or above the warn
        // length.
        if (mTvRemainCount.getVisibility() != View.VISIBLE) {
            mTvRemainCount.setVisibility(View.VISIBLE);
        }
        // The value is clamped to the range 0..max_len. For example, with a max of 400 a length of
        // 410 shows as 400/400.
        if (remain < 0) {
            remain = 0;
        }
        if (remain > lenLimit.getMax_len()) {
            remain = lenLimit.getMax_len();
        }
        String remainStr = UIUtil.getFormattedString(R.string.progress_number_text, remain, lenLimit.getMax_len());
        int remainColor = UIUtil.getColor(R.color.color_FFBA15);
        // Reaching the maximum turns the number red; below it, it stays the normal warning color.
        if (remain >= lenLimit.getMax_len()) {
            remainColor = UIUtil.getColor(R.color.color_FF3237);
        }
        SpannableString spannableString = new SpannableString(remainStr);
        int len = spannableString.length();
        // The part before the first "/" gets the count color, and the slash and the maximum get
        // the grey color.
        int divider = remainStr.indexOf("/");
        spannableString.setSpan(new ForegroundColorSpan(remainColor), 0, divider, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(UIUtil.getColor(R.color.color_G4)), divider, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRemainCount.setText(spannableString);
    }

    /**
     * Ensures lenLimit is not null, and requests the server's limits again when they have not
     * loaded yet.
     */
    public void ensureLenLimit() {
        if (lenLimit == null) {
            lenLimit = new ReviewLenLimit();
        }
        if (!lenLimitLoaded) {
            loadLenLimit();
        }

    }

    // Length from which the remaining count is shown
    final int getWarnLength() {
        ensureLenLimit();
        // The result is rounded down, e.g. a max of 401 gives (int)(300.75) = 300.
        return (int) (lenLimit.getMax_len() * warnRatio);
    }

    /**
     * Only the first call has any effect. A submit of a new review tracks Contribute true, and the
     * first later call from onDestroy then sends nothing.
     */
    private void trackAddReview(boolean contribute) {
        if (!trackedAddReview) {
            trackedAddReview = true;
            AddReviewModel model = KKTrackAgent.getInstance().getModel(EventType.AddReview);
            model.Contribute = contribute;
            KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.AddReview);
        }
    }
}
