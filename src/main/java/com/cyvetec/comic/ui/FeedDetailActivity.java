/*
 * Shows one feed post with its comments in a list, a bottom comment bar and a toolbar that slides
 * away during scrolling. A launch helper puts either a whole Feed or only a feed id into the
 * intent; onCreate, or onNewIntent after resetState, parses it, and refreshData either renders the
 * feed at once or fetches it by id, then requests the first page of comments. Listeners registered
 * with NotifyManager and KKAccountManager in onCreate, and removed in onDestroy, keep the comment
 * count, follow state and comment list in step with events, including the type 2 event this class
 * raises itself after posting a comment. The scroll callbacks and animateToolbar share the
 * animating flag and scroll bookkeeping to decide when the toolbar and bottom bar hide or show.
 */
package com.cyvetec.comic.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.feed.FeedManager;
import com.cyvetec.comic.business.tracker.FeedPageTracker;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.CommentResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.FeedDetailResponse;
import com.cyvetec.comic.rest.model.API.PostCommentResponse;
import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.ui.adapter.ComicDetailAdapter;
import com.cyvetec.comic.ui.adapter.FeedDetailAdapter;
import com.cyvetec.comic.ui.listener.OnClickListener;
import com.cyvetec.comic.ui.listener.OnItemLongClickListener;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.ui.view.CustomDialog;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.umeng.analytics.MobclickAgent;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedDetailActivity extends GestureBaseActivity implements ObservableScrollViewCallbacks {
    /**
     * Host Acitivty
     */
    Activity hostActivity;

    /**
     * Obtained in onCreate and used by animateCommentEdit to show the keyboard after the comment
     * box expands and hide it when it collapses.
     */
    InputMethodManager inputMethodManager;
    /**
     * 构造函数
     */
    public FeedDetailActivity() {
        // Assigned in the constructor so the field is already set before onCreate registers any
        // callback that reads it.
        this.hostActivity = this;
    }

    /**
     * Null until an intent carries a Feed or fetchFeed succeeds, so every path that reads it
     * checks for null first.
     */
    Feed feed;
    /**
     * Taken from the id extra or from feed.getId(); resetState sets it to 0, and refreshData loads
     * nothing unless it is above 0 or a feed is present.
     */
    long feedId;

    @BindView(R.id.toolbar_actionbar)
    ActionBar mActionBar;
    @BindView(R.id.bottom_rl)
    RelativeLayout mBelowLayout;
    @BindView(R.id.comment_count_layout)
    RelativeLayout mCommentMoreLayout;
    @BindView(R.id.feed_comment_count)
    TextView mCommentCountView;
    @BindView(R.id.comment_edit)
    EmojiconEditText mCommentEdit;
    @BindView(R.id.comment_edit_layout)
    RelativeLayout mCommentEditLayout;
    @BindView(R.id.comment_send_layout)
    RelativeLayout mSendLayout;
    @BindView(R.id.recyclerView)
    ObservableRecyclerView mRecyclerView;
    @BindView(R.id.toolbar_divider)
    View mDividerLine;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.bg_comment)
    View mCommentBg;

    LinearLayoutManager layoutManager;
    FeedDetailAdapter adapter;
    private int screenWidth;
    /**
     * Shared by the overlay, send and comment-count views wired in initViews, so one switch on the
     * view id routes each tap.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bg_comment:
                    // Clearing focus fires focusListener, which collapses the comment box and
                    // hides the keyboard, so tapping the overlay dismisses editing.
                    clearViewFocus(mCommentEdit);
                    break;
                case R.id.comment_count_layout:
                    FeedPageTracker.prepareReadAllFeedComments(feedId, feed);
                    // When the feed has not loaded yet there is no author, so -1 is passed as the
                    // user id.
                    CommentListActivity.start(hostActivity, feedId, 1, feed == null ? -1 : feed.getUserId());
                    break;
                case R.id.comment_send_layout:
                    sendComment();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Focus on the comment box drives its animation: gaining focus expands the box and reveals the
     * send button, losing focus collapses it.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            animateCommentEdit(hasFocus);
        }
    };

    /**
     * Handles type 2 events, which sendComment raises after a successful post; params[0] must be a
     * Long feed id and params[1] the new Comment, anything else is ignored.
     */
    private NotifyManager.NotifyListener commentAddedListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void onNotify(Object... params) {
            if (params != null && params.length >= 2) {
                Object feedIdArg = params[0];
                // The Long is unboxed and compared by value with the primitive feedId, so events
                // for other feeds fall through.
                if (feedIdArg instanceof Long && (Long) feedIdArg == feedId) {
                    Object commentObj = params[1];
                    if (commentObj instanceof Comment) {
                        if (feed != null) {
                            // The count is raised locally, so the label updates without another
                            // detail request; a count of 5 becomes 6.
                            feed.setCommentsCount(feed.getCommentsCount() + 1);
                            updateCommentCount();
                        }
                        Comment comment = (Comment) commentObj;
                        if (adapter != null) {
                            adapter.refreshFeed();
                            adapter.addNewComment(comment);
                            if (mRecyclerView != null) {
                                // Scrolls to where the adapter places new comments, so the posted
                                // comment comes into view.
                                mRecyclerView.smoothScrollToPosition(adapter.getNewCommentsStartPosition());
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles type 4 events: params[0] is an Integer where 1 means followed and any other value
     * means not followed, params[1] is the user id.
     */
    private NotifyManager.NotifyListener followChangeListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 4;
        }

        @Override
        public void onNotify(Object... params) {
            if (adapter != null && params != null && params.length >= 2) {
                Object followed = params[0];
                if (followed instanceof Integer) {
                    boolean isfollowed = (Integer) followed == 1;
                    Object followUserId = params[1];
                    if (followUserId instanceof Long) {
                        long userId = (Long) followUserId;
                        // Only a change for the feed's own author is applied; follow changes for
                        // other users leave the page as it is.
                        if (feed != null && feed.getUserId() == userId) {
                            feed.setFollowing(isfollowed);
                            adapter.refreshFeed();
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles type 6 events carrying the feed id and the deleted comment's Long id; the row is
     * removed even when the feed has not loaded, but the count only changes once it has.
     */
    private NotifyManager.NotifyListener commentDeletedListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 6;
        }

        @Override
        public void onNotify(Object... params) {
            if (params != null && params.length >= 2) {
                Object feedIdArg = params[0];
                if (feedIdArg instanceof Long && (Long) feedIdArg == feedId) {
                    Object commentObj = params[1];
                    if (commentObj instanceof Long) {
                        long commentId = (Long) commentObj;
                        if (adapter != null) {
                            adapter.removeCommentById(commentId);
                            if (feed != null) {
                                feed.setCommentsCount(feed.getCommentsCount() - 1);
                                updateCommentCount();
                                adapter.refreshFeed();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Any account action refetches the feed for the current feedId, so follow and ownership state
     * match the new login; the adapter check skips events arriving before initViews.
     */
    private KKAccountManager.KKAccountChangeListener accountChangeListener = new KKAccountManager.KKAccountChangeListener() {
        @Override
        public void onAccountChanged(KKAccountManager.KKAccountAction action) {
            if (adapter != null) {
                fetchFeed();
            }
        }
    };

    /**
     * Rejects ids of 0 or less with a toast. The source is fixed to "MyMessagePage", and the page
     * fetches the feed itself because only the id is sent.
     */
    public static void launchWithFeedId(Context context, long feedId, int index) {
        if (feedId <= 0) {
            UIUtil.showToastResId(context, R.string.illegal_data);
            return;
        }
        pageSource = "MyMessagePage";
        pageIndex = index;
        MobclickAgent.onEvent(context, "feed_detail");
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_FEED_ID", feedId);
        context.startActivity(intent);
    }

    /**
     * Static, so they are written by the launch helpers rather than sent in the intent, and the
     * values from the most recent launch are the ones read when a feed read is tracked.
     */
    static String pageSource;
    static int pageIndex;
    /**
     * Sends the whole Feed as a parcelable so refreshData can render it at once without a detail
     * request.
     */
    public static void launchWithFeed(Context context, Feed feed, String source, int index) {
        if (feed == null) {
            UIUtil.showToastResId(context, R.string.illegal_data);
            return;
        }
        pageSource = source;
        pageIndex = index;
        MobclickAgent.onEvent(context, "feed_detail");
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_FEED", feed);
        context.startActivity(intent);
    }

    /**
     * requestWindowFeature must run before setContentView, and binding must follow setContentView
     * so the views exist. initViews creates the adapter before parseIntent and refreshData because
     * rendering and the listeners depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feed_detail);
        screenWidth = Utility.getScreenWidth(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ButterKnife.bind(this);
        NotifyManager.getInstance().addListener(commentAddedListener);
        NotifyManager.getInstance().addListener(followChangeListener);
        KKAccountManager.getInstance().addListener(accountChangeListener);
        NotifyManager.getInstance().addListener(commentDeletedListener);
        initViews();
        parseIntent(getIntent());
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyManager.getInstance().removeListener(commentAddedListener);
        NotifyManager.getInstance().removeListener(followChangeListener);
        KKAccountManager.getInstance().removeListener(accountChangeListener);
        NotifyManager.getInstance().removeListener(commentDeletedListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resetState();
        parseIntent(intent);
        refreshData();
    }

    private void initViews() {
        mActionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
            @Override
            public void onStubClick(int i) {
                // Only stub index 2 is handled; other stub clicks do nothing here.
                if (i == 2) {
                    showFeedMenu();
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Routes scroll and touch callbacks to onScrollChanged, onDownMotionEvent and
        // onUpOrCancelMotionEvent below.
        mRecyclerView.setScrollViewCallbacks(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Near the end of the list the toolbar is forced back in and the main layout
                // re-laid out, so the bottom bar is visible when the last items show.
                if (isNearBottom()) {
                    showActionBar();
                    mainLayout.requestLayout();
                }
            }
        });
        adapter = new FeedDetailAdapter(this);
        // Receives the login state here and again in updateAdapter, so it follows the current
        // account on each render.
        adapter.setHideFollowButton(UserUtil.isLoggedIn(this));
        adapter.setItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // The long-press menu is offered only when feed.isMyself() is true and the
                // position maps to a comment.
                if (feed != null && feed.isMyself()) {
                    Comment comment = adapter.getComment(position);
                    if (comment != null) {
                        showCommentMenu(hostActivity, feedId, comment, getSupportFragmentManager());
                    }
                }
            }
        });
        // Tapping the reply target of a comment opens FeedManager's delete-comment dialog with the
        // source "FeedPage".
        adapter.setReplyClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Comment comment = adapter.getComment(position);
                if (comment != null) {
                    FeedManager.showDeleteCommentDialog(hostActivity, feedId, comment, getSupportFragmentManager(), "FeedPage");
                }
            }
        });
        adapter.setCommentLikeListener(new ComicDetailAdapter.CommentLikeListener() {
            @Override
            public void onCommentLike(Comment comment, boolean liked) {
                if (comment != null) {
                    // The toggle is only forwarded to the server; this class does not change the
                    // comment's like state itself.
                    updateCommentLike(comment, liked);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);


        mCommentEdit.setOnFocusChangeListener(focusListener);
        mCommentBg.setOnClickListener(clickListener);
        mSendLayout.setOnClickListener(clickListener);
        mCommentMoreLayout.setOnClickListener(clickListener);
    }

    /**
     * With show true, the comment-count button fades to 0 and the send button to 1, and the box
     * takes comic_commentting_edit_width; with false the fades reverse and the width is screen
     * width minus 60dp, for example 1080 - 180 = 900 pixels where 60dp is 180 pixels.
     */
    private void animateCommentEdit(final boolean show) {
        int endAlpha = show ? 0 : 1;
        int width = show ? UIUtil.getDimensionPixelSize(R.dimen.comic_commentting_edit_width) : screenWidth - UIUtil.getDimensionPixelSize(R.dimen.dimens_60dp);
        final int editWidth = width;
        ObjectAnimator editAnim = ObjectAnimator.ofFloat(mCommentMoreLayout, "alpha", endAlpha);
        ObjectAnimator sendAnim = ObjectAnimator.ofFloat(mSendLayout, "alpha", endAlpha == 0 ? 1 : 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(editAnim, sendAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Both buttons are disabled while fading so a tap cannot land mid-animation.
                // Collapsing hides the keyboard at once; expanding shows the overlay at once so
                // taps outside the box reach bg_comment.
                mSendLayout.setEnabled(false);
                mCommentMoreLayout.setEnabled(false);
                if (!show) {
                    inputMethodManager.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
                } else {
                    mCommentBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end, the send button's visibility and clickability follow show and the
                // count button takes the opposite, the new width is applied, and the keyboard
                // opens only after expanding.
                mSendLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                mSendLayout.setEnabled(true);
                mCommentMoreLayout.setEnabled(true);
                mSendLayout.setClickable(show);
                mCommentMoreLayout.setClickable(!show);
                ((RelativeLayout.LayoutParams) mCommentEditLayout.getLayoutParams()).width = editWidth;
                if (show) {
                    inputMethodManager.showSoftInput(mCommentEdit, 0);
                } else {
                    mCommentBg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * Both extras may be read; when both are present the Feed's id replaces the id extra. A
     * missing id extra leaves feedId as it was, which is why onNewIntent resets it first.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("INTENT_EXTRA_FEED_ID")) {
                feedId = intent.getLongExtra("INTENT_EXTRA_FEED_ID", -1);
            }
            if (intent.hasExtra("INTENT_EXTRA_FEED")) {
                feed = intent.getParcelableExtra("INTENT_EXTRA_FEED");
                if (feed != null) {
                    feedId = feed.getId();
                }
            }
        }
    }

    /**
     * On the comment box this fires focusListener, so clearing focus also runs the collapse
     * animation.
     */
    private void clearViewFocus(View view) {
        view.clearFocus();
    }

    /**
     * With a feed, the read is tracked and the page rendered without a detail request; with only
     * an id, fetchFeed loads it. Comments are requested in both cases, and with neither nothing
     * loads.
     */
    private void refreshData() {
        boolean hasFeedId = feedId > 0;
        boolean hasFeed = feed != null;
        if (hasFeedId || hasFeed) {
            if (hasFeed) {
                FeedPageTracker.trackReadFeed(this, pageSource, feed, pageIndex);
                updateAdapter();
                updateCommentCount();
            } else if (hasFeedId) {// only has feedId
                fetchFeed();
            }
            fetchComments();
        }
    }

    /**
     * Does nothing while the feed or adapter is missing.
     */
    final void updateAdapter() {
        if (feed != null && adapter != null) {
            adapter.setHideFollowButton(UserUtil.isLoggedIn(this));
            adapter.setFeed(feed);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts below 100000 show as digits, so 99999 shows "99999", while 100000 or more shows
     * comment_count_too_large. With no feed the label keeps its old text.
     */
    final void updateCommentCount() {
        if (feed != null) {
            if (feed.getCommentsCount() < 100000L) {
                mCommentCountView.setText(String.valueOf(feed.getCommentsCount()));
            } else {
                mCommentCountView.setText(UIUtil.getString(R.string.comment_count_too_large));
            }
        }
    }

    /**
     * Replies after the activity became invalid are dropped, and error responses are left to
     * RetrofitErrorUtil. A good body replaces feed, which compiles because FeedDetailResponse is
     * assignable to Feed, and is then tracked and rendered.
     */
    final void fetchFeed() {
        KKMHApp.getRestClient().getFeedDetail(feedId, new Callback<FeedDetailResponse>() {
            @Override
            public void onResponse(Call<FeedDetailResponse> call, Response<FeedDetailResponse> response) {
                if (!Utility.isActivityInvalid(hostActivity) && response != null) {
                    FeedDetailResponse body = response.body();
                    if (RetrofitErrorUtil.isResponseError(hostActivity, response) || body == null) {
                        return;
                    }
                    feed = body;
                    FeedPageTracker.trackReadFeed(FeedDetailActivity.this, pageSource, feed, pageIndex);
                    updateAdapter();
                    updateCommentCount();
                }
            }

            @Override
            public void onFailure(Call<FeedDetailResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(hostActivity)) {
                    RetrofitErrorUtil.showDefaultError(hostActivity);
                }
            }
        });
    }

    private void setRecyclerBackground(int colorResId) {
        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(UIUtil.getColor(colorResId));
        }
    }

    /**
     * The failure flag goes to the adapter first. A null or empty list or exactly one comment uses
     * the color_f0f0f0 background, two or more use color_f7fafa, and the list is redrawn in every
     * case.
     */
    private void showComments(List<Comment> comments, boolean failed) {
        if (adapter != null) {
            adapter.setLoadFailed(failed);
            if (Utility.isEmpty(comments)) {
                setRecyclerBackground(R.color.color_f0f0f0);
                adapter.notifyDataSetChanged();
            } else {
                if (comments.size() == 1) {
                    setRecyclerBackground(R.color.color_f0f0f0);
                } else {
                    setRecyclerBackground(R.color.color_f7fafa);
                }
                adapter.setNewComments(comments);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Number of comments requested per call.
     */
    private final int pageSize = 20;
    /**
     * Paging cursor sent with the request: 0 for the first page, then replaced by the server's
     * since value after each successful reply, and reset to 0 by resetState.
     */
    int since = 0;

    /**
     * Requests comments ordered by "time" from the since cursor. On a network failure the list is
     * redrawn empty with the failure flag and a default error is shown.
     */
    private void fetchComments() {
        KKMHApp.getRestClient().getFeedComments(feedId, "time", since, pageSize, FeedPageTracker.createReadAllFeedCommentsData(this, feedId), new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                if (!Utility.isActivityInvalid(hostActivity) && response != null) {
                    CommentResponse commentResponse = response.body();
                    if (RetrofitErrorUtil.isResponseError(hostActivity, response) || commentResponse == null) {
                        return;
                    }
                    since = commentResponse.getSince();
                    showComments(commentResponse.getComments(), false);
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(hostActivity)) {
                    showComments(null, true);
                    RetrofitErrorUtil.showDefaultError(hostActivity);
                }
            }
        });
    }

    /**
     * The text is trimmed first, so whitespace such as "   " counts as empty and only shows a
     * toast. If ensureLoggedIn returns false nothing is sent.
     */
    final void sendComment() {
        String content = mCommentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, UIUtil.getString(R.string.comment_error_empty), Toast.LENGTH_SHORT).show();
        } else if (UserUtil.ensureLoggedIn(this))  {
            // Disabled for the whole request to stop duplicate posts; both callbacks enable it
            // again while the activity is valid.
            mSendLayout.setEnabled(false);
            KKMHApp.getRestClient().postFeedComment(feedId, content, FeedPageTracker.createCommentFeedData(this, feedId, content, feed), new Callback<PostCommentResponse>() {
                @Override
                public void onResponse(Call<PostCommentResponse> call, Response<PostCommentResponse> response) {
                    if (!Utility.isActivityInvalid(hostActivity)) {
                        mSendLayout.setEnabled(true);
                        if (response != null) {
                            PostCommentResponse commentResponse = response.body();
                            if (RetrofitErrorUtil.isResponseError(hostActivity, response) || commentResponse == null) {
                                return;
                            }
                            // Clearing the text and focus collapses the comment box through
                            // focusListener.
                            mCommentEdit.setText("");
                            clearViewFocus(mCommentEdit);
                            UIUtil.showToast(hostActivity, UIUtil.getString(R.string.comment_sucess));
                            // The list and count are not touched here; they update when
                            // commentAddedListener, and any other type 2 listener, receives this
                            // event.
                            NotifyManager.getInstance().notifyListeners(2, feedId, commentResponse.getComment());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PostCommentResponse> call, Throwable t) {
                    if (!Utility.isActivityInvalid(hostActivity)) {
                        mSendLayout.setEnabled(true);
                        UIUtil.showToast(hostActivity, UIUtil.getString(R.string.comment_fail));
                        RetrofitErrorUtil.showDefaultError(hostActivity);
                    }
                }
            });
        }
    }

    /**
     * A like calls likeComment and an unlike calls removeCommentLike; each shows its own toast
     * only on success and the default error on network failure.
     */
    private void updateCommentLike(final Comment comment, boolean isLiked) {
        long commentId = comment.getId();
        if (isLiked) {
            KKMHApp.getRestClient().likeComment(commentId, FeedPageTracker.createLikeFeedCommentData(this, feedId, feed, comment), new Callback<EmptyDataResponse>() {
                @Override
                public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                    if (!Utility.isActivityInvalid(FeedDetailActivity.this) && response != null) {
                        if (RetrofitErrorUtil.isResponseError(hostActivity, response)) {
                            return;
                        }
                        Toast.makeText(hostActivity, R.string.comment_like_success, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                    if (!Utility.isActivityInvalid(FeedDetailActivity.this)) {
                        RetrofitErrorUtil.showDefaultError(hostActivity);
                    }
                }
            });
        } else {
            KKMHApp.getRestClient().removeCommentLike(commentId, FeedPageTracker.createRemoveLikeFeedCommentData(this, feedId, feed, comment), new Callback<EmptyDataResponse>() {
                @Override
                public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                    if (!Utility.isActivityInvalid(FeedDetailActivity.this) && response != null) {
                        if (RetrofitErrorUtil.isResponseError(hostActivity, response)) {
                            return;
                        }
                        Toast.makeText(hostActivity, R.string.cancel_comment_like_success, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                    if (!Utility.isActivityInvalid(FeedDetailActivity.this)) {
                        RetrofitErrorUtil.showDefaultError(hostActivity);
                    }
                }
            });
        }
    }

    /**
     * Sets feedId to 0 and feed to null so parseIntent and refreshData start fresh, and empties
     * the adapter's comments so the old list does not stay on screen.
     */
    private void resetState() {
        since = 0;
        feedId = 0;
        feed = null;
        if (adapter != null) {
            adapter.clearComments();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Own feeds use the two-item layout with top_item as report; other feeds use the three-item
     * layout with item_first to subscribe or unsubscribe and item_second to report. Each action
     * needs login and opens LoginActivity otherwise, and every click, cancel included, dismisses
     * the menu.
     */
    final void showFeedMenu() {
        if (feed == null) {
            UIUtil.showToastResId(this, R.string.illegal_data);
            return;
        }
        boolean mine = feed.isMyself();
        final CustomDialog.Builder builder = CustomDialog.Builder.create(this, mine ? R.layout.two_item_bottom_menu : R.layout.three_item_bottom_menu);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_first:
                        if (!UserUtil.isLoggedIn(hostActivity)) {
                            LoginActivity.launch(hostActivity);
                            break;
                        }
                        // Passes the negation of the current following state, so the item switches
                        // between subscribing and unsubscribing.
                        FeedManager.toggleSubscribe(hostActivity, !feed.isFollowing(), UserUtil.getUserId(hostActivity), feed.getUser(), v, 1, feed);// 订阅
                        break;
                    case R.id.item_second:
                    case R.id.top_item:
                        if (!UserUtil.isLoggedIn(hostActivity)) {
                            LoginActivity.launch(hostActivity);
                            break;
                        }
                        CommonUtil.reportFeed(hostActivity, feed);// 举报
                        break;
                    default:
                        break;
                }
                builder.dismiss();
            }
        };
        builder.setGravity(Gravity.BOTTOM).setWindowAnimations(R.style.slide_bottom_anim)
                .setChildClickListener(R.id.item_cancel, listener);
        if (mine) {
            builder.setChildText(R.id.top_item, R.string.reporton_title);
            builder.setChildClickListener(R.id.top_item, listener);
        } else {
            if (UserUtil.isLoggedIn(hostActivity)) {
                // The label shows the follow state only for a logged-in user; others see
                // subscribe.
                builder.setChildText(R.id.item_first, feed.isFollowing() ? R.string.cancel_subscribe : R.string.subscribe);
            } else {
                builder.setChildText(R.id.item_first, R.string.subscribe);
            }
            builder.setChildText(R.id.item_second, R.string.reporton_title);
            builder.setChildClickListener(R.id.item_first, listener);
            builder.setChildClickListener(R.id.item_second, listener);
        }
        builder.build();
    }

    /**
     * Static and given its Activity and FragmentManager as arguments, so it needs no state from
     * this page. Reply opens the comment screen with the comment's id and nickname; delete opens
     * FeedManager's dialog with the source "FeedPage"; each click dismisses the menu.
     */
    public static void showCommentMenu(final Activity activity, final long feedId, final Comment comment, final FragmentManager manager) {
        final CustomDialog.Builder builder = CustomDialog.Builder.create(activity, R.layout.three_item_bottom_menu);
        builder.setChildText(R.id.item_first, R.string.reply);
        builder.setChildText(R.id.item_second, R.string.delete);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_first:
                        CommonUtil.startComment(activity, comment.getId(), comment.getUserNickname(), false, false, 3);// 回复/评论
                        break;
                    case R.id.item_second:
                        FeedManager.showDeleteCommentDialog(activity, feedId, comment, manager, "FeedPage");
                        break;
                    default:
                        break;
                }
                builder.dismiss();
            }
        };
        builder.setWindowAnimations(R.style.slide_bottom_anim);
        builder.setGravity(Gravity.BOTTOM);
        builder.setChildClickListener(R.id.item_first, listener);
        builder.setChildClickListener(R.id.item_second, listener);
        builder.setChildClickListener(R.id.item_cancel, listener);
        builder.build();
    }

    /**
     * lastScrollY is the previous offset, currentScrollY the latest, and scrollDelta the distance
     * dragged since the last touch down.
     */
    private int lastScrollY, currentScrollY, scrollDelta;
    /**
     * Time of the latest scroll callback, used to tell a tap on a resting list from the end of a
     * scroll.
     */
    private long lastScrollTime;

    /**
     * On the first scroll the baseline is reset so a stale offset adds no jump. Only movement
     * while dragging counts, so dragging from 100 to 130 adds 30.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (firstScroll) {
            scrollDelta = 0;
            lastScrollY = scrollY;
        }
        if (dragging) {
            scrollDelta += scrollY - lastScrollY;
        }
        lastScrollTime = System.currentTimeMillis();
        lastScrollY = scrollY;
        currentScrollY = scrollY;
    }

    /**
     * A new touch starts from zero, so a tap with no movement ends with scrollDelta 0.
     */
    @Override
    public void onDownMotionEvent() {
        scrollDelta = 0;
    }

    /**
     * True when the last visible position is at least the item count minus 2; with 10 items,
     * seeing position 8 or 9 counts.
     */
    final boolean isNearBottom() {
        return layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2;
    }

    /**
     * False once the final item, position count minus 1, is visible.
     */
    private boolean hasMoreBelow() {
        return layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1;
    }

    /**
     * Set while a toolbar animation runs, so touch releases do not start another animation on top
     * of it.
     */
    boolean animating = false;

    /**
     * Ignored while animating. A tap moving at most 1 pixel, with more content below and over 1000
     * ms since the last scroll, toggles the toolbar, but hides it only past offset 200; a tap at
     * offset 350 after two seconds hides it. Then scrolling UP hides it while more is below and
     * shows it at the end, and scrolling DOWN shows it.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        long delta = System.currentTimeMillis() - lastScrollTime;
        if (animating) {
            return;
        }
        if (Math.abs(scrollDelta) <= 1 && hasMoreBelow() && delta > 1000) {
            if (isActionBarHidden()) {
                showActionBar();
            } else if (currentScrollY > 200) {
                hideActionBar();
            }
        }
        if (scrollState == ScrollState.UP) {
            if (hasMoreBelow()) {
                if (isActionBarShown()) {
                    hideActionBar();
                }
            } else if (isActionBarHidden()) {
                showActionBar();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (isActionBarHidden()) {
                showActionBar();
            }
        }
    }

    /**
     * Only a translation of exactly 0 counts as shown; any other value, including one
     * mid-animation, counts as hidden.
     */
    private boolean isActionBarShown() {
        return mActionBar.getTranslationY() == 0;
    }

    private boolean isActionBarHidden() {
        return mActionBar.getTranslationY() != 0;
    }

    /**
     * Moves the toolbar up by its own height so it leaves the screen.
     */
    private void hideActionBar() {
        animateToolbar(-mActionBar.getHeight(), true);
    }

    final void showActionBar() {
        animateToolbar(0, false);
    }

    /**
     * Moves the divider with the toolbar and fades the divider and bottom bar to 0 when hiding or
     * 1 when showing. Hiding clears the comment box focus at start; showing makes the bottom bar
     * visible before it fades in.
     */
    private void animateToolbar(float toTranslation, final boolean hide) {
        int delta = hide ? 0 : 1;
        ObjectAnimator divideAnim = ObjectAnimator.ofFloat(mDividerLine, "alpha", delta);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(mDividerLine, "translationY", toTranslation);

        ObjectAnimator actionAnim = ObjectAnimator.ofFloat(mActionBar, "translationY", toTranslation);
        ObjectAnimator belowAnim = ObjectAnimator.ofFloat(mBelowLayout, "alpha", delta);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(actionAnim, belowAnim, divideAnim, transAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
                if (hide) {
                    clearViewFocus(mCommentEdit);
                } else {
                    mBelowLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                // Near the end of the list the bottom bar stays visible even after a hide;
                // otherwise a hide removes it and the list is re-laid out to take its space.
                if (isNearBottom()) {
                    mBelowLayout.setVisibility(View.VISIBLE);
                } else if (hide) {
                    mBelowLayout.setVisibility(View.GONE);
                    mRecyclerView.requestLayout();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancelling clears the flag so later touch releases are not blocked.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }
}
