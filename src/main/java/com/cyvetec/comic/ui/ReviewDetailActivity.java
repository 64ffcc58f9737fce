/*
 * Shows one review of a topic, with its author, date, text and like state, and lets the user like
 * it or open a bottom menu to edit, delete or report it. start packs the topic, the review and its
 * list position into the intent. onCreate registers a NotifyManager listener, restores the extras
 * through parseIntent, which finishes when no review arrived, and fills the views in bindData.
 * Like taps are handed to ReviewManager.toggleLike, and the listener swaps in an updated review
 * when one is published. A successful delete publishes the review id and closes the screen;
 * onDestroy removes the listener again.
 */
package com.cyvetec.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.business.review.ReviewManager;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.Review;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.rest.model.TopicDetail;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.ui.view.CustomAlertDialog;
import com.cyvetec.comic.ui.view.CustomDialog;
import com.cyvetec.comic.ui.view.PageLikeAnimation;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewDetailActivity extends GestureBaseActivity implements View.OnClickListener {

    /**
     * Keys used by start to write the extras and by parseIntent to read them back.
     */
    public static final String INTENT_EXTRA_TOPIC = "INTENT_EXTRA_TOPIC";
    public static final String INTENT_EXTRA_REVIEW = "INTENT_EXTRA_REVIEW";
    public static final String INTENT_EXTRA_POSITION = "INTENT_EXTRA_POSITION";

    @BindView(R.id.toolbar_actionbar)
    ActionBar mActionBar;

    @BindView(R.id.img_user_avatar)
    ImageView mImgUserAvatar;

    @BindView(R.id.user_v_layout)
    ImageView mImgVLayout;

    @BindView(R.id.img_like_status)
    ImageView mImgLikeStatus;

    @BindView(R.id.tv_user_name)
    TextView mTvUserName;

    @BindView(R.id.tv_create_at)
    TextView mTvCreateAt;

    @BindView(R.id.tv_like)
    TextView mTvLikeStatus;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.layout_like)
    View mLayoutLike;

    /**
     * Held only for toggleLike, which wraps it in a new TopicDetail on every like tap.
     */
    Topic topic;
    /**
     * Set from the intent and replaced whenever the notify listener receives a newer Review.
     */
    Review review;
    /**
     * Keeps Java's default of 0 when the position extra is absent. The -1 fallback below is never
     * used, because the key's presence is checked first.
     */
    int position;

    /**
     * Does nothing for a null review, so this entry point never opens the screen without one.
     */
    public static void start(Context context, Topic topic, Review review, int position) {
        if (review != null) {
            Intent intent = new Intent(context, ReviewDetailActivity.class);
            intent.putExtra(INTENT_EXTRA_TOPIC, topic);
            intent.putExtra(INTENT_EXTRA_REVIEW, review);
            intent.putExtra(INTENT_EXTRA_POSITION, position);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail);

        ButterKnife.bind(this);
        // Registered before parseIntent. If parseIntent finishes the screen, onDestroy still
        // removes the listener.
        NotifyManager.getInstance().addListener(notifyListener);
        parseIntent(getIntent());
        // finish() does not stop onCreate, so bindData runs even when no review arrived and relies
        // on its own null check.
        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The anonymous listener holds a reference to this activity, so removing it keeps
        // NotifyManager from holding the destroyed screen.
        NotifyManager.getInstance().removeListener(notifyListener);
    }

    NotifyManager.NotifyListener notifyListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 8;
        }

        @Override
        public void onNotify(Object... objs) {
            // Needs at least two arguments. The review is replaced in every case where the second
            // one is a Review. The like icon is redrawn only when the first argument is not the
            // Integer 1. Example: (1, r) just stores r, while (0, r) stores r and sets the icon
            // from r.is_liked().
            if (null != objs && objs.length >= 2) {
                boolean isUpdateLike = false;
                if (objs[0] instanceof Integer) {
                    isUpdateLike = ((Integer) objs[0]).intValue() == 1;
                }
                if (objs[1] instanceof Review) {
                    review = (Review) objs[1];
                    if (!isUpdateLike) {
                        mImgLikeStatus.setImageResource(review.is_liked() ? R.drawable.ic_review_detail_liked : R.drawable.ic_review_detail_unlike);
                    }
                }
            }
        }
    };

    private void parseIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra(INTENT_EXTRA_TOPIC)) {
                this.topic = intent.getParcelableExtra(INTENT_EXTRA_TOPIC);
            }
            if (intent.hasExtra(INTENT_EXTRA_REVIEW)) {
                this.review = intent.getParcelableExtra(INTENT_EXTRA_REVIEW);
            }
            if (intent.hasExtra(INTENT_EXTRA_POSITION)) {
                this.position = intent.getIntExtra(INTENT_EXTRA_POSITION, -1);
            }
            // A missing review closes the screen. When the intent itself is null this check is
            // skipped, and bindData's guard keeps the views empty.
            if (review == null) {
                this.finish();
            }
        }
    }

    private void bindData() {
        if (review != null) {
            mActionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
                @Override
                public void onStubClick(int viewId) {
                    // Only the action bar stub reported as 2 opens the options menu; other stub
                    // clicks are ignored.
                    if (viewId == 2) {
                        showOptionsMenu();
                    }
                }
            });
            mTvUserName.setText(review.getUser().getNickname());
            mTvCreateAt.setText(DateUtil.formatDate(review.getCreated_at()));
            mTvContent.setText(review.getContent());
            mImgLikeStatus.setImageResource(review.is_liked() ? R.drawable.ic_review_detail_liked : R.drawable.ic_review_detail_unlike);
            mLayoutLike.setOnClickListener(this);
            // The avatar is loaded only when a URL exists; otherwise the layout's own image stays.
            // The image is resized to a square of the avatar dimension with a corner radius of
            // half that size. Example: 80 px gives a 40 px radius, which draws a circle.
            if (!TextUtils.isEmpty(review.getUser().getAvatar_url())) {
                Picasso.with(this).load(review.getUser().getAvatar_url())
                        .resize(
                                UIUtil.getDimensionPixelSize(R.dimen.topic_detail_review_author_avatar),
                                UIUtil.getDimensionPixelSize(R.dimen.topic_detail_review_author_avatar)
                        )
                        .priority(Picasso.Priority.HIGH)
                        .transform(
                                new RoundedTransformationBuilder()
                                        .borderWidthDp(1f)
                                        .borderColor(UIUtil.getColor(R.color.color_10000000))
                                        .cornerRadius((float) (getResources().getDimensionPixelSize(R.dimen.topic_detail_review_author_avatar) / 2))
                                        .oval(false)
                                        .build()
                        ).into(mImgUserAvatar);
            }
            // mImgVLayout is shown only when isV() is true and hidden otherwise, so a reused view
            // never keeps a stale state.
            if (review.getUser().isV()) {
                mImgVLayout.setVisibility(View.VISIBLE);
            } else {
                mImgVLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_like:
                // The like toggle, the request and the icon swap are handed to ReviewManager. It
                // receives the current review and position, the like views, the liked and unliked
                // drawables, and a scale animation going from 1.2 to 0.8 to 1.
                ReviewManager.toggleLike(this, this.review, this.position, new TopicDetail(this.topic),
                        mLayoutLike, mImgLikeStatus, null, R.drawable.ic_review_detail_liked, R.drawable.ic_review_detail_unlike,
                        new PageLikeAnimation(false, 1.2f, 0.8f, 1f), 1, "ReviewPage");
                break;
        }
    }

    /**
     * The user's own review gets the three-item menu with edit and delete. Anyone else's gets the
     * two-item menu with only report on top_item. Cancel is wired in both. Each action first
     * requires login, and every click, cancel included, dismisses the menu.
     */
    final void showOptionsMenu() {
        if (review == null) {
            UIUtil.showToastResId(this, R.string.illegal_data);
            return;
        }
        boolean isMyselfReview = review.isMyself();
        final CustomDialog.Builder builder = CustomDialog.Builder.create(ReviewDetailActivity.this,
                isMyselfReview ? R.layout.three_item_bottom_menu : R.layout.two_item_bottom_menu);
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_first: //编辑
                        if (!UserUtil.isLoggedIn(ReviewDetailActivity.this)) {
                            LoginActivity.launch(ReviewDetailActivity.this);
                        } else {
                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(ReviewDetailActivity.this,
                                    R.string.review_detail_update_warn_text, R.string.review_detail_update_warn_confirm,
                                    R.string.review_detail_update_warn_cancel, new CustomAlertDialog.CustomAlertDialogAction() {
                                @Override
                                public void onOk() {
                                    // Editing opens ReviewEditActivity only after the warning
                                    // dialog is confirmed; cancelling does nothing.
                                    ReviewEditActivity.startForUpdate(ReviewDetailActivity.this, review);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            customAlertDialog.setWidthStyle(2);
                            customAlertDialog.show();
                        }
                        break;
                    case R.id.item_second: //删除
                        if (!UserUtil.isLoggedIn(ReviewDetailActivity.this)) {
                            LoginActivity.launch(ReviewDetailActivity.this);
                        } else {
                            CustomAlertDialog deleteAlert = new CustomAlertDialog(ReviewDetailActivity.this,
                                    R.string.review_detail_delete_warn_text, R.string.review_detail_delete_warn_confirm,
                                    R.string.review_detail_delete_warn_cancel, new CustomAlertDialog.CustomAlertDialogAction() {
                                @Override
                                public void onOk() {
                                    KKMHApp.getRestClient().deleteReview(review.getReview_id(), new Callback<EmptyDataResponse>() {
                                        @Override
                                        public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                                            // On success, a toast is shown and the review id is
                                            // published on NotifyManager before the screen closes.
                                            // An error response does no more here than what
                                            // isResponseError itself does, and the screen stays
                                            // open.
                                            if (!Utility.isActivityInvalid(ReviewDetailActivity.this)
                                                    && response != null && !RetrofitErrorUtil.isResponseError(ReviewDetailActivity.this, response)) {
                                                Toast.makeText(ReviewDetailActivity.this, R.string.review_detail_delete_success, Toast.LENGTH_SHORT).show();
                                                NotifyManager.getInstance().notifyListeners(9, review.getReview_id());
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                                            // A failed delete request keeps the screen open and
                                            // shows only the failure toast.
                                            if (!Utility.isActivityInvalid(ReviewDetailActivity.this)) {
                                                Toast.makeText(ReviewDetailActivity.this, R.string.review_detail_delete_failed, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            deleteAlert.setWidthStyle(0);
                            deleteAlert.show();
                        }
                        break;
                    case R.id.top_item:
                        if (!UserUtil.isLoggedIn(ReviewDetailActivity.this)) {
                            LoginActivity.launch(ReviewDetailActivity.this);
                        } else {
                            CommonUtil.reportReview(ReviewDetailActivity.this, review);
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every branch, so the menu closes even when the user was sent to
                // login.
                builder.dismiss();
            }
        };
        builder.setGravity(Gravity.BOTTOM)
                .setWindowAnimations(R.style.slide_bottom_anim)
                .setChildClickListener(R.id.item_cancel, itemClickListener);
        // Only the items that exist in the chosen layout get a text and a listener. Report is
        // wired only in the two-item menu, and edit and delete only in the three-item menu.
        if (!isMyselfReview) {
            builder.setChildText(R.id.top_item, R.string.review_detail_report);
            builder.setChildClickListener(R.id.top_item, itemClickListener);
        } else {
            builder.setChildText(R.id.item_first, R.string.review_detail_update);
            builder.setChildText(R.id.item_second, R.string.review_detail_delete);

            builder.setChildClickListener(R.id.item_first, itemClickListener);
            builder.setChildClickListener(R.id.item_second, itemClickListener);
        }
        builder.build();
    }


}
