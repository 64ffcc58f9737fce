/*
 * Shows a scrolling list of mixed find entries for the current data category inside a
 * header-scroll fragment, filled first from a local JSON cache and then from a network request.
 * onCreateView sets up the list and registers a category listener, onActivityCreated loads the
 * cache and refreshes if the tab is visible, and setUserVisibleHint refreshes when the tab becomes
 * visible before any successful load. The viewDestroyed flag is checked by the cache callback, the
 * category and switch-category listeners, setPageVisible and the network success path, so they
 * stop touching the view once it is gone. A successful response replaces the list, clears the
 * tracker's reported URLs and writes the JSON back to the cache for that category.
 */
package com.cyvetec.comic.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.FindPageTracker;
import com.cyvetec.comic.business.tracker.KKTracker;
import com.cyvetec.comic.business.tracker.TopicPageTracker;
import com.cyvetec.comic.business.tracker.listener.OnDistinctTrackListener;
import com.cyvetec.comic.cache.JsonSD;
import com.cyvetec.comic.data.OnResultCallback;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.MixFindInfoResponse;
import com.cyvetec.comic.rest.model.MixFindInfo;
import com.cyvetec.comic.ui.adapter.TopicTabListAdapter;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindTopicFragment extends AbstractHeaderScrollFragment {
    public static final String TAG = "KKMH " + FindTopicFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    ObservableRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.line)
    View mLine;

    /**
     * Replaced, not mutated, on each load and then handed to the adapter through setItems; the
     * adapter starts with this empty list.
     */
    List<MixFindInfo> mixInfos = new ArrayList<>();
    TopicTabListAdapter adapter;
    private View toolbar;

    /**
     * Stays true until a network response succeeds, and while true every visibility change to
     * visible triggers a refresh; onCreateView sets it back to true for each new view.
     */
    boolean firstLoad = true;

    /**
     * Picks the cache key in loadCachedData; read from the manager in onCreateView and updated
     * only by categoryChangeListener.
     */
    int categoryId;

    /**
     * True before onCreateView and after onDestroyView; most async callbacks and listeners return
     * early while it is true.
     */
    boolean viewDestroyed = true;//ViewDestroyed标记

    OnDistinctTrackListener trackListener = new OnDistinctTrackListener() {

        @Override
        public void onTrack(EventType eventType, Object... data) {
            // Only events whose first argument is a FindPageTrack with a non-null action are
            // handled; anything else is ignored.
            if (data != null && data.length >= 1 && data[0] instanceof FindPageTracker.FindPageTrack) {
                FindPageTracker.FindPageTrack trackData = (FindPageTracker.FindPageTrack) data[0];
                if (trackData.action == null) return;
                //发现精选轮播ShowAdvs
                if (EventType.ReadAdsOnStart.equals(eventType)) {
                    String requestId = trackData.action.getRequestId();
                    if (!TextUtils.isEmpty(requestId)) {
                        // For example requestId "r1" and action id 5 give the key "r1_5"; an empty
                        // requestId skips reporting the show entirely.
                        String url = requestId + "_" + trackData.action.getId();
                        //URL不同一个页面只上报1次
                        if (isNewUrl(url) && isDone()) {
                            if (LogUtil.debugEnabled) {
                                Log.d(KKTracker.TAG, FindTopicFragment.TAG + ", ClickAdsOnStart, triggerItem: " + trackData.position + ", triggerOrderNumber: " + trackData.subPosition);
                            }
                            addUrl(url);
                            FindPageTracker.trackFindPageStartup(getActivity(), trackData);
                            //上报网链ShowADV
                            KKTracker.trackAdvEvent("show_advs", trackData.action);
                        }
                    }
                    //发现精选轮播ClickAdsOnStart
                } else if (EventType.ClickAdsOnStart.equals(eventType)) {
                    if (LogUtil.debugEnabled) {
                        Log.d(KKTracker.TAG, FindTopicFragment.TAG + ", ClickAdsOnStart, triggerItem: " + trackData.position + ", triggerOrderNumber: " + trackData.subPosition);
                    }
                    FindPageTracker.trackFindPageOther(getActivity(), trackData);
                    //上报网链ClickADV
                    KKTracker.trackAdvEvent("click_advs", trackData.action);
                }
            }
        }
    };


    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };

    private TopicTabListAdapter.SwitchCategoryListener switchCategoryListener = new TopicTabListAdapter.SwitchCategoryListener() {
        @Override
        public void onCategorySelected(int slectedIndex) {
            // If setParentFragment was never called or the parent is another type, the selection
            // is ignored.
            if (!viewDestroyed && parentFragment instanceof MainTabFindFragment) {
                ((MainTabFindFragment) parentFragment).showCategoryTab(slectedIndex);
            }
        }
    };

    Fragment parentFragment;

    private DataCategoryManager.DataCategoryChangeListener categoryChangeListener = new DataCategoryManager.DataCategoryChangeListener() {
        @Override
        public void onDataCategoryChanged(int newCategoryId) {
            // A repeat of the current category does nothing; a new one shows its cached list first
            // and then requests fresh data.
            if (!viewDestroyed && categoryId != newCategoryId) {
                categoryId = newCategoryId;
                loadCachedData();
                refreshData();
            }
        }
    };

    public static FindTopicFragment newInstance() {
        return new FindTopicFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView viewDestroyed is still true, so an early visible hint does nothing
        // and onActivityCreated handles the first refresh instead.
        if (isVisibleToUser && firstLoad && !viewDestroyed) {
            refreshData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Reset so that a recreated view refreshes again the next time it becomes visible.
        firstLoad = true;
        viewDestroyed = false;
        categoryId = DataCategoryManager.getInstance().getDataCategory(getActivity());
        setupRecyclerView();
        // Paired with removeListener in onDestroyView, so the listener only lives as long as the
        // view.
        DataCategoryManager.getInstance().addListener(categoryChangeListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached list is shown while the network request runs.
        loadCachedData();
        // When the tab is not visible yet, the refresh is left to setUserVisibleHint.
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_swipe_refresh;
    }

    @Override
    public View getHeaderView() {
        return toolbar;
    }

    @Override
    public Scrollable getScrollable() {
        return mRecyclerView;
    }

    @Override
    public View getRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    // Moves the list to position 0 while the header is shown, otherwise to 1
    @Override
    public void refresh() {
        if (mRecyclerView != null)
            mRecyclerView.smoothScrollToPosition(this.isHeaderShown() ? 0 : 1);
    }

    public void onTabSelected() {
        // Selecting the tab first reveals a hidden header; when the header is already shown it
        // only moves the divider line back to translationY 0.
        if (!this.isHeaderShown()) {
            showHeader();
        } else {
            resetLineAlpha();
        }
    }

    @Override
    public View getOverlayView() {
        return mLine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Carousel tracking is on only between onResume and onPause.
        setPageVisible(true);
        MobclickAgent.onPageStart("所有专题Tab");
    }

    @Override
    public void onPause() {
        super.onPause();
        setPageVisible(false);
        MobclickAgent.onPageEnd("所有专题Tab");
    }

    private void setPageVisible(boolean visible) {
        // Can run before onCreateView created the adapter or after the view is destroyed, so both
        // cases are skipped.
        if (viewDestroyed || adapter == null)
            return;
        adapter.setCarouselTrackEnabled(visible);
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new TopicTabListAdapter(getActivity(), mixInfos);
        adapter.setTrackListener(trackListener);
        adapter.setSwitchCategoryListener(switchCategoryListener);
        mRecyclerView.setAdapter(adapter);
        // Scroll callbacks go to this fragment, and touch interception uses the layout held by the
        // base class.
        mRecyclerView.setScrollViewCallbacks(this);
        mRecyclerView.setTouchInterceptionViewGroup(mInterceptionLayout);
        // Hooks refreshListener so pull-to-refresh calls refreshData.
        configureRefreshLayout(refreshListener);
    }

    public void setToolbar(Toolbar vpToolBar) {
        toolbar = vpToolBar;
    }

    private void resetLineAlpha() {
        if (getOverlayView() != null) {
            ViewHelper.setTranslationY(getOverlayView(), 0.0F);
        }
    }

    final void loadCachedData() {
        JsonSD.loadJson(categoryForTab(categoryId), new OnResultCallback<String>() {
            @Override
            public void onResult(String jsonData) {
                // The result is used only when the fragment is still attached and the cached text
                // is not empty; parse failures or a null info list leave the list unchanged.
                final Activity activity = getActivity();
                if (activity == null || TextUtils.isEmpty(jsonData)) {
                    return;
                }
                final MixFindInfoResponse response = GsonUtil.fromJson(jsonData, MixFindInfoResponse.class);
                if (response != null && response.getInfos() != null) {
                    // The list update is posted to the UI thread, and finishing and viewDestroyed
                    // are checked again there because the view can be destroyed before the
                    // runnable runs.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isFinishing() || viewDestroyed)
                                return;
                            // Marks the tracker ready as soon as cached items are displayed.
                            trackListener.markReady();
                            mixInfos = response.getInfos();
                            adapter.setItems(mixInfos);
                        }
                    });
                }
            }
        });
    }

    final void refreshData() {
        startRefreshing();
        // The request and the cache key both use the manager's category at request time. A
        // response is dropped if the manager's category has changed since.
        final int category = DataCategoryManager.getInstance().getDataCategory(getActivity());
        KKMHApp.getRestClient().getMixFindInfo(category, TopicPageTracker.createFindPageTrackData(), new Callback<MixFindInfoResponse>() {
            @Override
            public void onResponse(Call<MixFindInfoResponse> call, Response<MixFindInfoResponse> response) {
                if (viewDestroyed || Utility.isActivityInvalid(getActivity()))
                    return;
                if (category != DataCategoryManager.getInstance().getDataCategory(getActivity()))
                    return;
                // The spinner is stopped only after the view and category checks pass.
                stopRefreshing();
                if (response != null) {
                    final MixFindInfoResponse findResponse = response.body();
                    if (!RetrofitErrorUtil.isResponseError(getActivity(), response) && findResponse != null) {
                        // Clearing firstLoad stops later visibility changes from triggering
                        // refreshes.
                        firstLoad = false;
                        // Clearing the reported URLs lets carousel show events for the new data be
                        // reported again, and markDone feeds the isDone check on show events.
                        trackListener.clearUrls();
                        trackListener.markDone();
                        mixInfos = findResponse.getInfos();
                        adapter.setItems(mixInfos);
                        // Saved under the key of the category the request was made for, which the
                        // check above has just confirmed is still current.
                        JsonSD.saveCache(categoryForTab(category), findResponse.toJSON());
                    }
                }
            }

            @Override
            public void onFailure(Call<MixFindInfoResponse> call, Throwable t) {
                // Failures are not gated on viewDestroyed, so stopRefreshing may run after the
                // view is gone.
                if (Utility.isActivityInvalid(getActivity()))
                    return;
                // The default error is shown before the spinner is stopped.
                RetrofitErrorUtil.showDefaultError(getActivity());
                stopRefreshing();
            }
        });
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onDestroyView() {
        // Set first so callbacks arriving during or after teardown see the view as gone.
        viewDestroyed = true;
        DataCategoryManager.getInstance().removeListener(categoryChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 1: male data, 0: female data, anything else: the general tab list
    private JsonSD.CATEGORY categoryForTab(int category) {
        return category == 1 ? JsonSD.CATEGORY.FIND_RECOMMEND_MAN_DATA :
                category == 0 ? JsonSD.CATEGORY.FIND_RECOMMEND_FEMALE_DATA :
                        JsonSD.CATEGORY.FIND_RECOMMEND_TAB_LIST;
    }
}
