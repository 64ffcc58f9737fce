/*
 * Shows a paged list of feeds with pull-to-refresh and load-more, and also reacts to published
 * feeds and to notifications. On activity creation only the cached first page is shown; the first
 * time the tab becomes visible, it reloads from the network. Every request sends the `since`
 * cursor and the `page` number, and each response updates the cursor and replaces or appends rows
 * in one `FeedAdapter`. A non-empty first page is cached again. The notify listener and the task
 * listener are registered with each view in `onCreateView` and removed in `onDestroyView`, and
 * they reload only while the tab is visible.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.data.OnResultCallback;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.FeedTaskManager;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.FeedListResponse;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.ui.adapter.FeedAdapter;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadVCommunityModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class FeedNewestFragment extends AbstractFeedFragment {
    public final static String TAG = "KKMH " + FeedNewestFragment.class.getSimpleName();

    /**
     * True until the tab is first shown. That first visible hint always reloads from the network,
     * because `onActivityCreated` reads only the cache.
     */
    private boolean firstLoad = true;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh resets the cursor and page the same way `refreshData` does, but it
            // leaves `refreshPending` unchanged.
            since = 0;
            page = 1;
            requestFeeds(false);
        }
    };

    private FeedAdapter.OnLoadListener loadListener = new FeedAdapter.OnLoadListener() {
        @Override
        public void onLoad() {
            // A `since` of zero or less means no cursor came back, so load-more stops. Page 2
            // becomes 3 here, and a failed call brings it back to 2.
            if (since > 0) {
                page += 1;
                requestFeeds(true);
            }

        }
    };

    /**
     * Notifications of this listener's type reload from the start, but only while the tab is
     * visible. A hidden tab ignores them and does not set `refreshPending`.
     */
    private NotifyManager.NotifyListener notifyListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 11;
        }

        @Override
        public void onNotify(Object... params) {
            if (getUserVisibleHint()) {
                since = 0;
                page = 1;
                requestFeeds(false);
            }
        }
    };
    /**
     * The result of publishing a feed: its message, and on success the first page again, which
     * now holds the new feed (a hidden tab reloads when it shows).
     */
    private FeedTaskManager.TaskListener taskListener = new FeedTaskManager.TaskListener() {
        @Override
        public void onTaskResult(String feedIdentity, boolean isSuccess, String message) {
            // The message is shown whether or not publishing succeeded.
            UIUtil.showToast(getActivity(), message);
            if (isSuccess) {
                if (getUserVisibleHint()) {
                    refreshData();
                } else {
                    refreshPending = true;
                }
            }
        }
    };
    /**
     * The cursor from the last good response. A value of 0 asks for the start of the list.
     */
    long since;
    /**
     * Sent along with `since`. Only load-more raises it, and only a failed or rejected load-more
     * lowers it.
     */
    int page = 1;
    FeedListResponse feedListResponse;
    FeedAdapter adapter;

    public FeedNewestFragment() {

    }

    public static FeedNewestFragment newInstance() {
        FeedNewestFragment f = new FeedNewestFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views are looked up before `shiftHeaderUp`, which uses `recyclerView`.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (ObservableRecyclerView) root.findViewById(R.id.recyclerView);

        View line = root.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        // The task listener is tied to the view's life. After `onDestroyView` removes it, publish
        // results no longer reach this fragment.
        FeedTaskManager.getInstance().addTaskListener(taskListener);
        // A new view clears the flag that `hideLoading` set, so visibility changes can trigger
        // reloads again.
        pageDestroyed = false;
        shiftHeaderUp();
        // The listener is added again on each new view; onDestroyView removes it.
        NotifyManager.getInstance().addListener(notifyListener);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (LogUtil.debugEnabled) {
            Log.d(TAG, "onActivityCreated");
        }

        // Only the cache is read here. The network reload waits for the first visible hint.
        loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LogUtil.debugEnabled) {
            Log.d(TAG, "onResume");
        }

        // A refresh requested while the tab was hidden or paused runs on return.
        if (refreshPending) {
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (LogUtil.debugEnabled) {
            Log.d(TAG, "setUserVisibleHint(" + isVisibleToUser + ")");
        }

        // Once `hideLoading` has marked the page, neither the first reload nor a pending one runs.
        if (isVisibleToUser && !pageDestroyed) {
            if (firstLoad) {
                // The flag is cleared first, so a later hint reloads only when `refreshPending` is
                // set.
                firstLoad = false;
                refreshData();
            } else if (refreshPending) {
                refreshData();
            }
        }
    }

    private void shiftHeaderUp() {
        // This prepares the list before any adapter is attached. Scroll callbacks go to this
        // fragment, and the swipe layout gets `refreshListener`.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setScrollViewCallbacks(this);
        recyclerView.setTouchInterceptionViewGroup(mInterceptionLayout);

        configureRefreshLayout(refreshListener);
    }

    /**
     * The adapter is built once and outlives the view. A new `recyclerView` only gets the same
     * adapter attached again, with its rows kept.
     */
    final void ensureAdapter() {
        if (adapter == null) {
            adapter = new FeedAdapter(getActivity());
            adapter.setFeedType(2);
            adapter.setAuthorClickable(true);
            adapter.setHideFollowed(UserUtil.isLoggedIn(getActivity()));
            adapter.setOnLoadListener(loadListener);
            recyclerView.setAdapter(adapter);
        } else if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Reload starts again from the first page, sending since 0 with page 1.
     */
    public void refreshData() {
        refreshPending = false;
        since = 0;
        page = 1;
        requestFeeds(false);
    }

    private void loadFirstPage() {
        loadFeeds(2, true, new OnResultCallback<List<Feed>>() {

            @Override
            public void onResult(final List<Feed> feeds) {
                // Only the activity is checked before posting. The view is checked inside the
                // `Runnable`, since it may be destroyed before that runs.
                if (Utility.isActivityInvalid(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewDestroyed()) {
                            return;
                        }
                        ensureAdapter();
                        adapter.setFeeds(feeds);
                    }
                });
            }
        });
    }

    private void requestFeeds(final boolean loadMore) {
        // Only a full reload starts the spinner, so only a full reload's callback stops it.
        if (!loadMore) {
            startRefreshing();
        }
        // The track data is built again for each request, including load-more.
        KKMHApp.getRestClient().getFeedList(UserUtil.getUserId(getActivity()), since, page, 1, getTrackData(), createCallback(loadMore));
    }

    private Callback<FeedListResponse> createCallback(final boolean loadMore) {
        return new Callback<FeedListResponse>() {
            @Override
            public void onResponse(retrofit2.Call<FeedListResponse> call, Response<FeedListResponse> response) {
                // Once the activity or view is gone, the result is dropped, including stopping the
                // spinner.
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                if (!loadMore) {
                    stopRefreshing();
                }
                if (response == null) {
                    return;
                }
                FeedListResponse mResponse = response.body();
                // A rejected load-more lowers `page` again, so the next load-more repeats the same
                // page.
                if (RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                    if (loadMore) {
                        page -= 1;
                    }
                } else {
                    feedListResponse = mResponse;
                    if (null != feedListResponse) {
                        // `since` is updated from every good response. A value of 0 or less shows
                        // the guide and blocks further load-more.
                        since = feedListResponse.getSince();
                        List<Feed> list = feedListResponse.getFeeds();
                        boolean empty = Utility.isEmpty(list);
                        ensureAdapter();
                        adapter.setShowGuide(since <= 0);
                        // A reload replaces the rows, and a load-more appends them.
                        if (!empty) {
                            if (loadMore) {
                                adapter.addFeeds(list);
                            } else {
                                adapter.setFeeds(list);
                            }
                        } else if (!loadMore) {
                            adapter.setHideFollowed(UserUtil.isLoggedIn(getActivity()));
                            adapter.setLoadFailed(false);
                            adapter.setEmptyViewType(FeedAdapter.EmptyViewType.FEED);
                        }

                        // Only a non-empty reload is cached, under the same first arguments that
                        // `loadFirstPage` reads.
                        if (!loadMore && !empty) {
                            saveFeeds(2, true, list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<FeedListResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                // A failed reload shows the failed empty view only when no rows are shown, so
                // existing rows stay visible.
                if (loadMore) {
                    page -= 1;
                } else {
                    stopRefreshing();
                    if (adapter != null && adapter.isEmpty()) {
                        adapter.setHideFollowed(UserUtil.isLoggedIn(getActivity()));
                        adapter.setLoadFailed(true);
                        adapter.setEmptyViewType(FeedAdapter.EmptyViewType.FEED);
                    }
                }
                // The error message is shown after both kinds of failure.
                RetrofitErrorUtil.showDefaultError(getActivity());
            }
        };
    }


    @Override
    public void showFeed(Feed feed) {
        if (adapter != null) {
            adapter.updateFeed(feed);
        }
    }

    @Override
    public void updateFeedState(long feedId, boolean visible) {
        if (adapter != null) {
            adapter.updateCommentCount(feedId, visible);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Before the adapter exists, nothing happens. After that, `true` marks a refresh pending
        // for `onResume` or the next visible hint, and hide-followed takes the same value.
        if (adapter != null) {
            refreshPending = loading;
            adapter.setHideFollowed(loading);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateFeedFlag(long topicId, boolean isFollow) {
        if (adapter != null) {
            adapter.updateFollowing(topicId, isFollow, true);
        }
    }

    @Override
    public void onDestroyView() {
        // Added again by each onCreateView, so it is removed with the view.
        NotifyManager.getInstance().removeListener(notifyListener);
        super.onDestroyView();
        // From here until the next `onCreateView`, publish results are no longer delivered to this
        // fragment.
        FeedTaskManager.getInstance().removeTaskListener(taskListener);
    }

    @Override
    public void hideLoading() {
        // This blocks reloads from `setUserVisibleHint`, including the first one, until a new view
        // clears the flag.
        pageDestroyed = true;
    }


    @Override
    public CharSequence getTitle() {
        return UIUtil.getString(R.string.newest);
    }

    @Override
    public int getHeaderHeight() {
        // The header height is the base height plus the tab strip height.
        return super.getHeaderHeight() + UIUtil.getDimensionPixelSize(R.dimen.tab_cyvetec_day_list_height);
    }

    @Override
    public void restoreHeader() {
        // The header is shown again when there is no adapter yet or the adapter reports few feeds.
        if (adapter == null) {
            showHeader();
        } else {
            if (adapter.hasFewFeeds()) {
                showHeader();
            }
        }
    }

    private String getTrackData() {
        // The read event is filled from the stable status model, and the signed-in id is used, or
        // `Client.identity` when that id is empty. The event model is removed after the server
        // string is built.
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadVCommunityModel readVCommunityModel = KKTrackAgent.getInstance().getModel(EventType.ReadVCommunity);
        readVCommunityModel.TriggerPage = "VCommunityPage";
        readVCommunityModel.VCommunityTabName = "最新";
        readVCommunityModel.HomepageTabName = stableStatusModel.tabFirstPage;
        readVCommunityModel.HomepageUpdateDate = stableStatusModel.dayFirstPage;
        readVCommunityModel.FindTabName = stableStatusModel.tabFind;
        readVCommunityModel.FromVCommunityTabName = stableStatusModel.tabVCommunity;
        String uid = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        uid = TextUtils.isEmpty(uid) ? Client.identity : uid;
        String trackData = KKTrackAgent.getInstance().createServerTrackData(readVCommunityModel, uid, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.ReadVCommunity);
        return trackData;
    }
}
