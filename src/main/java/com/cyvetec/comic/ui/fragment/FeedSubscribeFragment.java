/*
 * Shows the feed of followed users as a paged list. Cached feeds from slot 0 go into the adapter
 * once the activity is created. The first time the page becomes visible, a logged-in user gets a
 * network refresh, while a logged-out user gets the subscribe empty view with pull-to-refresh
 * disabled. Each request sends the since cursor and tracking data. A response updates the cursor,
 * fills or extends the adapter, clears the unread count and caches a non-empty first page.
 * refreshPending, set by setLoading(true) and by follow events, holds a refresh until the page
 * resumes or becomes visible; pageDestroyed stops late callbacks from touching the adapter.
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
import com.cyvetec.comic.business.unread.UnReadManager;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedSubscribeFragment extends AbstractFeedFragment {

    public final static String TAG = "KKMH " + FeedSubscribeFragment.class.getSimpleName();

    FeedAdapter adapter;
    MainTabFeedFragment parentFragment;

    FeedListResponse lastResponse;
    /**
     * Paging cursor returned by the server. 0 asks for the first page, and load-more runs only
     * while it is positive.
     */
    long since;
    /**
     * True until the page is first shown, so only the first visible call chooses between a refresh
     * and the logged-out view.
     */
    private boolean firstLoad = true;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };

    private FeedAdapter.OnLoadListener loadListener = new FeedAdapter.OnLoadListener() {

        @Override
        public void onLoad() {
            // since is 0 before the first response and from refreshData until its response
            // arrives, so reaching the list end in those states requests nothing.
            if (since > 0)
                requestFeeds(true);
        }
    };

    public static FeedSubscribeFragment newInstance() {
        return new FeedSubscribeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.recyclerView);
        setHeaderView(rootView.findViewById(R.id.line));
       
        // Cleared on each view creation so that callbacks and the retry action work again after
        // hideLoading set it.
        pageDestroyed = false;

        initRecyclerView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (LogUtil.debugEnabled) {
            Log.d(TAG, "onResume");
        }
        
        // A refresh requested while the page was in the background runs when it comes back.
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

        // Acts only while visible and not destroyed. The first time it decides by login state; on
        // later calls it refreshes only if one is pending.
        if (isVisibleToUser && !pageDestroyed) {
            if (firstLoad) {
                firstLoad = false;
                if (UserUtil.isLoggedIn(getActivity()))
                	refreshData();
                else {
                	// Logged out: no request is made.
                	shiftHeaderUp();
                }
            }
            else if (refreshPending) 
            	refreshData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (LogUtil.debugEnabled) {
            Log.d(TAG, "onActivityCreated");
        }

        loadInitialData();
    }

    /**
     * Puts the page in its logged-out state: pull-to-refresh off, and the subscribe empty view
     * without the followed-users variant or the failure flag. Without an adapter, only the refresh
     * layout changes.
     */
    private void shiftHeaderUp() {
    	if (refreshLayout != null)
    		refreshLayout.setEnabled(false);
        
        if (adapter != null) {
        	adapter.setHideFollowed(false);
            adapter.setLoadFailed(false);
            adapter.setEmptyViewType(FeedAdapter.EmptyViewType.SUBSCRIBE);
        }
    }

    final void showLoginPrompt() {
        // A logged-in user with an empty list sees the followed-users variant of the empty view.
        // The retry action refreshes the recommend tab in the parent and does nothing once
        // pageDestroyed.
        adapter.setHideFollowed(UserUtil.isLoggedIn(getActivity()));
        adapter.setLoadFailed(false);
        adapter.setRetryAction(new Runnable() {
            @Override
            public void run() {
                if (parentFragment != null && !pageDestroyed) 
                	parentFragment.refreshRecommendTab();
            }
        });
        adapter.setEmptyViewType(FeedAdapter.EmptyViewType.SUBSCRIBE);
    }

    private void initRecyclerView() {
    	
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        
        // The fragment receives the list's scroll callbacks, and touches can be intercepted by
        // mInterceptionLayout.
        recyclerView.setScrollViewCallbacks(this);
        recyclerView.setTouchInterceptionViewGroup(mInterceptionLayout);

        configureRefreshLayout(refreshListener);
    }

    /**
     * Creates the adapter lazily exactly once. The cache callback and the network callback both
     * call this, so whichever finishes first attaches it; a rebuilt view gets the same adapter.
     */
    final void initAdapter() {
        if (adapter == null) {
            adapter = new FeedAdapter(getActivity());
            adapter.setFeedType(0);
            adapter.setAuthorClickable(true);
            adapter.setOnLoadListener(loadListener);
            recyclerView.setAdapter(adapter);
        } else if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setParentFragment(MainTabFeedFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Clears the pending flag and resets since to 0, so the response replaces the list instead of
     * appending to it.
     */
    public void refreshData() {
        refreshPending = false;
        since = 0;
        requestFeeds(false);
        // The header is shown only when this page is the visible one.
        if (getUserVisibleHint())
        	showHeader();
    }

    private void loadInitialData() {
        // Loads cached feeds for slot 0. The callback may run off the UI thread, so the adapter
        // update is posted there, and pageDestroyed is checked again once it runs.
        loadFeeds(0, false, new OnResultCallback<List<Feed>>() {
            @Override
            public void onResult(final List<Feed> feeds) {
                if (!Utility.isActivityInvalid(getActivity()) && !isViewDestroyed()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!pageDestroyed) {
                                initAdapter();
                                adapter.setFeeds(feeds);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only a full refresh shows the spinner; load-more requests run without it.
     */
    private void requestFeeds(final boolean loadMore) {
        if (!loadMore) {
            startRefreshing();
        }

        KKMHApp.getRestClient().getSubscribeFeeds(since, buildTrackData(), createCallback(loadMore));
    }

    private Callback<FeedListResponse> createCallback(final boolean loadMore) {
        return new Callback<FeedListResponse>() {
            @Override
            public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                // Any response is dropped once the activity is invalid or the view destroyed, so
                // no adapter work happens after teardown.
                if (!Utility.isActivityInvalid(getActivity()) && !isViewDestroyed()) {
                    if (!loadMore) {
                        stopRefreshing();
                    }

                    // The spinner is stopped before the null and error checks, so an early return
                    // doesn't leave it spinning.
                    if (response == null) return;

                    FeedListResponse feedResponse = response.body();
                    if (RetrofitErrorUtil.isResponseError(getActivity(), response)) return;

                    // lastResponse is replaced even when the body is null; the check that follows
                    // returns before the cursor or the list change.
                    lastResponse = feedResponse;

                    if (lastResponse == null) return;

                    if (!loadMore) {
                        // A successful refresh counts as reading the subscribe feed, so its unread
                        // count is cleared and listeners are told; load-more leaves the count
                        // alone.
                        UnReadManager.getInstance().clearUnread(UnReadManager.Type.SUBSCRIBE_FEED);
                        UnReadManager.getInstance().notifyListeners();
                    }

                    since = lastResponse.getSince();

                    List<Feed> feeds = lastResponse.getFeeds();
                    boolean noFeeds = Utility.isEmpty(feeds);

                    initAdapter();
                    // The guide follows the new cursor. For example, since 0 gives
                    // setShowGuide(true) and since 1500 gives false.
                    adapter.setShowGuide(since <= 0);
                    
                    // An empty refresh keeps the adapter's current feeds and only sets the prompt
                    // state. An empty load-more page changes nothing.
                    if (!noFeeds) {
                        if (loadMore) {
                            adapter.addFeeds(feeds);
                        } else {
                            adapter.setFeeds(feeds);
                        }
                    } else if (!loadMore) {
                        showLoginPrompt();
                    }

                    // Only a non-empty first page is cached, so an empty refresh leaves the
                    // previous cache in place, and load-more pages are never cached.
                    if (!loadMore && !noFeeds) {
                        saveFeeds(0, false, feeds);
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedListResponse> call, Throwable t) {
                if (!Utility.isActivityInvalid(getActivity()) && !isViewDestroyed()) {
                    if (!loadMore) {
                        stopRefreshing();
                        // A failed refresh switches an empty list to the failed empty view and
                        // keeps a list that already has feeds. A load-more failure changes no
                        // adapter state, and both kinds show the default error.
                        if (adapter != null && adapter.isEmpty()) {
                            adapter.setHideFollowed(UserUtil.isLoggedIn(getActivity()));
                            adapter.setLoadFailed(true);
                            adapter.setEmptyViewType(FeedAdapter.EmptyViewType.SUBSCRIBE);
                        }
                    }

                    RetrofitErrorUtil.showDefaultError(getActivity());
                }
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
    public void updateFeedState(long feedId, boolean isLiked) {
        if (adapter != null) {
            adapter.updateCommentCount(feedId, isLiked);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // true marks a refresh as pending, to run on resume or the next visibility, and turns back
        // on the pull-to-refresh that shiftHeaderUp disabled.
        if (loading) {
            refreshPending = true;
            
            if (refreshLayout != null)
            	refreshLayout.setEnabled(true);
        }

        if (adapter != null) {
            adapter.setHideFollowed(loading);

            // loading=false restores the header of the visible page and falls back to the empty
            // state shown before login.
            if (!loading) {
            	if (getUserVisibleHint())
            		restoreHeader();
                shiftHeaderUp();
            }
        }
    }

    @Override
    public void updateFeedFlag(long userId, boolean followed) {
        // The id is handled here as a user id. Following marks a refresh as pending. Unfollowing
        // cancels any pending refresh and removes that user's feeds locally, showing the prompt if
        // the list becomes empty.
        if (followed) {
            refreshPending = true;
        } else {
            refreshPending = false;
            if (adapter != null) {
                adapter.removeFeedsByUser(userId);
                if (adapter.isEmpty())
                    showLoginPrompt();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Marks the page destroyed, which stops the cache callback, the retry action and
        // setUserVisibleHint from acting; onCreateView clears the mark.
        pageDestroyed = true;
    }

    @Override
    public CharSequence getTitle() {
        return UIUtil.getString(R.string.subscribe);
    }

	@Override
	public void restoreHeader() {
		showHeader();
	}

	/**
	 * Fills the read-community tracking model from the stable-status model, including the tab
	 * label that FeedRecommendFragment stores, and serializes it with the user id. When the
	 * signed-in id is empty, Client.identity is sent in its place. The model is removed from the
	 * agent after each request's string is built.
	 */
	private String buildTrackData() {
        StableStatusModel status = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadVCommunityModel readVCommunityModel = KKTrackAgent.getInstance().getModel(EventType.ReadVCommunity);
        readVCommunityModel.TriggerPage = "VCommunityPage";
        readVCommunityModel.VCommunityTabName = "关注";
        readVCommunityModel.HomepageTabName = status.tabFirstPage;
        readVCommunityModel.HomepageUpdateDate = status.dayFirstPage;
        readVCommunityModel.FindTabName = status.tabFind;
        readVCommunityModel.FromVCommunityTabName = status.tabVCommunity;
        
        String userId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        String trackData = KKTrackAgent.getInstance().createServerTrackData(readVCommunityModel, userId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.ReadVCommunity);
        return trackData;
    }
}
