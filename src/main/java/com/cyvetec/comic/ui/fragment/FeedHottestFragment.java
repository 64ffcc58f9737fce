/*
 * Shows a paged list of feeds with pull-to-refresh and load-more. When the activity is created,
 * the cached first page is put in the adapter, and a network reload follows at once if the tab is
 * visible. Every request sends the `since` cursor and the `page` number. Each response sets a new
 * cursor, then replaces or appends rows in the single `FeedAdapter`, and a non-empty first page is
 * cached again. The fields `since`, `page` and `adapter` are shared by the listeners, the
 * callbacks and the lifecycle methods. `onCreateView` must set `recyclerView` before
 * `shiftHeaderUp` or `ensureAdapter` can run.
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

public class FeedHottestFragment extends AbstractFeedFragment {
    public final static String TAG = "KKMH " + FeedHottestFragment.class.getSimpleName();

    /**
     * Pull-to-refresh resets the cursor and page the same way `refreshData` does, but it leaves
     * `refreshPending` unchanged.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            since = 0;
            page = 1;
            requestFeeds(false);
        }
    };

    private FeedAdapter.OnLoadListener loadListener = new FeedAdapter.OnLoadListener() {
        @Override
        public void onLoad() {
            // A `since` of zero or less means the server gave no cursor, so load-more stops.
            // `page` is raised before the call and lowered again on failure: page 2 becomes 3, and
            // a failed call brings it back to 2.
            if (since > 0) {
                page += 1;
                requestFeeds(true);
            }
        }
    };
    /**
     * The cursor from the last good response, sent with the next request. A value of 0 asks for
     * the start of the list.
     */
    long since;
    /**
     * Sent along with `since`. It starts at 1, only load-more raises it, and only a failed or
     * rejected load-more lowers it.
     */
    int page = 1;
    FeedListResponse feedListResponse;
    FeedAdapter adapter;

    public FeedHottestFragment() {
        // Required empty public constructor
    }

    public static FeedHottestFragment newInstance() {
        FeedHottestFragment f = new FeedHottestFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views are looked up from the inherited root before `shiftHeaderUp`, which uses
        // `recyclerView`.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (ObservableRecyclerView) root.findViewById(R.id.recyclerView);

        View line = root.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        // A new view clears the flag that `hideLoading` set, so visibility changes can trigger
        // refreshes again.
        pageDestroyed = false;
        shiftHeaderUp();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (LogUtil.debugEnabled) {
            Log.d(TAG, "onActivityCreated");
        }

        // The cached page shows first. The network request is sent here only if the tab is already
        // visible; otherwise later reloads come through `refreshPending`.
        loadFirstPage();
        if (getUserVisibleHint()) {
            if (LogUtil.debugEnabled) {
                Log.d(TAG, "onActivityCreated, first load data.");
            }
            requestFeeds(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LogUtil.debugEnabled) {
            Log.d(TAG, "onResume");
        }

        // A refresh requested by `setLoading` while the fragment was paused runs on return.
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
        // This refreshes only when a refresh is pending and `hideLoading` has not marked the page
        // since the last `onCreateView`.
        if (isVisibleToUser && !pageDestroyed && refreshPending) {
            refreshData();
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
     * The adapter outlives the view. It is built once; after a new view is created it is only
     * attached again, and it keeps its rows.
     */
    final void ensureAdapter() {
        if (adapter == null) {
            adapter = new FeedAdapter(getActivity());
            adapter.setFeedType(1);
            adapter.setAuthorClickable(true);
            adapter.setHideFollowed(UserUtil.isLoggedIn(getActivity()));
            adapter.setOnLoadListener(loadListener);
            recyclerView.setAdapter(adapter);
        } else if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Resets both the cursor and the page, so a reload after load-more asks for the first page.
     */
    public void refreshData() {
        refreshPending = false;
        since = 0;
        page = 1;
        requestFeeds(false);
    }

    private void loadFirstPage() {
        loadFeeds(1, true, new OnResultCallback<List<Feed>>() {

            @Override
            public void onResult(final List<Feed> feeds) {
                // The rows are set inside `runOnUiThread`. The view is checked again there because
                // it may be destroyed before the `Runnable` runs.
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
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
        // The track data string is built again for every request, including load-more.
        KKMHApp.getRestClient().getFeedList(UserUtil.getUserId(getActivity()), since, page, 2, getTrackData(), createCallback(loadMore));
    }

    private Callback<FeedListResponse> createCallback(final boolean loadMore) {
        return new Callback<FeedListResponse>() {
            @Override
            public void onResponse(retrofit2.Call<FeedListResponse> call, Response<FeedListResponse> response) {
                // Once the activity or view is gone, the result is dropped entirely, including
                // stopping the spinner.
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
                // A rejected load-more lowers `page` again, so the next load-more asks for the
                // same page.
                if (RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                    if (loadMore) {
                        page -= 1;
                    }
                } else {
                    feedListResponse = mResponse;
                    if (null != feedListResponse) {
                        // `since` is taken from every good response. A value of 0 or less turns on
                        // the guide and blocks further load-more in `loadListener`.
                        since = feedListResponse.getSince();
                        List<Feed> list = feedListResponse.getFeeds();
                        boolean empty = Utility.isEmpty(list);
                        ensureAdapter();
                        adapter.setShowGuide(since <= 0);
                        // A reload replaces the rows and a load-more appends them. An empty
                        // load-more changes no rows.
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
                        // `loadFirstPage` reads back.
                        if (!loadMore && !empty) {
                            saveFeeds(1, true, list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<FeedListResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                // A failed load-more lowers `page` again. A failed reload stops the spinner and
                // shows the failed empty view only when no rows are shown, so existing rows stay.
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
                // The error message is shown for both load-more and reload failures.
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
        // for `onResume` or `setUserVisibleHint`, and the adapter's hide-followed flag takes the
        // same value.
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
    public void hideLoading() {
        // This blocks `setUserVisibleHint` from refreshing until `onCreateView` clears the flag
        // again.
        pageDestroyed = true;
    }


    @Override
    public CharSequence getTitle() {
        return UIUtil.getString(R.string.hottest);
    }

    @Override
    public int getHeaderHeight() {
        // The header height is the base height plus the tab strip height.
        return super.getHeaderHeight() + UIUtil.getDimensionPixelSize(R.dimen.tab_cyvetec_day_list_height);
    }

    @Override
    public void restoreHeader() {
        // The header is shown again when there is no adapter yet or the adapter reports few feeds;
        // otherwise it stays as it is.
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
        // `Client.identity` when that id is empty. The event model is removed once the server
        // string is built.
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadVCommunityModel readVCommunityModel = KKTrackAgent.getInstance().getModel(EventType.ReadVCommunity);
        readVCommunityModel.TriggerPage = "VCommunityPage";
        readVCommunityModel.VCommunityTabName = "热门";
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
