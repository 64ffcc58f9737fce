/*
 * Shows one search category's topic list in a pull-to-refresh recycler and works with a parent
 * fragment that owns a collapsible header. The list pages through the server using a since cursor.
 * Topics come from up to three sources. The first is a response handed in through
 * setCachedResponse. The second is a JSON disk cache keyed by tag id. The third is the REST call
 * in loadTopics, where page-0 results replace the list and later pages append to it. The detached
 * flag is cleared in onCreateView and set in onDestroyView or reset, and it gates loads and posted
 * runnables. setCategory must be called before the view is created.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.cache.JsonSD;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;
import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.comic.ui.adapter.TopicCategoryListAdapter;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadFindPageModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.lang.reflect.Field;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindCategoryFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    ObservableRecyclerView mRecommendView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Supplies the tag id for requests and cache keys and the title for the adapter. It must be
     * set before onCreateView, because initRecyclerView reads its title without a null check.
     */
    SearchCategory category;
    /**
     * Paging cursor taken from the last successful response. onLoadMore passes it as the next
     * page, and it goes back to 0 on each new view and on reset.
     */
    int since;
    TopicCategoryListAdapter adapter;
    /**
     * True while no view exists. It starts true, is cleared in onCreateView, and is set again by
     * onDestroyView and reset. It is checked before loads and again inside posted runnables, which
     * may run after the view is gone.
     */
    boolean detached = true;
    /**
     * Stays true until a response succeeds, so each time the page becomes visible before then,
     * setUserVisibleHint triggers loadTopics(0) instead of only re-showing the header.
     */
    boolean isFirstLoad = true;


    /**
     * Records that this list scrolled to item 1 on an UP header state, so a later DOWN state
     * scrolls back to item 0 only when this list did the hiding.
     */
    private boolean headerHidden = false;
    Fragment parentFragment;
    FindCategoryManagerFragment.CategoryTabChangeListener tabChangeListener;

    public static FindCategoryFragment newInstance() {
        return new FindCategoryFragment();
    }

    private SearchCategoryResponse cachedResponse;

    /**
     * Reloads the first page when an account is added or removed. It is registered in onCreateView
     * and removed in onDestroyView and reset.
     */
    private KKAccountManager.KKAccountChangeListener accountChangeListener = new KKAccountManager.KKAccountChangeListener() {

        @Override
        public void onAccountChanged(KKAccountManager.KKAccountAction action) {
            if (KKAccountManager.KKAccountAction.ADD.equals(action) || KKAccountManager.KKAccountAction.REMOVE.equals(action)) {
                loadTopics(0);
            }
        }
    };
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            loadTopics(0);
        }
    };

    public FindCategoryFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !detached) {
            if (isFirstLoad)
                loadTopics(0);
            else if (parentFragment instanceof FindCategoryManagerFragment) {
                mRecommendView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!detached && !((FindCategoryManagerFragment) parentFragment).isHeaderShown() && (((LinearLayoutManager) mRecommendView.getLayoutManager()).findFirstVisibleItemPosition()) == 0) {
                            ((FindCategoryManagerFragment) parentFragment).showHeader();
                        }
                    }}, 300L);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Per-view state starts over here, so each new view pages from 0 with the header not
        // marked hidden.
        detached = false;
        headerHidden = false;
        since = 0;
        KKAccountManager.getInstance().addListener(accountChangeListener);
        initSwipeRefresh();
        initRecyclerView();
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_category;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A handed-in response fills the list without a request, but only for tag id 0 and
        // non-null topics; it also sets since. Otherwise the disk cache is shown first, and a
        // network load follows only if the page is already visible; other pages wait for
        // setUserVisibleHint.
        if (cachedResponse != null && cachedResponse.getTopics() != null && category.getTag_id() == 0) {
            since = cachedResponse.getSince();
            adapter.replaceTopics(cachedResponse.getTopics(), FindCategoryManagerFragment.sPageIndex);
        } else {
            loadCachedTopics();
            if (getUserVisibleHint())
                loadTopics(0);
        }
    }

    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Enlarge the refresh layout's touch slop through reflection
        try {
            // Sets the private mTouchSlop field to 150 pixels, so the refresh gesture starts only
            // after a longer drag. If the field can't be found or set, the exception is printed
            // and the default slop stays.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mTouchSlop");
            f.setAccessible(true);
            f.set(mSwipeRefreshLayout, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        // The adapter's listener drives reloads. onLoadMore requests the since cursor.
        // onOrderChanged stores the new order in the shared static sPageIndex, reloads page 0 and
        // reports the tag id and order to tabChangeListener.
        adapter = new TopicCategoryListAdapter(getActivity(), FindCategoryManagerFragment.sPageIndex, new TopicCategoryListAdapter.TopicRefreshListener() {
            @Override
            public void onLoadMore() {
                loadTopics(since);
            }

            @Override
            public void onOrderChanged(int orderType) {
                FindCategoryManagerFragment.sPageIndex = orderType;
                loadTopics(0);
                if (tabChangeListener != null && null != category) {
                    tabChangeListener.onCategoryTabChanged(category.getTag_id(), orderType);
                }
            }
        });
        adapter.setCategoryName(category.getTitle());
        adapter.setOrderType(FindCategoryManagerFragment.sPageIndex);

        mRecommendView.setHasFixedSize(true);
        mRecommendView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecommendView.setAdapter(adapter);

        // Touch interception and scroll callbacks are hooked to the parent only if the parent
        // already has a view. Otherwise the list scrolls without notifying the parent.
        if (null != parentFragment) {
            ViewGroup parentView = (ViewGroup) parentFragment.getView();
            if (null != parentView) {
                mRecommendView.setTouchInterceptionViewGroup((ViewGroup) parentView.findViewById(R.id.intercept_container));
                if (parentFragment instanceof ObservableScrollViewCallbacks) {
                    mRecommendView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentFragment);
                }
            }
        }
    }

    private void showRefreshIndicator() {
        // Posted rather than run at once, and rechecked against detached and the activity when it
        // runs. With a header-scroll parent, the spinner's start offset is minus the tab-list
        // height while the header shows, or 0 while it is hidden. Its end offset is twice the
        // header height.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!detached && !Utility.isActivityInvalid(getActivity())) {
                    if (parentFragment instanceof AbstractHeaderScrollFragment) {
                        int headerHeight = ((AbstractHeaderScrollFragment) parentFragment).getHeaderHeight();
                        if (((AbstractHeaderScrollFragment) parentFragment).isHeaderShown()) {
                            mSwipeRefreshLayout.setProgressViewOffset(false, -getActivity().getResources().getDimensionPixelSize(R.dimen.tab_cyvetec_day_list_height), headerHeight * 2);
                        } else {
                            mSwipeRefreshLayout.setProgressViewOffset(false, 0, headerHeight * 2);
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    final void hideRefreshIndicator() {
        // Clears the spinner after one second, unless the view has gone by then.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!detached)
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000L);
    }

    private void loadCachedTopics() {
        if (null == category) {
            return;
        }
        // 其他的排序 还是走网络加载
        if (FindCategoryManagerFragment.sPageIndex != 1) {
            return;
        }
        String json = null;
        String cacheKey = cacheKey(category.getTag_id());
        if (!TextUtils.isEmpty(cacheKey))
            json = JsonSD.readCache(cacheKey);

        if (!TextUtils.isEmpty(json)) {
            SearchCategoryResponse response = GsonUtil.fromJson(json, SearchCategoryResponse.class);
            if (response != null && response.getTopics() != null) {
                adapter.replaceTopics(response.getTopics(), FindCategoryManagerFragment.sPageIndex);
                // With the parent's header hidden, the list jumps to item 1, as
                // onHeaderScrollStateChanged does on an UP state.
                if (parentFragment instanceof FindCategoryManagerFragment && !((FindCategoryManagerFragment) parentFragment).isHeaderShown())
                    mRecommendView.scrollVerticallyToPosition(1);
            }
        }
    }

    final String cacheKey(int tagId) {
        // The name is the prefix plus the tag id, so tag 12 gives "FIND_CATEGORY_12", passed
        // through JsonSD.getCache. An empty result disables both reading and writing the cache.
        return JsonSD.getCache("FIND_CATEGORY_" + String.valueOf(tagId));
    }

    final void loadTopics(final int page) {
        // Does nothing for page -1, without a view, or without an activity. Because onLoadMore
        // passes since, a since of -1 from the server stops further page requests.
        if (page == -1 || detached || getActivity() == null)
            return;
        // Builds a read-find-page tracking model from the stable-status model and serializes it
        // into the request. It is then removed from the agent before the call goes out.
        StableStatusModel model = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadFindPageModel readFindPageModel = KKTrackAgent.getInstance().getModel(EventType.ReadFindPage);
        readFindPageModel.TriggerPage = model.lastVisiblePage;
        readFindPageModel.FindTabName = "分类";
        readFindPageModel.FromFindTabName = model.tabFind;
        readFindPageModel.FindCategoryTabName = model.tabFindCategoryName;
        readFindPageModel.HomepageTabName = model.tabFirstPage;
        readFindPageModel.HomepageUpdateDate = model.dayFirstPage;
        readFindPageModel.FromFindCategoryTabName = model.tabFindCategoryName;
        readFindPageModel.VCommunityTabName = model.tabVCommunity;
        readFindPageModel.Category = getCategoryTitle();
        readFindPageModel.GenderType = DataCategoryManager.getInstance().getEditionName();
        readFindPageModel.IsAutoLoad = false;
        String triggerId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        // Uses Client.identity as the trigger id when the signed-in user info has an empty id.
        String stat_triggerId = TextUtils.isEmpty(triggerId) ? Client.identity : triggerId;
        String track_read_find_page = KKTrackAgent.getInstance().createServerTrackData(readFindPageModel, stat_triggerId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.ReadFindPage);

        // Only a page-0 load shows the refresh spinner.
        if (page == 0)
            showRefreshIndicator();
        int card = DataCategoryManager.getInstance().getDataCategory(getActivity());
        // Requests 20 topics for this tag, data category card and the current order in sPageIndex.
        KKMHApp.getRestClient().getCategoryTopics(category.getTag_id(), page, 20, card, FindCategoryManagerFragment.sPageIndex, track_read_find_page, new Callback<SearchCategoryResponse>() {
            @Override
            public void onResponse(Call<SearchCategoryResponse> call, Response<SearchCategoryResponse> response) {
                // The callback can arrive after the activity or view is gone, so it returns before
                // touching any view.
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed())
                    return;

                if (page == 0)
                    hideRefreshIndicator();

                if (null != response) {
                    SearchCategoryResponse resp = response.body();
                    if (!RetrofitErrorUtil.isResponseError(getActivity(), response) && resp != null) {
                        // Any successful body clears isFirstLoad and moves since, even one with no
                        // topics.
                        isFirstLoad = false;
                        since = resp.getSince();
                        // A non-empty page 0 replaces the list and is cached only for sPageIndex
                        // 1. An empty page 0 shows the empty state, while a later page appends
                        // whatever topics it has.
                        if (page == 0) {
                            if (resp.getTopics() != null && resp.getTopics().size() != 0) {
                                adapter.replaceTopics(resp.getTopics(), FindCategoryManagerFragment.sPageIndex);
                                if (FindCategoryManagerFragment.sPageIndex == 1) {
                                    String cacheKey = cacheKey(category.getTag_id());
                                    if (!TextUtils.isEmpty(cacheKey))
                                        JsonSD.putCache(cacheKey, resp.toJSON());
                                }
                                // If the header is hidden and the list sits at item 0, the list
                                // jumps to item 1. Then, 300 ms later, the header is shown if it
                                // is still hidden and the list is at item 0 again.
                                if (parentFragment instanceof FindCategoryManagerFragment && !((FindCategoryManagerFragment) parentFragment).isHeaderShown() && ((LinearLayoutManager) mRecommendView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                                    mRecommendView.scrollVerticallyToPosition(1);
                                    mRecommendView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!detached && !((FindCategoryManagerFragment) parentFragment).isHeaderShown() && ((LinearLayoutManager) mRecommendView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                                                ((FindCategoryManagerFragment) parentFragment).showHeader();
                                            }
                                        }}, 300L);

                                }
                            } else {
                                adapter.showEmptyState();
                            }
                        } else {
                            if (resp.getTopics() != null)
                                adapter.appendTopics(resp.getTopics(), false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchCategoryResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed())
                    return;

                // Hides the spinner for any page and shows the default error. since and
                // isFirstLoad keep their values, so the same page can be requested again.
                hideRefreshIndicator();
                RetrofitErrorUtil.showDefaultError(getActivity());
            }
        });
    }

    private boolean isAtTop() {
        // Reports false when no view exists.
        if (!detached && mRecommendView != null) {
            return ((LinearLayoutManager) mRecommendView.getLayoutManager()).findFirstVisibleItemPosition() == 0;
        }
        return false;
    }

    /**
     * Ignored without a view. An UP state at the top scrolls to item 1 and sets headerHidden. A
     * DOWN state scrolls back to item 0 only if this list did that, so a list the user scrolled
     * stays where it is.
     */
    public void onHeaderScrollStateChanged(AbstractHeaderScrollFragment.HeaderScrollState scrollState) {
        if (!detached) {
            if (scrollState == AbstractHeaderScrollFragment.HeaderScrollState.UP) {
                if (isAtTop()) {
                    headerHidden = true;
                    mRecommendView.scrollVerticallyToPosition(1);
                }
            } else if (scrollState == AbstractHeaderScrollFragment.HeaderScrollState.DOWN) {
                if (headerHidden) {
                    headerHidden = false;
                    mRecommendView.scrollVerticallyToPosition(0);
                }
            }
        }
    }

    /**
     * Returns the fragment to its pre-view state. It marks the fragment detached, drops the tab
     * listener and the handed-in response, and unregisters the account listener. It also clears
     * the adapter and the list rows, so the next view and visibility change load from page 0.
     */
    public void reset() {
        detached = true;
        tabChangeListener = null;
        isFirstLoad = true;
        headerHidden = false;
        since = 0;
        KKAccountManager.getInstance().removeListener(accountChangeListener);
        cachedResponse = null;
        if (adapter != null)
            adapter.clearTopics();
        if (mRecommendView != null) {
            mRecommendView.removeAllViews();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is added again by each onCreateView; without a view a login change must
        // not reach loadTopics.
        detached = true;
        KKAccountManager.getInstance().removeListener(accountChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override public Priority determinePriority() {
        return Priority.LOW;
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }


    public void setCategory(SearchCategory category) {
        this.category = category;
    }

    public SearchCategory getCategory() {
        return this.category;
    }

    /**
     * Smooth-scrolls only while a view exists.
     */
    public void scrollToPosition(int position){
        if (!detached && mRecommendView != null) {
            mRecommendView.smoothScrollToPosition(position);
        }
    }

    public void setCachedResponse(SearchCategoryResponse response) {
        this.cachedResponse = response;
    }
    public String getCategoryTitle(){
        // Returns the literal text "null" when no category is set. loadTopics sends this value as
        // the tracked Category.
        return  category == null ? "null" : category.getTitle();
    }

    public void onCategoryTabSelected(int tabId, int orderType) {
        // Ignored without a view or category. A selected tab whose id differs from this fragment's
        // tag id reloads page 0.
        if (detached || null == category) {
            return;
        }
        if ((category.getTag_id() != tabId)) {
            loadTopics(0);
        }
    }

    public void setTabChangeListener(FindCategoryManagerFragment.CategoryTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
}
