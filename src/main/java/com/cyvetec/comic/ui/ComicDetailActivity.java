package com.cyvetec.comic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyvetec.comic.business.comic.ComicManager;
import com.cyvetec.comic.business.tracker.ComicPageTracker;
import com.cyvetec.comic.db.model.TopicHistoryModel;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.PostCommentResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.share.ShareManager;
import com.cyvetec.comic.ui.adapter.ComicDetailAdapter;
import com.cyvetec.comic.ui.listener.OnClickListener;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.TopicTipsPrefManager;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Picasso;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 漫画详情 (the reader): the pages of one comic from GET /v2/comic/{id}, then like, favourite
 * (the topic), previous and next at the end; comments and share (with the comic's own
 * favourite) in the bottom bar. The read progress and the topic's reading history are saved
 * while reading.
 */
public class ComicDetailActivity extends GestureBaseActivity implements ObservableScrollViewCallbacks, OnClickListener {

    public static final String INTENT_EXTRA_TOPIC_ID = "topic_id";
    public static final String INTENT_EXTRA_COMIC_ID = "comic_id";
    public static final String INTENT_EXTRA_COMIC_TITLE = "comic_title";
    public static final String INTENT_EXTRA_FROM_PUSH = "intent_from_push";
    public static final String INTENT_EXTRA_CONTINUE_READ = "continue_read";
    public static final String INTENT_EXTRA_RESTORE_POSITION = "restore_position";

    private static final String PREF_NAME = "comic_detail";
    private static final String PREF_PAGE_GUIDE_SHOWN = "page_guide_shown";
    private static final String PREF_READ_POSITION_PREFIX = "read_position_";

    @BindView(R.id.toolbar_actionbar)
    ActionBar mActionBar;
    @BindView(R.id.recyclerView)
    ObservableRecyclerView recyclerView;
    @BindView(R.id.comic_below)
    RelativeLayout mBelowLayout;
    @BindView(R.id.comment_edit_layout)
    RelativeLayout mCommentEditLayout;
    @BindView(R.id.comment_share)
    ImageView mShareButton;
    @BindView(R.id.comment_count_layout)
    RelativeLayout mCommentMoreLayout;
    @BindView(R.id.comment_send_layout)
    RelativeLayout mSendLayout;
    @BindView(R.id.comment_edit)
    EmojiconEditText mCommentEdit;
    @BindView(R.id.comic_comment_count)
    TextView commentCountTV;
    @BindView(R.id.toolbar_divider)
    View mDividerLine;
    @BindView(R.id.bg_comment)
    View mCommentBG;
    @BindView(R.id.layout_comic_page_guide)
    View mLayoutComicPageGuide;
    @BindView(R.id.layout_comic_page_guide_top_area)
    View mLayoutComicPageGuideTopArea;
    @BindView(R.id.layout_comic_page_guide_middle_area)
    View mLayoutComicPageGuideMiddleArea;
    @BindView(R.id.layout_comic_page_guide_bottom_area)
    View mLayoutComicPageGuideBottomArea;

    long topicId;
    long comicId;
    String comicTitle;
    boolean fromPush;
    boolean continueRead;
    boolean restorePosition;

    ComicDetailResponse mComicData;
    ReadComicModel readComicModel;
    LinearLayoutManager layoutManager;
    ComicPageAdapter adapter;
    InputMethodManager inputMethodManager;
    boolean readToBottom;

    /**
     * Opens a comic of a topic. continueRead marks a "continue reading" entry (history, search);
     * restorePosition scrolls back to the page last read. A non-Activity context gets NEW_TASK.
     */
    public static void start(Context context, long topicId, long comicId, String comicName,
                             boolean continueRead, boolean restorePosition) {
        Intent intent = new Intent(context, ComicDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_TOPIC_ID, topicId);
        intent.putExtra(INTENT_EXTRA_COMIC_ID, comicId);
        intent.putExtra(INTENT_EXTRA_COMIC_TITLE, comicName);
        intent.putExtra(INTENT_EXTRA_CONTINUE_READ, continueRead);
        intent.putExtra(INTENT_EXTRA_RESTORE_POSITION, restorePosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comic_detail);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        readComicModel = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
        parseIntent(getIntent());
        initViews();
        loadComic();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        saveReadProgress();
        parseIntent(intent);
        loadComic();
    }

