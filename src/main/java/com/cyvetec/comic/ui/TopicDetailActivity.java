package com.cyvetec.comic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.data.OnResultCallback;
import com.cyvetec.comic.db.model.TopicHistoryModel;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.ComicBrief;
import com.cyvetec.comic.rest.model.TopicDetail;
import com.cyvetec.comic.ui.fragment.TopicDetailAboutTabFragment;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 专辑详情: a topic's comics and its About tab (TopicDetailAboutTabFragment: info and
 * reviews), with follow in the top bar and "continue reading" from the reading history.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String INTENT_EXTRA_TOPIC_ID = "topic_id";
    /**
     * When true, back opens MainActivity before this page closes.
     */
    public static final String INTENT_EXTRA_FROM_PUSH = "intent_from_push";
    public static final String INTENT_EXTRA_FROM_LINK_URL = "from_link_url";

    @BindView(R.id.topic_detail_header_collect)
    TextView mCollectBtn;
    @BindView(R.id.activity_topic_back_layout)
    FrameLayout mBackLayout;
    @BindView(R.id.topic_detail_header_collect_layout)
    FrameLayout mCollectLayout;
    @BindView(R.id.layout_continue_read)
    View mContinueReadLayout;
    @BindView(R.id.tv_last_comic_name)
    TextView mTvLastComicName;
    @BindView(R.id.tv_continue_read)
    TextView mTvContinueRead;
    @BindView(R.id.layout_top_bar)
    View mTopBar;

    /**
     * The value is 0 when the extra is missing, and loadTopic then closes the page.
     */
    long topicId;
    boolean fromPush;
    /** 1 when a hybrid page opened the topic from a link (loadtopic/2), else 0. */
    int fromLinkUrl;

    TopicDetail topicDetail;
    TopicDetailAboutTabFragment aboutFragment;
    RecyclerView comicsView;
    TextView comicsTab;
    TextView aboutTab;
    final List<ComicBrief> comics = new ArrayList<>();
    TopicHistoryModel history;

    /**
     * A non-Activity context (hybrid pages, pushes) gets NEW_TASK.
     */
    public static void start(Context context, long topicId, int fromLinkUrl) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_TOPIC_ID, topicId);
        intent.putExtra(INTENT_EXTRA_FROM_LINK_URL, fromLinkUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Binding must come before initViews, which sets listeners on the bound views.
        ButterKnife.bind(this);
        parseIntent(getIntent());
        initViews();
        loadTopic();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same page is reused for the new topic. The reading history is not reloaded here,
        // because onResume follows onNewIntent and does it.
        parseIntent(intent);
        loadTopic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the reader, the last read comic may have changed.
        loadHistory();
    }

    private void parseIntent(Intent intent) {
        topicId = intent.getLongExtra(INTENT_EXTRA_TOPIC_ID, 0);
        fromPush = intent.getBooleanExtra(INTENT_EXTRA_FROM_PUSH, false);
        fromLinkUrl = intent.getIntExtra(INTENT_EXTRA_FROM_LINK_URL, 0);
    }

    private void initViews() {
        mBackLayout.setOnClickListener(this);
        mCollectLayout.setOnClickListener(this);
        mTvContinueRead.setOnClickListener(this);
        // This stays hidden until loadHistory finds a comic that has been read.
        mContinueReadLayout.setVisibility(View.GONE);
        comicsTab = (TextView) findViewById(R.id.topic_detail_tab_comics);
        aboutTab = (TextView) findViewById(R.id.topic_detail_tab_about);
        comicsTab.setOnClickListener(this);
        aboutTab.setOnClickListener(this);
        comicsView = (RecyclerView) findViewById(R.id.topic_detail_comics);
        comicsView.setLayoutManager(new LinearLayoutManager(this));
        comicsView.setAdapter(new ComicsAdapter());

        // The fragment is made once but only added when the About tab is first shown with a topic.
        aboutFragment = TopicDetailAboutTabFragment.newInstance();
        // The first call shows the comics list. No transaction runs, because About is not
        // selected.
        showComicsTab(true);
    }

    private void showComicsTab(boolean comicsSelected) {
        // Leaving the About tab sends what it showed.
        if (comicsSelected && aboutTab.isSelected() && aboutFragment.isAdded()) {
            aboutFragment.trackExposure();
        }
        // This tells the fragment whether it is on screen.
        aboutFragment.setUserVisibleHint(!comicsSelected);
        comicsTab.setSelected(comicsSelected);
        aboutTab.setSelected(!comicsSelected);
        comicsView.setVisibility(comicsSelected ? View.VISIBLE : View.GONE);
        findViewById(R.id.topic_detail_content).setVisibility(comicsSelected ? View.GONE : View.VISIBLE);
        // The About fragment is only added once the topic is known. Choosing About earlier just
        // flips the tabs, and showTopic adds it later. commitAllowingStateLoss does not throw if
        // this runs after the state was saved.
        if (!comicsSelected && topicDetail != null && !aboutFragment.isAdded()) {
            aboutFragment.setTopicDetail(topicDetail);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.topic_detail_content, aboutFragment).commitAllowingStateLoss();
        }
    }

    private void loadTopic() {
        // 0 means the extra was missing; negative ids are refused as well.
        if (topicId <= 0) {
            UIUtil.showToastResId(this, R.string.illegal_data);
            finish();
            return;
        }
        KKMHApp.getRestClient().getTopicDetail(topicId, 0, "", new Callback<TopicDetail>() {
            @Override
            public void onResponse(Call<TopicDetail> call, Response<TopicDetail> response) {
                // A null response, or a reply that isActivityInvalid rejects, changes nothing.
                if (Utility.isActivityInvalid(TopicDetailActivity.this) || response == null) {
                    return;
                }
                TopicDetail body = response.body();
                // RetrofitErrorUtil handles error replies. There is no retry, and the page keeps
                // its old content.
                if (RetrofitErrorUtil.isResponseError(TopicDetailActivity.this, response) || body == null) {
                    return;
                }
                showTopic(body);
            }

            @Override
            public void onFailure(Call<TopicDetail> call, Throwable t) {
                if (!Utility.isActivityInvalid(TopicDetailActivity.this)) {
                    RetrofitErrorUtil.showDefaultError(TopicDetailActivity.this);
                }
            }
        });
    }

    final void showTopic(TopicDetail detail) {
        topicDetail = detail;
        // The list is replaced, not appended to, because onNewIntent can load another topic into
        // the same page.
        comics.clear();
        if (detail.getComics() != null) {
            comics.addAll(detail.getComics());
        }
        comicsView.getAdapter().notifyDataSetChanged();
        ((TextView) findViewById(R.id.topic_detail_title)).setText(detail.getTitle());
        Picasso.with(this).load(ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.TOPIC_ITEM_BANNER,
                detail.getCover_image_url())).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_s_115)
                .into((ImageView) findViewById(R.id.topic_detail_cover));
        updateCollectButton();
        // An attached tab is updated in place. Otherwise it only keeps the detail for when it is
        // added.
        if (aboutFragment.isAdded()) {
            aboutFragment.updateTopicDetail(detail);
        } else {
            aboutFragment.setTopicDetail(detail);
            if (aboutTab.isSelected()) {
                // The About tab was chosen before the topic arrived.
                showComicsTab(false);
            }
        }
    }

    private void updateCollectButton() {
        // With no topic yet, the button offers to subscribe.
        boolean favourite = topicDetail != null && topicDetail.is_favourite();
        mCollectBtn.setText(favourite ? R.string.cancel_subscribe : R.string.subscribe);
    }

    private void loadHistory() {
        // This runs on every onResume, so the "continue reading" bar follows the latest reading.
        TopicHistoryModel.findByIdAsync(topicId, new OnResultCallback<TopicHistoryModel>() {
            @Override
            public void onResult(final TopicHistoryModel result) {
                // The lookup answers on the database thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utility.isActivityInvalid(TopicDetailActivity.this)) {
                            return;
                        }
                        history = result;
                        // A comicId of 0 or less counts as nothing read.
                        if (history != null && history.comicId > 0) {
                            mTvLastComicName.setText(history.comicTitle);
                            mContinueReadLayout.setVisibility(View.VISIBLE);
                        } else {
                            mContinueReadLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * The About tab calls this when deleting reviews left fewer than 4 shown: the tab is built
     * again, and its first page of reviews is loaded anew.
     */
    public void onReviewsRunningLow() {
        // There is nothing to rebuild before the topic arrives or when the tab was never added.
        if (topicDetail == null || !aboutFragment.isAdded()) {
            return;
        }
        aboutFragment = TopicDetailAboutTabFragment.newInstance();
        aboutFragment.setUserVisibleHint(true);
        aboutFragment.setTopicDetail(topicDetail);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.topic_detail_content, aboutFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_topic_back_layout:
                onBackPressed();
                break;
            case R.id.topic_detail_header_collect_layout:
                toggleFollow();
                break;
            case R.id.tv_continue_read:
                // history stays null until loadHistory answers, so an earlier tap does nothing.
                if (history != null) {
                    ComicDetailActivity.start(this, topicId, history.comicId, history.comicTitle, true, true);
                }
                break;
            case R.id.topic_detail_tab_comics:
                showComicsTab(true);
                break;
            case R.id.topic_detail_tab_about:
                showComicsTab(false);
                break;
            default:
                break;
        }
    }

    /**
     * Follows or unfollows the topic; type 5 tells the other screens (and the About tab's
     * count), 1 for followed and 0 for unfollowed.
     */
    final void toggleFollow() {
        // No request is made without a topic or when ensureLoggedIn returns false.
        if (topicDetail == null || !UserUtil.ensureLoggedIn(this)) {
            return;
        }
        // The direction is fixed before the request, so both callbacks report the state that was
        // asked for.
        final boolean follow = !topicDetail.is_favourite();
        // The button is disabled so a second tap cannot send another request while this one runs.
        // Any reply, errors included, enables it again.
        mCollectLayout.setEnabled(false);
        Callback<EmptyDataResponse> callback = new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (Utility.isActivityInvalid(TopicDetailActivity.this) || response == null) {
                    return;
                }
                mCollectLayout.setEnabled(true);
                if (RetrofitErrorUtil.isResponseError(TopicDetailActivity.this, response)) {
                    return;
                }
                // The local state is flipped only after the server accepted the change.
                topicDetail.setIs_favourite(follow);
                updateCollectButton();
                UIUtil.showToastResId(TopicDetailActivity.this, follow ? R.string.subscribe_success : R.string.cancel_subscribe_success);
                // For example, following gives (5, 1, topicId) and unfollowing gives (5, 0,
                // topicId).
                NotifyManager.getInstance().notifyListeners(5, follow ? 1 : 0, topicId);
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(TopicDetailActivity.this)) {
                    mCollectLayout.setEnabled(true);
                    UIUtil.showToastResId(TopicDetailActivity.this, follow ? R.string.subscribe_failure : R.string.cancel_subscribe_failure);
                }
            }
        };
        if (follow) {
            KKMHApp.getRestClient().favTopic(topicId, "", callback);
        } else {
            KKMHApp.getRestClient().removeFavTopic(topicId, "", callback);
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the page on the About tab sends what it showed.
        if (aboutTab.isSelected() && aboutFragment.isAdded()) {
            aboutFragment.trackExposure();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Opened from a push, the home screen is started first so back does not leave the app.
        if (fromPush) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * The topic's comics by title; a tap opens the reader.
     */
    final class ComicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int padding = UIUtil.dpToPx(16);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ComicBrief comic = comics.get(position);
            ((TextView) holder.itemView).setText(comic.getTitle());
            // The listener is set on every bind so it holds the comic now at this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicDetailActivity.start(TopicDetailActivity.this, topicId, comic.getId(), comic.getTitle(), false, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return comics.size();
        }
    }
}
