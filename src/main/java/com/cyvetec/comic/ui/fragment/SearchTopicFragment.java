/*
 * Shows comic topic search results for the keyword held by the hosting SearchActivity in a
 * pull-to-refresh list, and falls back to recommended topics when a first page comes back empty. A
 * search can start when the fragment becomes visible, on pull-to-refresh, or when the adapter asks
 * for more rows at an offset. Each of these calls loadSearchTopics, which fills the Search
 * tracking model, requests 20 topics and then replaces or appends the adapter rows. Following a
 * topic calls the REST follow endpoint and broadcasts the result through NotifyManager; the
 * fragment's own listener then updates the row's favourite state, and a second listener moves
 * continue-reading markers. The destroyed flag is false only between the end of onCreateView and
 * onDestroyView, and delayed or asynchronous callbacks check it before touching views.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.search.SearchRecommendTopicManager;
import com.cyvetec.comic.db.model.SearchHistoryModel;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.TopicListResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.SearchActivity;
import com.cyvetec.comic.ui.adapter.SearchTopicsAdapter;
import com.cyvetec.comic.ui.adapter.TopicListAdapter;
import com.cyvetec.comic.ui.view.MultiSwipeRefreshLayout;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.FavTopicModel;
import com.cyvetec.library.tracker.entity.SearchModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchTopicFragment extends ButterKnifeFragment {

    /**
     * No arguments are stored; the keyword is read from the hosting activity each time a load
     * starts.
     */
    public static SearchTopicFragment newInstance() {
        SearchTopicFragment fragment = new SearchTopicFragment();
        return fragment;
    }

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.error_view)
    ImageView mErrorView;

    /**
     * Created in setupRecyclerView; holds search results, recommendations, the last keyword and
     * the current view mode.
     */
    SearchTopicsAdapter adapter;
    /**
     * Starts true, so a visibility hint that arrives before onCreateView does nothing; set false
     * at the end of onCreateView and true again in onDestroyView.
     */
    boolean destroyed = true;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_topic;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound view fields used just below must already be set when the base class returns
        // here.
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Lets a pull on either the list or the empty view start a refresh.
        mSwipeRefreshLayout.setSwipeableChildren(R.id.recyclerView, R.id.empty_view);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        try {
            // Sets SwipeRefreshLayout's private touch slop to 150 by reflection, so a longer drag
            // is needed before refresh starts; if the field is missing or inaccessible the
            // exception is printed, the default slop stays and setup continues.
            Field mTouchSlop = SwipeRefreshLayout.class.getDeclaredField("mTouchSlop");
            mTouchSlop.setAccessible(true);
            mTouchSlop.set(mSwipeRefreshLayout, 150);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mErrorView.setVisibility(View.GONE);
        // Created here, so setUserVisibleHint sees a null handler until the view exists.
        handler = new Handler();
        setupRecyclerView();
        // Both listeners are removed in onDestroyView; adding or renaming one here needs the
        // matching removal there.
        NotifyManager.getInstance().addListener(subscribeNotifyListener);
        NotifyManager.getInstance().addListener(dataNotifyListener);
        // Cleared last, so no guarded callback runs against a half-built view.
        destroyed = false;
        return layout;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only when the view exists, the page is being shown and the handler is ready.
        if (!destroyed && isVisibleToUser && handler != null) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof SearchActivity) {
                final String keyword = ((SearchActivity) fragmentActivity).getSearchKeyword();
                if (!TextUtils.isEmpty(keyword)) {
                    // The keyword is captured now and loaded 300 ms later as a first page with
                    // recommendations allowed; the runnable checks destroyed again because the
                    // view may be torn down during the delay.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed) {
                                loadSearchTopics(0, keyword, true);
                            }
                        }
                    }, 300);
                }
            }
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Follow taps on a row go to subscribeTopic; a null topic is ignored.
        adapter = new SearchTopicsAdapter(getActivity(), new TopicListAdapter.TopicAttentionListener() {
            @Override
            public void onTopicAttention(Topic mTopic) {
                if (mTopic != null) {
                    subscribeTopic(mTopic);
                }
            }
        }, new SearchTopicsAdapter.DataLoadListener() {
            // Paging: the adapter supplies the next start offset, and the page loads with the
            // current keyword and recommendations disallowed; an empty keyword loads nothing.
            @Override
            public void onDataLoad(int start) {
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof SearchActivity) {
                    String s = ((SearchActivity) fragmentActivity).getSearchKeyword();
                    if (!TextUtils.isEmpty(s)) {
                        loadSearchTopics(start, s, false);
                    }
                }
            }
        }, new SearchTopicsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Topic mTopic, int pos) {
                // Tapping a result records a Search tracking event with stable-status fields, the
                // result flags set to true, and the tapped position as the order number.
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof SearchActivity) {
                    String s = ((SearchActivity) fragmentActivity).getSearchKeyword();
                    if (!TextUtils.isEmpty(s)) {
                        StableStatusModel statusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
                        SearchModel searchStatus = KKTrackAgent.getInstance().getModel(EventType.Search);

                        searchStatus.TriggerPage = statusModel.lastVisiblePage;
                        searchStatus.SearchKeyword = s;
                        // Same fixed tab-name literal as in loadSearchTopics.
                        searchStatus.SearchTabName = "\u6f2b\u753b";
                        searchStatus.VCommunityTabName = statusModel.tabVCommunity;
                        searchStatus.HomepageTabName = statusModel.tabFirstPage;
                        searchStatus.HomepageUpdateDate = statusModel.dayFirstPage;
                        searchStatus.FindTabName = statusModel.tabFind;
                        searchStatus.ResultExist = true;
                        searchStatus.UseResult = true;
                        searchStatus.UseRecommendation = true;
                        searchStatus.SearchOrderNumber = pos;

                        KKTrackAgent.getInstance().track(getActivity(), EventType.Search);

                        // The keyword is added to the activity's history list and saved only if
                        // that list is non-null and doesn't already hold it, so a repeated keyword
                        // is not saved twice.
                        List<String> historyKeyWords = ((SearchActivity) fragmentActivity).getHistoryKeywords();

                        if (historyKeyWords != null && !historyKeyWords.contains(s)) {
                            historyKeyWords.add(s);
                            SearchHistoryModel historyModel = new SearchHistoryModel();
                            historyModel.setKeyword(s);
                            SearchHistoryModel.save(historyModel);
                        }
                    }

                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Handles type 5: params[0] equal to Integer 1 means followed, any other value means not
     * followed, and params[1] must be a Long topic id or -1 is used; for example,
     * notifyListeners(5, 1, 42L) becomes updateFavouriteState(42, true). Fewer than two params are
     * ignored.
     */
    private NotifyManager.NotifyListener subscribeNotifyListener = new NotifyManager.NotifyListener() {
        @Override
        public void onNotify(Object... params) {
            boolean state = false;
            long topicId = -1;
            if (params != null && params.length >= 2) {
                if (params[0] instanceof Integer) {
                    state = ((Integer) params[0]) == 1;
                }
                if (params[1] instanceof Long) {
                    topicId = (Long) params[1];
                }
                if (adapter != null) {
                    adapter.updateFavouriteState(topicId, state);
                }
            }
        }

        @Override
        public int getType() {
            return 5;
        }
    };

    /**
     * Handles type 10 with params (comic id, topic id, comic name); the adapter's continue-read
     * marker moves only when both ids are at least 0 and the name is non-empty.
     */
    private NotifyManager.NotifyListener dataNotifyListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 10;
        }

        @Override
        public void onNotify(Object... params) {
            if (params != null && params.length >= 3) {
                long topicId = -1;
                long comicId = -1;
                String comicName = "";

                if (params[0] instanceof Long) {
                    comicId = (Long) params[0];
                }
                if (params[1] instanceof Long) {
                    topicId = (Long) params[1];
                }
                if (params[2] instanceof String) {
                    comicName = (String) params[2];
                }
                if (topicId >= 0 && comicId >= 0 && !TextUtils.isEmpty(comicName)) {
                    adapter.setContinueReadPosition(topicId, comicId, comicName);
                }
            }
        }
    };

    /**
     * Works only for a positive topic id, and only when startLoginIfNeeded returns false. The
     * tracking payload is built before the request is sent.
     */
    public void subscribeTopic(final Topic topic) {
        if (topic != null && topic.getId() > 0) {
            if (!UserUtil.startLoginIfNeeded(getActivity())) {
                MobclickAgent.onEvent(getActivity(), "Topic List_follow");
                KKMHApp.getRestClient().followTopic(topic.getId(),
                        buildFavTrackData(topic), new Callback<EmptyDataResponse>() {
                            @Override
                            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                                // On success the fragment shows a toast and broadcasts type 5 with
                                // state 1 and the topic id, which subscribeNotifyListener turns
                                // into a followed state for that row.
                                if (!destroyed && response != null
                                        && !RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                                    showToast(UIUtil.getString(R.string.subscribe_success));
                                    NotifyManager.getInstance().notifyListeners(5,
                                            1, topic.getId());
                                }
                            }

                            @Override
                            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                                if (!destroyed) {
                                    showToast(UIUtil.getString(R.string.subscribe_failure));
                                    RetrofitErrorUtil.showDefaultError(getActivity());
                                }
                            }
                        });
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * An offset of 0 starts a new search that replaces the results; any other offset appends a
     * page. Pages are 20 topics long, and allowShowRecommend is passed on to showRecommendResult
     * for empty first pages.
     */
    public void loadSearchTopics(final int offset, final String keyword, final boolean allowShowRecommend) {
        // Any pending recommendation load is cancelled before the new search, even when the view
        // is already destroyed.
        SearchRecommendTopicManager.getInstance().cancel();
        if (!destroyed) {
            StableStatusModel statusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
            // Final, so the callbacks below set ResultExist and the use flags on the same model
            // before tracking it.
            final SearchModel searchStatus = KKTrackAgent.getInstance().getModel(EventType.Search);

            searchStatus.TriggerPage = statusModel.lastVisiblePage;
            searchStatus.SearchKeyword = keyword;
            searchStatus.SearchTabName = "\u6f2b\u753b";
            searchStatus.VCommunityTabName = statusModel.tabVCommunity;
            searchStatus.HomepageTabName = statusModel.tabFirstPage;
            searchStatus.HomepageUpdateDate = statusModel.dayFirstPage;
            searchStatus.FindTabName = statusModel.tabFind;

            // The spinner is turned on, the list shown and the error image hidden before the
            // request, so a retry after an error view restores the list.
            mSwipeRefreshLayout.setRefreshing(true);
            mRecyclerView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            KKMHApp.getRestClient().searchTopics(keyword, offset, 20, new Callback<TopicListResponse>() {
                @Override
                public void onResponse(Call<TopicListResponse> call, Response<TopicListResponse> response) {
                    // Responses are dropped when the view is gone or the activity is invalid.
                    if (!destroyed && !Utility.isActivityInvalid(getActivity())) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response != null) {
                            TopicListResponse listResponse = response.body();
                            // On an error response, a null body or a null topic list, the spinner
                            // stops but the rows stay and no Search event is tracked.
                            if (!RetrofitErrorUtil.isResponseError(getActivity(), response) && listResponse != null && listResponse.getTopics() != null) {
                                // Example: offset 0 with 0 topics sets ResultExist false and shows
                                // recommendations; offset 20 with 0 topics changes nothing and
                                // keeps the existing rows.
                                if (offset == 0) {
                                    if (listResponse.getTopics().size() > 0) {
                                        searchStatus.ResultExist = true;
                                        adapter.showSearchResults(listResponse.getTopics());
                                    } else {
                                        searchStatus.ResultExist = false;
                                        showRecommendResult(keyword, allowShowRecommend);
                                    }
                                } else if (listResponse.getTopics().size() > 0) {
                                    adapter.appendSearchResults(listResponse.getTopics());
                                }
                                // One Search event per successful page, appended pages included.
                                KKTrackAgent.getInstance().track(getActivity(), EventType.Search);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<TopicListResponse> call, Throwable t) {
                    if (!destroyed && !Utility.isActivityInvalid(getActivity())) {
                        // The error image replaces the list only for a failed first page; a failed
                        // later page keeps the rows already shown.
                        if (offset == 0) {
                            showErrorView();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        RetrofitErrorUtil.showDefaultError(getActivity());
                        searchStatus.ResultExist = false;
                        searchStatus.UseResult = false;
                        searchStatus.UseRecommendation = false;
                        KKTrackAgent.getInstance().track(getActivity(), EventType.Search);
                    }
                }
            });
        }
    }

    /**
     * If recommendations are not allowed, only the no-result mode is shown. If the keyword differs
     * from the adapter's, that keyword's no-result state is shown and recommendations reload. For
     * the same keyword, existing recommendations are kept without a request when the manager still
     * holds topics for it.
     */
    final void showRecommendResult(final String s, final boolean allowShowRecommend) {
        if (!Utility.isActivityInvalid(getActivity())) {
            if (adapter != null) {
                if (!allowShowRecommend) {
                    adapter.showNoResultMode();
                } else {
                    adapter.refreshNoResultMode();
                    if (!s.equals(adapter.getKeyword())) {
                        adapter.showNoResultForKeyword(s);
                    } else if (adapter.hasRecommendTopics() && !SearchRecommendTopicManager.getInstance().isEmpty(s)) {
                        // Cached path: only continue-read markers are reset, and no request is
                        // made.
                        adapter.resetContinueRead();
                        return;
                    }
                    // The manager is reset for this keyword before loading, so topics from an
                    // earlier keyword are not reused.
                    SearchRecommendTopicManager.getInstance().reset(s);
                    SearchRecommendTopicManager.getInstance().
                            loadTopics(getActivity(), s, new SearchRecommendTopicManager.DataPrepareListener() {
                                @Override
                                public void onLoaded(List<Topic> topicList) {
                                    // A null list is ignored, and onError does nothing, so the
                                    // no-result view stays as it is.
                                    if (topicList != null) {
                                        mErrorView.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        adapter.setRecommendTopics(topicList, s);
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            }
        }
    }

    /**
     * Clears the result rows and swaps the list for the error image; loadSearchTopics calls it
     * only after a failed first page.
     */
    final void showErrorView() {
        adapter.clearSearchResults();
        mRecyclerView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof SearchActivity) {
                String s = ((SearchActivity) fragmentActivity).getSearchKeyword();
                if (TextUtils.isEmpty(s)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    loadSearchTopics(0, s, true);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Set before the listeners are removed, so callbacks already in flight return without
        // touching views.
        destroyed = true;
        NotifyManager.getInstance().removeListener(subscribeNotifyListener);
        NotifyManager.getInstance().removeListener(dataNotifyListener);
        super.onDestroyView();
    }

    /**
     * Assigned in onCreateView; null before that.
     */
    private Handler handler;

    /**
     * Fills the FavTopic tracking model from the stable status, the adapter mode and the topic,
     * serializes it for the follow request, then removes the model from the tracker.
     */
    private String buildFavTrackData(Topic topic) {
        StableStatusModel statusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        FavTopicModel model = KKTrackAgent.getInstance().getModel(EventType.FavTopic);

        model.TriggerPage = "SearchPage";
        if (adapter != null) {
            // Picks one of two fixed labels by adapter mode: the first for no-result mode, the
            // second otherwise. The field is left unset when the adapter is null.
            model.SearchResultType = adapter.getViewMode() == SearchTopicsAdapter.VIEW_MODE.NO_RESULT_MODE ?
                    "无结果推荐" : "搜索结果";
        }
        model.FindTabName = statusModel.tabFind;
        model.FindCategoryTabName = statusModel.tabFindCategoryName;
        if (topic != null) {
            model.TopicID = topic.getId();
            model.TopicName = topic.getTitle();
            if (topic.getUser() != null) {
                model.AuthorID = topic.getUser().getId();
                model.NickName = topic.getUser().getNickname();
            }
            model.LikeNumber = topic.getLikes_count();
            model.CommentNumber = topic.getComments_count();
        }


        // The signed-in user id serves as the uuid, or Client.identity when that id is empty;
        // Client.identity is passed as the second id either way.
        String userId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        String uuid = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String favTrackData = KKTrackAgent.getInstance()
                .createServerTrackData(model, uuid, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.FavTopic);

        return favTrackData;
    }
}