    private void parseIntent(Intent intent) {
        topicId = intent.getLongExtra(INTENT_EXTRA_TOPIC_ID, 0);
        comicId = intent.getLongExtra(INTENT_EXTRA_COMIC_ID, 0);
        comicTitle = intent.getStringExtra(INTENT_EXTRA_COMIC_TITLE);
        fromPush = intent.getBooleanExtra(INTENT_EXTRA_FROM_PUSH, false);
        continueRead = intent.getBooleanExtra(INTENT_EXTRA_CONTINUE_READ, false);
        restorePosition = intent.getBooleanExtra(INTENT_EXTRA_RESTORE_POSITION, false);
    }

    /**
     * The ReadComic model this screen fills; ComicPageTracker reports it when reading ends.
     */
    public ReadComicModel getReadComicModel() {
        return readComicModel;
    }

    private void initViews() {
        mActionBar.setTitle(comicTitle == null ? "" : comicTitle);
        mActionBar.setOnNavButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mActionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
            @Override
            public void onStubClick(int stubState) {
                if (stubState == 2) {
                    share();
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setScrollViewCallbacks(this);
        adapter = new ComicPageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (adapter.getItemCount() > 0
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    readToBottom = true;
                    showBars(true);
                }
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.comment_share:
                        share();
                        break;
                    case R.id.comment_count_layout:
                        CommentListActivity.start(ComicDetailActivity.this, comicId, 0);
                        break;
                    case R.id.comment_send_layout:
                        sendComment();
                        break;
                    case R.id.bg_comment:
                        mCommentEdit.clearFocus();
                        break;
                    case R.id.layout_comic_page_guide:
                    case R.id.layout_comic_page_guide_top_area:
                    case R.id.layout_comic_page_guide_middle_area:
                    case R.id.layout_comic_page_guide_bottom_area:
                        mLayoutComicPageGuide.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };
        mShareButton.setOnClickListener(clickListener);
        mCommentMoreLayout.setOnClickListener(clickListener);
        mSendLayout.setOnClickListener(clickListener);
        mCommentBG.setOnClickListener(clickListener);
        mLayoutComicPageGuide.setOnClickListener(clickListener);
        mLayoutComicPageGuideTopArea.setOnClickListener(clickListener);
        mLayoutComicPageGuideMiddleArea.setOnClickListener(clickListener);
        mLayoutComicPageGuideBottomArea.setOnClickListener(clickListener);
        mCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While typing, the send button takes the place of the comment count.
                mSendLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                mCommentMoreLayout.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                mShareButton.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                mCommentBG.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    inputMethodManager.showSoftInput(mCommentEdit, 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
                }
            }
        });
    }

    private void loadComic() {
        if (comicId <= 0) {
            UIUtil.showToastResId(this, R.string.illegal_data);
            finish();
            return;
        }
        readToBottom = false;
        ComicPageTracker.startReadComicTiming();
        KKMHApp.getRestClient().getComicDetail(comicId, "", new Callback<ComicDetailResponse>() {
            @Override
            public void onResponse(Call<ComicDetailResponse> call, Response<ComicDetailResponse> response) {
                if (Utility.isActivityInvalid(ComicDetailActivity.this) || response == null) {
                    return;
                }
                ComicDetailResponse body = response.body();
                if (RetrofitErrorUtil.isResponseError(ComicDetailActivity.this, response) || body == null) {
                    return;
                }
                showComic(body);
            }

            @Override
            public void onFailure(Call<ComicDetailResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(ComicDetailActivity.this)) {
                    RetrofitErrorUtil.showDefaultError(ComicDetailActivity.this);
                }
            }
        });
    }

    final void showComic(ComicDetailResponse comic) {
        mComicData = comic;
        comicId = comic.getId();
        comicTitle = comic.getTitle();
        if (comic.getTopicId() > 0) {
            topicId = comic.getTopicId();
        }
        mActionBar.setTitle(comicTitle == null ? "" : comicTitle);
        updateCommentCount();
        adapter.setPages(comic.getImages());
        int position = restorePosition ? getSavedReadPosition(comicId) : 0;
        layoutManager.scrollToPositionWithOffset(Math.min(position, Math.max(adapter.getItemCount() - 1, 0)), 0);
        saveHistory(comic);
        showPageGuideOnce();
        // The comics of one topic read in a row (the same comic again does not count); the second
        // of a topic not followed brings the follow prompt, twice at most per topic.
        if (comic.getId() != TopicTipsPrefManager.getLastComicId()) {
            int successive = topicId == TopicTipsPrefManager.getLastTopicId() ? TopicTipsPrefManager.getSuccessiveCount() + 1 : 1;
            TopicTipsPrefManager.saveCache(topicId, comic.getId(), successive);
            if (successive == 2 && comic.getTopic() != null && !comic.getTopic().is_favourite()
                    && TopicTipsPrefManager.getShowTimes(topicId) < 2) {
                ComicManager.showFavGuideToast(this, comic);
                TopicTipsPrefManager.incrementShowTimes(topicId);
            }
        }
    }

    private void updateCommentCount() {
        if (mComicData == null) {
            return;
        }
        long count = mComicData.getComments_count();
        commentCountTV.setText(count < 100000L ? String.valueOf(count) : UIUtil.getString(R.string.comment_count_too_large));
    }

    private void showPageGuideOnce() {
        SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        if (!preferences.getBoolean(PREF_PAGE_GUIDE_SHOWN, false)) {
            mLayoutComicPageGuide.setVisibility(View.VISIBLE);
            preferences.edit().putBoolean(PREF_PAGE_GUIDE_SHOWN, true).apply();
        }
    }

    private int getSavedReadPosition(long id) {
        return getSharedPreferences(PREF_NAME, MODE_PRIVATE).getInt(PREF_READ_POSITION_PREFIX + id, 0);
    }

    /**
     * Records this comic as the topic's last read one in topic_history.
     */
    private void saveHistory(ComicDetailResponse comic) {
        Topic topic = comic.getTopic();
        if (topic == null) {
            return;
        }
        TopicHistoryModel history = new TopicHistoryModel();
        history.topicId = topic.getId();
        history.topicTitle = topic.getTitle();
        history.coverImageUrl = topic.getCover_image_url();
        history.comicId = comic.getId();
        history.comicTitle = comic.getTitle();
        history.latestComicTitle = comic.getTitle();
        history.lastReadTime = System.currentTimeMillis();
        history.updatedTime = topic.getUpdated_at();
        history.isSubscribed = topic.is_favourite();
        history.isVisible = true;
        TopicHistoryModel.updateHistoryAsync(history, null);
    }

    /**
     * Saves how far the comic was read: the local read record synced by ComicManager, and the
     * page to come back to.
     */
    private void saveReadProgress() {
        if (mComicData == null || adapter == null) {
            return;
        }
        int pageCount = adapter.getPageCount();
        if (pageCount <= 0) {
            return;
        }
        int lastPage = Math.min(layoutManager.findLastVisibleItemPosition() + 1, pageCount);
        ComicManager.saveReadProgress(comicId, lastPage, pageCount);
        getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit()
                .putInt(PREF_READ_POSITION_PREFIX + comicId, Math.max(layoutManager.findFirstVisibleItemPosition(), 0))
                .apply();
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveReadProgress();
    }

    @Override
    public void finish() {
        if (mComicData != null) {
            ComicPageTracker.trackReadComicEnd(this, comicId, readToBottom, mComicData);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (fromPush) {
            // Opened from a push, there is no screen under this one: the home screen is opened.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    final void share() {
        if (mComicData == null) {
            return;
        }
        ShareManager.getInstance().share(this, new ShareManager.ShareInfo(mComicData));
    }

    final void toggleLike() {
        if (mComicData == null || !UserUtil.ensureLoggedIn(this)) {
            return;
        }
        final ComicDetailResponse comic = mComicData;
        final boolean like = !comic.is_liked();
        Callback<EmptyDataResponse> callback = new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (Utility.isActivityInvalid(ComicDetailActivity.this) || response == null
                        || RetrofitErrorUtil.isResponseError(ComicDetailActivity.this, response)) {
                    return;
                }
                comic.setIs_liked(like);
                comic.setLikes_count(comic.getLikes_count() + (like ? 1 : -1));
                if (comic == mComicData) {
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(ComicDetailActivity.this)) {
                    UIUtil.showToastResId(ComicDetailActivity.this, like ? R.string.like_failed : R.string.unlike_failed);
                }
            }
        };
        if (like) {
            KKMHApp.getRestClient().likeComic(comicId,
                    ComicPageTracker.createLikeComicTrackData(comicId, comicTitle, mComicData), callback);
        } else {
            KKMHApp.getRestClient().unlikeComic(comicId,
                    ComicPageTracker.createRemoveLikeComicTrackData(comicId, comicTitle, mComicData), callback);
        }
    }

    final void toggleFavourite() {
        ComicManager.toggleFavourite(this, mComicData, new ComicDetailAdapter.OnFavBtnClickListener() {
            @Override
            public void onFavResult(boolean favourite) {
                if (mComicData != null && mComicData.getTopic() != null) {
                    mComicData.getTopic().setIsFavourite(favourite);
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
            }
        });
    }

    /**
     * The share sheet's 收藏 / 取消收藏 (ShareManager hands its tap back here): the comic's own
     * favourite, listed under 我的 → 收藏.
     */
    @Override
    public void onClick(int position) {
        final ComicDetailResponse comic = mComicData;
        if (comic == null || !UserUtil.ensureLoggedIn(this)) {
            return;
        }
        final boolean favourite = !comic.is_favourite();
        Callback<EmptyDataResponse> callback = new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (!Utility.isActivityInvalid(ComicDetailActivity.this) && response != null
                        && !RetrofitErrorUtil.isResponseError(ComicDetailActivity.this, response)) {
                    comic.setIs_favourite(favourite);
                }
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(ComicDetailActivity.this)) {
                    RetrofitErrorUtil.showDefaultError(ComicDetailActivity.this);
                }
            }
        };
        if (favourite) {
            KKMHApp.getRestClient().favComic(comic.getId(), ComicPageTracker.createFavComicTrackData(comic), callback);
        } else {
            KKMHApp.getRestClient().deleteFavComic(comic.getId(), ComicPageTracker.createRemoveFavComicTrackData(comic), callback);
        }
    }

    final void openSibling(boolean next) {
        if (mComicData == null) {
            return;
        }
        long siblingId = next ? mComicData.getNext_comic_id() : mComicData.getPrevious_comic_id();
        if (siblingId <= 0) {
            return;
        }
        if (next) {
            ComicPageTracker.trackNextComic(mComicData);
        } else {
            ComicPageTracker.trackLastComic(mComicData);
        }
        saveReadProgress();
        ComicPageTracker.trackReadComicEnd(this, comicId, readToBottom, mComicData);
        mComicData = null;
        comicId = siblingId;
        comicTitle = "";
        restorePosition = false;
        adapter.setPages(null);
        loadComic();
    }

    final void sendComment() {
        String content = mCommentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, UIUtil.getString(R.string.comment_error_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!UserUtil.ensureLoggedIn(this)) {
            return;
        }
        mSendLayout.setEnabled(false);
        KKMHApp.getRestClient().postComicComment(comicId, content, "", new Callback<PostCommentResponse>() {
            @Override
            public void onResponse(Call<PostCommentResponse> call, Response<PostCommentResponse> response) {
                if (Utility.isActivityInvalid(ComicDetailActivity.this) || response == null) {
                    return;
                }
                mSendLayout.setEnabled(true);
                PostCommentResponse body = response.body();
                if (RetrofitErrorUtil.isResponseError(ComicDetailActivity.this, response) || body == null) {
                    return;
                }
                mCommentEdit.setText("");
                mCommentEdit.clearFocus();
                UIUtil.showToast(ComicDetailActivity.this, UIUtil.getString(R.string.comment_sucess));
                if (mComicData != null) {
                    mComicData.setComments_count(mComicData.getComments_count() + 1);
                    updateCommentCount();
                }
                // Type 2 tells the comment lists about the new comment, as FeedDetailActivity does.
                NotifyManager.getInstance().notifyListeners(2, comicId, body.getComment());
            }

            @Override
            public void onFailure(Call<PostCommentResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(ComicDetailActivity.this)) {
                    mSendLayout.setEnabled(true);
                    UIUtil.showToast(ComicDetailActivity.this, UIUtil.getString(R.string.comment_fail));
                }
            }
        });
    }

    private void showBars(boolean show) {
        float translation = show ? 0 : -mActionBar.getHeight();
        mActionBar.animate().translationY(translation).start();
        mDividerLine.animate().translationY(translation).start();
        if (!show) {
            mCommentEdit.clearFocus();
        }
        mBelowLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    /**
     * Reading down hides the bars, scrolling back up shows them again.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP && !readToBottom) {
            showBars(false);
        } else if (scrollState == ScrollState.DOWN) {
            showBars(true);
        }
    }

    /**
     * The pages as full-width images, then one footer row with like, favourite, previous and
     * next.
     */
    final class ComicPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_PAGE = 0;
        private static final int TYPE_FOOTER = 1;

        private final List<String> pages = new ArrayList<>();

        void setPages(List<String> images) {
            pages.clear();
            if (images != null) {
                pages.addAll(images);
            }
            notifyDataSetChanged();
        }

        int getPageCount() {
            return pages.size();
        }

        @Override
        public int getItemCount() {
            return pages.isEmpty() ? 0 : pages.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < pages.size() ? TYPE_PAGE : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_PAGE) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }
            return new FooterHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FooterHolder) {
                ((FooterHolder) holder).bind();
            } else {
                Picasso.with(ComicDetailActivity.this).load(pages.get(position))
                        .placeholder(R.drawable.ic_common_placeholder_l)
                        .into((ImageView) holder.itemView);
            }
        }
    }

    final class FooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView likeView;
        final TextView favView;
        final TextView previousView;
        final TextView nextView;

        FooterHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            int padding = UIUtil.dpToPx(16);
            layout.setPadding(0, padding, 0, padding * 4);
            previousView = addItem(layout);
            likeView = addItem(layout);
            favView = addItem(layout);
            nextView = addItem(layout);
        }

        private TextView addItem(LinearLayout layout) {
            TextView view = new TextView(layout.getContext());
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(this);
            layout.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return view;
        }

        void bind() {
            if (mComicData == null) {
                return;
            }
            previousView.setText("<");
            previousView.setEnabled(mComicData.getPrevious_comic_id() > 0);
            nextView.setText(">");
            nextView.setEnabled(mComicData.getNext_comic_id() > 0);
            likeView.setText(String.valueOf(mComicData.getLikes_count()));
            likeView.setCompoundDrawablesWithIntrinsicBounds(0, mComicData.is_liked()
                    ? R.drawable.ic_details_toolbar_praise_pressed : R.drawable.ic_details_toolbar_praise_normal, 0, 0);
            boolean favourite = mComicData.getTopic() != null && mComicData.getTopic().is_favourite();
            favView.setText(favourite ? R.string.action_cancel_fav : R.string.action_fav);
        }

        @Override
        public void onClick(View v) {
            if (v == likeView) {
                toggleLike();
            } else if (v == favView) {
                toggleFavourite();
            } else if (v == previousView) {
                openSibling(false);
            } else if (v == nextView) {
                openSibling(true);
            }
        }
    }
}
