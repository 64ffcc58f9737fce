/*
 * Shows one author's feeds as a pull-to-refresh list that pages on demand. The first load in
 * onActivityCreated and each refresh reset since and page, then call loadFeeds(false); the
 * adapter's load-more hook bumps page and calls loadFeeds(true). The callback built by
 * createFeedCallback saves the returned since cursor and hands the feeds to showFeeds, which
 * either replaces the list, appends to it or shows an empty state. Four NotifyManager listeners
 * are added in onCreateView and removed in onDestroyView, and they patch single rows in place. The
 * host must set the author id, and any scroll callbacks, before the view is built.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.FeedListResponse;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.ui.adapter.AuthorFeedListAdapter;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthorFeedFragment extends ButterKnifeFragment implements SwipeRefreshLayout.OnRefreshListener {

    public ObservableScrollViewCallbacks scrollViewCallbacks;
    private LinearLayoutManager layoutManager;

    public static AuthorFeedFragment newInstance() {
        AuthorFeedFragment feedFragment = new AuthorFeedFragment();
        return feedFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call must come first, because setupViews uses the bound view fields.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setupViews();
        NotifyManager.getInstance().addListener(feedListener);
        NotifyManager.getInstance().addListener(commentListener);
        NotifyManager.getInstance().addListener(followListener);
        NotifyManager.getInstance().addListener(countListener);
        return rootView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.author_feed_fragment;
    }

    /**
     * scrollViewCallbacks is read only here, so a later setScrollViewCallbacks call does not reach
     * the list until the view is rebuilt.
     */
    private void setupViews() {
        mSwipeRefreshLayout.setColorSchemeColors(UIUtil.getColor(R.color.theme_primary));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        adapter = new AuthorFeedListAdapter(getActivity());
        adapter.setTopLineVisible(true);
        adapter.setOnDeleteListener(createDeleteListener());
        adapter.setOnLoadListener(loadListener);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setScrollViewCallbacks(scrollViewCallbacks);
        mRecyclerView.setAdapter(adapter);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks scrollViewCallbacks) {
        this.scrollViewCallbacks = scrollViewCallbacks;
    }

    public void clearScrollViewCallbacks() {
        this.scrollViewCallbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        since = 0;
        page = 1;
        loadFeeds(false);
    }

    @Override
    public void onDestroyView() {
        NotifyManager.getInstance().removeListener(feedListener);
        NotifyManager.getInstance().removeListener(commentListener);
        NotifyManager.getInstance().removeListener(followListener);
        NotifyManager.getInstance().removeListener(countListener);
        super.onDestroyView();
    }

    /**
     * vy is cast to int, which truncates: 120.7 becomes a 120 px offset and top padding. The image
     * view is padded inside the text view's null check because both are bound together.
     */
    public void updateProgressOffset(float vy) {
        if (null != adapter)
            adapter.setHeaderHeight(vy);
        if (null != mSwipeRefreshLayout)
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) vy);
        if (null != mEmptyTextView) {
            mEmptyTextView.setPadding(0, (int) vy, 0, 0);
            mEmptyImageView.setPadding(0, (int) vy, 0, 0);
        }
    }

    /**
     * 查看列表是否滑动到了顶部
     */
    public boolean isListAtTop() {
        // True when the first visible row is index 0 or 1. It is false before the view is set up,
        // while layoutManager is still null.
        return layoutManager != null && layoutManager.findFirstVisibleItemPosition() <= 1;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void scrollToTop() {
        if (null != mRecyclerView) {
            // The adapter is refreshed after the jump so that the rows redraw at the new position.
            mRecyclerView.scrollToPosition(0);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        since = 0;
        page = 1;
        loadFeeds(false);
    }

    /**
     * pagerDown decides whether the result is appended or replaces the list, and it is carried
     * into the callback. The author id is sent as a string.
     */
    public void loadFeeds(boolean pagerDown) {
        KKMHApp.getRestClient().getAuthorFeeds("" + authorId, since, page, 3, "", createFeedCallback(pagerDown));
    }

    final void showFeeds(List<Feed> feeds, boolean pagerDown) {
        boolean currUser = UserUtil.isCurrentUser(authorId);
        // An empty page while paging down leaves the current list as it is. Only a first load or a
        // refresh shows the empty text, with its wording chosen by whether the author is the
        // signed-in user.
        if (Utility.isEmpty(feeds)) {
            if (!pagerDown) {
                mEmptyImageView.setVisibility(View.GONE);
                mEmptyTextView.setVisibility(View.VISIBLE);
                if (currUser) {
                    mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_feed_empty_author, 0, 0);
                    mEmptyTextView.setText(R.string.author_feed_empty);
                } else {
                    mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_feed_empty_user, 0, 0);
                    mEmptyTextView.setText(R.string.user_feed_empty);
                }
            }
        } else {
            mEmptyImageView.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.GONE);
            if (adapter != null) {
                // The per-item more button is shown only on the signed-in user's own feeds.
                adapter.setShowMoreButton(currUser);
                if (pagerDown) {
                    adapter.addOrUpdateFeeds(feeds);
                } else {
                    adapter.setFeeds(feeds);
                }
            }
        }
    }

    private Callback<FeedListResponse> createFeedCallback(final boolean pagerDown) {
        return new Callback<FeedListResponse>() {
            @Override
            public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                // Responses can arrive after the screen is gone, so every callback bails out
                // before it touches any view.
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed())
                    return;
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null) {
                    FeedListResponse feedResponse = response.body();
                    boolean isError = RetrofitErrorUtil.isResponseError(getActivity(), response);
                    if (isError) {
                        if (pagerDown) {
                            // This undoes the increment made in onLoadMore, so the next load-more
                            // asks for the same page again. For example, page goes from 2 to 3,
                            // the request fails, and page is 2 again.
                            page--;
                        }
                        return;
                    }
                    AuthorFeedFragment.this.feedResponse = feedResponse;
                    if (feedResponse != null) {
                        // since is the paging cursor. onLoadMore only fetches while it is above 0,
                        // so a response with since of 0 or less ends paging and turns on the
                        // adapter's guide scroll.
                        since = feedResponse.getSince();
                        if (adapter != null) {
                            adapter.setGuideScrollEnabled(since <= 0);
                        }
                        List<Feed> feeds = feedResponse.getFeeds();
                        showFeeds(feeds, pagerDown);
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedListResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed())
                    return;
                mSwipeRefreshLayout.setRefreshing(false);
                if (pagerDown) {
                    page--;
                } else {
                    // The error image replaces the empty text only when a first load or refresh
                    // fails and nothing is listed yet. A failed refresh over an existing list
                    // keeps that list.
                    if (adapter != null && adapter.isFeedListEmpty()) {
                        mEmptyTextView.setVisibility(View.GONE);
                        mEmptyImageView.setVisibility(View.VISIBLE);
                    }
                }
                RetrofitErrorUtil.showDefaultError(getActivity());
            }
        };
    }

    private AuthorFeedListAdapter.OnDeleteListener createDeleteListener() {
        return new AuthorFeedListAdapter.OnDeleteListener() {
            @Override
            public void onItemDelete(final int position) {
                if (adapter != null) {
                    // The feed is captured now and its row is looked up again after the delete
                    // returns, since the list may change in between.
                    final Feed feed = adapter.getFeed(position);
                    if (feed == null)
                        return;
                    KKMHApp.getRestClient().deleteFeed("" + authorId, feed.getId(), new Callback<EmptyDataResponse>() {
                        @Override
                        public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                            if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed())
                                return;
                            if (response != null) {
                                boolean isError = RetrofitErrorUtil.isResponseError(getActivity(), response);
                                if (isError) {
                                    return;
                                }
                                // The feed is matched by id, not by the old position. If the feed
                                // is gone by now, the result is -1 and nothing is removed.
                                int current = findFeedPosition(feed);
                                if (current >= 0) {
                                    adapter.removeFeed(current);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                            if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed())
                                return;
                            // A failed delete shows both a delete-specific toast and the default
                            // error.
                            UIUtil.showToastResId(getActivity(), R.string.delete_fail);
                            RetrofitErrorUtil.showDefaultError(getActivity());
                        }
                    });
                }
            }
        };
    }

    /**
     * Scans every adapter row from the top and returns the first index whose feed has the same id.
     * Null rows are skipped, and -1 means no match.
     */
    private int findFeedPosition(Feed feed) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Feed item = adapter.getFeed(i);
            if (item != null && item.getId() == feed.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the fragment to a blank state with authorId set to 0, but it does not load anything.
     * The caller must set a new author id and call loadFeeds.
     */
    public void reset() {
        authorId = 0;
        since = 0;
        page = 1;
        if (adapter != null) {
            adapter.clearFeeds();
            adapter.notifyDataSetChanged();
        }
    }

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    ObservableRecyclerView mRecyclerView;
    @BindView(R.id.recycler_empty)
    TextView mEmptyTextView;
    @BindView(R.id.empty_view)
    ImageView mEmptyImageView;
    AuthorFeedListAdapter adapter;

    long authorId;
    /**
     * The cursor from the last successful response. It is 0 before any load and after a reset or
     * refresh.
     */
    long since;
    FeedListResponse feedResponse;

    private AuthorFeedListAdapter.OnLoadListener loadListener = new AuthorFeedListAdapter.OnLoadListener() {
        @Override
        public void onLoadMore() {
            // Guarding on since keeps load-more from firing once the server reports there are no
            // further pages.
            if (since > 0) {
                page++;
                loadFeeds(true);
            }
        }
    };

    /**
     * Handles type 1 notifications. It needs at least two arguments, an Integer first and a Feed
     * second, ignores a first value of 3, and otherwise updates the matching feed in the adapter.
     */
    private NotifyManager.NotifyListener feedListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 1;
        }

        @Override
        public void onNotify(Object... objs) {
            if (adapter == null || null == objs || objs.length < 2) {
                return;
            }
            if (!(objs[0] instanceof Integer)) {
                return;
            }
            int type = (Integer) objs[0];
            if (type == 3)
                return;
            if (objs[1] instanceof Feed) {
                Feed feed = (Feed) objs[1];
                adapter.updateFeed(feed);
            }
        }
    };

    /**
     * Handles type 2 notifications. A Long feed id in the first argument updates that feed's
     * comment count, with true as the flag.
     */
    private NotifyManager.NotifyListener commentListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void onNotify(Object... objs) {
            if (adapter == null || Utility.isEmptyArray(objs)) {
                return;
            }
            if (objs[0] instanceof Long) {
                long feedId = (Long) objs[0];
                adapter.updateCommentCount(feedId, true);
            }
        }
    };

    /**
     * Handles type 4 notifications. A first value of exactly 1 counts as followed and any other
     * value as unfollowed, and a missing Long user id falls back to -1.
     */
    private NotifyManager.NotifyListener followListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 4;
        }

        @Override
        public void onNotify(Object... objs) {
            if (objs == null || objs.length < 2) {
                return;
            }
            boolean isFollowed = false;
            if (objs[0] instanceof Integer) {
                int type = (Integer) objs[0];
                isFollowed = (type == 1);
            }
            long userId = -1;
            if (objs[1] instanceof Long) {
                userId = (Long) objs[1];
            }
            if (adapter != null) {
                adapter.setUserFollowing(userId, isFollowed);
            }
        }
    };

    /**
     * Handles type 6 notifications. It needs two or more arguments and updates the comment count
     * of the Long feed id in the first one, with false as the flag, unlike commentListener.
     */
    private NotifyManager.NotifyListener countListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 6;
        }

        @Override
        public void onNotify(Object... objs) {
            if (objs == null || objs.length < 2) {
                return;
            }
            if (objs[0] instanceof Long) {
                long feedId = (Long) objs[0];
                adapter.updateCommentCount(feedId, false);
            }
        }
    };
    /**
     * Page numbers start at 1. Every reset, refresh and first load sets page back to 1.
     */
    int page = 1;
}
