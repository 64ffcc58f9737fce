/*
 * Shows author search results for the keyword held by the host SearchActivity, loading them page
 * by page into a RecyclerView with pull-to-refresh. A search starts in one of three ways: a swipe
 * refresh, the fragment becoming visible (after a 300 ms delay), or the adapter asking for more
 * after its items load. searchAuthors then fills or extends the adapter, or swaps the list for an
 * image when a first page is empty or fails. Follow clicks go through subscribeAuthor, and follow
 * changes broadcast through NotifyManager update the matching adapter rows. The viewDestroyed flag
 * is cleared at the end of onCreateView and set in onDestroyView, so delayed and network callbacks
 * skip views that are gone.
 */
package com.cyvetec.comic.ui.fragment;

import android.graphics.drawable.Drawable;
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

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.db.model.SearchHistoryModel;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.rest.model.API.AuthorListResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.ui.SearchActivity;
import com.cyvetec.comic.ui.adapter.SearchAuthorsAdapter;
import com.cyvetec.comic.ui.view.MultiSwipeRefreshLayout;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.FavAuthorModel;
import com.cyvetec.library.tracker.entity.SearchModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchAuthorFragment extends ButterKnifeFragment {

    /**
     * Takes no arguments; the keyword is read from the host activity each time a search runs.
     */
    public static SearchAuthorFragment newInstance() {
        return new SearchAuthorFragment();
    }

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.error_view)
    ImageView mEmptyView;

    /**
     * Built in setupRecyclerView during onCreateView; the follow listener null-checks it because a
     * broadcast may arrive when no view exists.
     */
    SearchAuthorsAdapter adapter;

    /***
     * fragment是否已经销毁
     */
    boolean viewDestroyed = true;
    /**
     * Created in onCreateView; setUserVisibleHint can run before that, so it checks for null
     * before posting delayed searches.
     */
    private Handler handler;

    /**
     * A pull always restarts from page 0. With an empty keyword there is nothing to search, so the
     * spinner is stopped at once instead of spinning until a response that never comes.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            FragmentActivity activity = getActivity();
            if (activity instanceof SearchActivity) {
                String keyword = ((SearchActivity) activity).getSearchKeyword();
                if (TextUtils.isEmpty(keyword)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    searchAuthors(0, keyword);
                }
            }
        }
    };

    /**
     * Handles follow-state broadcasts of type 4. It expects params[0] as an Integer, where 1 means
     * following and any other value means not following, and params[1] as a Long author id. For
     * example, (1, 42L) marks author 42 as followed and (0, 42L) as unfollowed; a non-Long id
     * becomes -1, and fewer than two params are ignored.
     */
    private NotifyManager.NotifyListener notifyListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 4;
        }

        @Override
        public void onNotify(Object... params) {
            boolean following = false;

            if (params != null && params.length >= 2) {

                following = params[0] instanceof Integer && (Integer) params[0] == 1;

                long id = params[1] instanceof Long ? (long) params[1] : -1;
                if (adapter != null) {
                    adapter.setFollowing(id, following);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates getLayoutResId and binds the views, so this must run before any
        // bound field below is touched.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mSwipeRefreshLayout.setSwipeableChildren(R.id.recyclerView, R.id.empty_view);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        // Uses reflection to set SwipeRefreshLayout's private touch slop to 150, so a pull must
        // travel farther before it counts as a drag. If the field is missing or inaccessible, the
        // stack trace is printed and the default slop stays.
        Field field = null;
        try {
            field = SwipeRefreshLayout.class.getDeclaredField("mTouchSlop");
            field.setAccessible(true);
            field.set(mSwipeRefreshLayout, 150);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);

        mEmptyView.setVisibility(View.GONE);
        handler = new Handler();
        setupRecyclerView();
        // Registered here and removed in onDestroyView, so there is one registration per view
        // lifetime.
        NotifyManager.getInstance().addListener(notifyListener);
        // Cleared last so that delayed searches and callbacks run only once the views, the handler
        // and the adapter all exist.
        viewDestroyed = false;

        return view;
    }

    @Override
    public int getLayoutResId() {
        // Reuses the topic search layout, which must contain the three ids bound by the view
        // binding.
        return R.layout.fragment_search_topic;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the view exists or after it is destroyed; the flag and
        // the null handler skip both cases. Becoming visible with a non-empty keyword reloads page
        // 0.
        if (!viewDestroyed && isVisibleToUser && handler != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SearchActivity) {
                final String keyword = ((SearchActivity) activity).getSearchKeyword();
                if (!TextUtils.isEmpty(keyword)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the view may be destroyed during the 300 ms
                            // delay.
                            if (!viewDestroyed) {
                                searchAuthors(0, keyword);
                            }
                        }
                    }, 300);
                }
            }
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Wires the adapter's three callbacks: the follow button goes to subscribeAuthor,
        // load-more goes to searchAuthors, and an item click goes to tracking and search history.
        adapter = new SearchAuthorsAdapter(getActivity(), new SearchAuthorsAdapter.AuthorAttentionListener() {
            @Override
            public void onAttentionClick(User user) {
                subscribeAuthor(user);
            }
        }, new SearchAuthorsAdapter.DataLoadListener() {
            @Override
            public void onDataLoaded(int totalItems) {
                FragmentActivity activity = getActivity();
                if (activity instanceof SearchActivity) {
                    String keyword = ((SearchActivity) activity).getSearchKeyword();
                    if (!TextUtils.isEmpty(keyword)) {
                        // The count of items already loaded is passed as the page argument. For
                        // example, with 20 authors shown, the next request is searchAuthors(20,
                        // keyword).
                        searchAuthors(totalItems, keyword);
                    }
                }
            }
        }, new SearchAuthorsAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                FragmentActivity activity = getActivity();
                if (activity instanceof SearchActivity) {
                    String keyword = ((SearchActivity) activity).getSearchKeyword();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Fills the shared Search tracking model from the stable status model,
                        // marks the result as used and records the clicked position before sending
                        // the event.
                        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
                        SearchModel searchModel = KKTrackAgent.getInstance().getModel(EventType.Search);
                        searchModel.TriggerPage = stableStatusModel.lastVisiblePage;
                        searchModel.SearchKeyword = keyword;
                        searchModel.SearchTabName = "\u4f5c\u8005";
                        searchModel.VCommunityTabName = stableStatusModel.tabVCommunity;
                        searchModel.HomepageTabName = stableStatusModel.tabFirstPage;
                        searchModel.HomepageUpdateDate = stableStatusModel.dayFirstPage;
                        searchModel.FindTabName = stableStatusModel.tabFind;
                        searchModel.ResultExist = true;
                        searchModel.UseResult = true;
                        searchModel.UseRecommendation = true;
                        searchModel.SearchOrderNumber = position;
                        KKTrackAgent.getInstance().track(getActivity(), EventType.Search);

                        List<String> searchHistoryList = ((SearchActivity) activity).getHistoryKeywords();
                        // Saves the keyword only once: it is added to the activity's list and
                        // persisted only if the list lacks it, and a null list skips saving.
                        if (searchHistoryList != null && !searchHistoryList.contains(keyword)) {
                            searchHistoryList.add(keyword);
                            SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
                            searchHistoryModel.setKeyword(keyword);
                            SearchHistoryModel.save(searchHistoryModel);
                        }
                    }
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 关注作者
     *
     * @param user -- 用户数据
     */
    public void subscribeAuthor(User user) {

        // Stops on a null user or a non-positive id, and also when a login screen was started
        // instead of following.
        if (user == null) {
            return;
        }
        final long mUserId = user.getId();
        if (mUserId <= 0) {
            return;
        }
        if (UserUtil.startLoginIfNeeded(getActivity())) {
            return;
        }
        // Sends the signed-in user's id, the author id as a string and the serialized tracking
        // data from buildTrackData.
        KKMHApp.getRestClient().followUser(1,
                UserUtil.getUserId(getActivity()),
                String.valueOf(mUserId),
                buildTrackData(user),
                new Callback<EmptyDataResponse>() {

                    @Override
                    public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                        // Drops the result if the activity or the view is gone by the time the
                        // network call returns.
                        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                            return;
                        }
                        // Only a success marks the row as followed; response errors are reported
                        // inside isResponseError.
                        if (response != null && !RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                            showToast(UIUtil.getString(R.string.subscribe_success));
                            if (adapter != null) {
                                adapter.markFollowing(mUserId);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyDataResponse> call, Throwable throwable) {
                        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                            return;
                        }

                        // On failure, shows both the subscribe-failure toast and the default
                        // network error.
                        showToast(UIUtil.getString(R.string.subscribe_failure));
                        RetrofitErrorUtil.showDefaultError(getActivity());
                    }
                });
    }

    private void showToast(String msg) {
        UIUtil.showToast(getActivity(), msg);
    }

    /**
     * Requests 20 authors per call. Page 0 replaces the results or shows the empty image, and any
     * other page appends. The tracking model is filled now, but it is only sent from a callback:
     * after a response that carries a user list, or after a failure.
     */
    public void searchAuthors(final int page, final String keyword) {
        if (!viewDestroyed) {
            StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
            final SearchModel searchModel = KKTrackAgent.getInstance().getModel(EventType.Search);
            searchModel.TriggerPage = stableStatusModel.lastVisiblePage;
            searchModel.SearchKeyword = keyword;
            searchModel.SearchTabName = "\u4f5c\u8005";
            searchModel.VCommunityTabName = stableStatusModel.tabVCommunity;
            searchModel.HomepageTabName = stableStatusModel.tabFirstPage;
            searchModel.HomepageUpdateDate = stableStatusModel.dayFirstPage;
            searchModel.FindTabName = stableStatusModel.tabFind;

            // Restores the list in case an earlier empty or failed first page hid it behind the
            // error image.
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(true);
            KKMHApp.getRestClient().searchAuthors(keyword, page, 20, new Callback<AuthorListResponse>() {
                @Override
                public void onResponse(Call<AuthorListResponse> call, Response<AuthorListResponse> response) {
                    if (viewDestroyed || Utility.isActivityInvalid(getActivity())) {
                        return;
                    }
                    // Stopped before the error check so the spinner ends even when the server
                    // reports an error.
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (response != null) {
                        AuthorListResponse data = response.body();
                        if (!RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                            if (data != null && data.getUsers() != null) {
                                if (page == 0) {
                                    if (data.getUsers().size() > 0) {
                                        searchModel.ResultExist = true;
                                        adapter.setSearchResults(data.getUsers());
                                    } else {
                                        searchModel.ResultExist = false;
                                        showEmptyState(false);
                                    }
                                } else {
                                    // An empty later page leaves the current list unchanged.
                                    if (data.getUsers().size() > 0) {
                                        adapter.appendUsers(data.getUsers());
                                    }
                                }
                                KKTrackAgent.getInstance().track(getActivity(), EventType.Search);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AuthorListResponse> call, Throwable throwable) {
                    if (viewDestroyed || Utility.isActivityInvalid(getActivity())) {
                        return;
                    }
                    // A failed later page keeps the results already shown; only a failed first
                    // page swaps to the failure image.
                    if (page == 0) {
                        showEmptyState(true);
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    RetrofitErrorUtil.showDefaultError(getActivity());
                    searchModel.ResultExist = false;
                    searchModel.UseResult = false;
                    searchModel.UseRecommendation = false;
                    KKTrackAgent.getInstance().track(getActivity(), EventType.Search);
                }
            });
        }

    }

    /**
     * Clears the adapter so stale rows do not reappear when a later search makes the list visible
     * again. isFailed chooses the load-failure drawable over the no-result one.
     */
    private void showEmptyState(boolean isFailed) {
        adapter.clearSearchResults();
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        Drawable drawable;
        if (isFailed) {
            drawable = UIUtil.getDrawable(R.drawable.bg_load_failure);
        } else {
            drawable = UIUtil.getDrawable(R.drawable.bg_search_result_none);
        }

        mEmptyView.setImageDrawable(drawable);
    }

    @Override
    public void onDestroyView() {
        // Set before the listener is removed and the views are unbound, so network responses and
        // queued handler runnables that arrive later return early.
        viewDestroyed = true;
        NotifyManager.getInstance().removeListener(notifyListener);
        super.onDestroyView();
    }

    /**
     * Fills the FavAuthor tracking model and serializes it for the follow request. It uses the
     * signed-in id, or Client.identity when that id is empty. The model is removed afterwards so
     * the next follow starts from a fresh one; with a null user, the author fields are left as the
     * model held them.
     */
    private String buildTrackData(User user) {
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        FavAuthorModel favAuthorModel = KKTrackAgent.getInstance().getModel(EventType.FavAuthor);
        favAuthorModel.TriggerPage = "SearchPage";
        favAuthorModel.VCommunityTabName = stableStatusModel.tabVCommunity;
        if (user != null) {
            favAuthorModel.AuthorID = user.getId();
            favAuthorModel.NickName = user.getNickname();
            favAuthorModel.AuthorFansNumber = user.getFollowers();
        }

        String id = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        String uuid = (TextUtils.isEmpty(id)) ? Client.identity : id;
        String data = KKTrackAgent.getInstance().createServerTrackData(favAuthorModel, uuid, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.FavAuthor);
        return data;
    }
}
