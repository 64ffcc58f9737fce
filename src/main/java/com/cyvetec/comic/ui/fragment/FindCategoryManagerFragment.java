/*
 * Shows a tabbed set of category pages inside a ViewPager, with a sliding tab strip and an
 * expandable four-column grid for choosing any category. Category lists come from a local JSON
 * cache first and then from a network request, whose response rebuilds one child
 * FindCategoryFragment per category, keyed by tab position in mFragmentMap. That map is shared by
 * the pager adapter, the grid, the tracking code and the header-scroll fan-out. The selected
 * category is remembered as a tag id in mCurrentTabIndex and turned back into a tab position by
 * scanning the map. The flag mViewDetached is set false in onCreateView and true in onDestroyView,
 * and it gates every posted runnable and outside callback.
 */
package com.cyvetec.comic.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.cache.JsonSD;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;
import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.comic.ui.adapter.AbstractFragmentStatePagerAdapter;
import com.cyvetec.comic.ui.adapter.AllCategoryAdapter;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadFindPageModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.SlidingTabLayout;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindCategoryManagerFragment extends AbstractHeaderScrollFragment implements View.OnClickListener {

    public static final String TAG = FindCategoryManagerFragment.class.getSimpleName();

    @BindView(R.id.right_btn_down)
    RelativeLayout mCategoryDownBtn;

    @BindView(R.id.right_btn_up)
    RelativeLayout mCategoryUpBtn;

    @BindView(R.id.recyclerView)
    RecyclerView mAllCategoryView;

    /**
     * Static, so it is shared by every instance; the data-category change handler resets it to 1.
     */
    public static int sPageIndex = 1;
    @BindView(R.id.select_all_category_layout)
    RelativeLayout mSelectCategoryLayout;

    @BindView(R.id.tab_layout_line)
    RelativeLayout mTabLineLayout;

    @BindView(R.id.search_viewpager)
    ViewPager mFindViewPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Child category fragments keyed by tab position 0..n-1; populateFragments clears and refills
     * it, so positions always follow the order of the last response.
     */
    Map<Integer, Fragment> mFragmentMap;

    /**
     * Despite the name, this holds a category tag id, not a position: onPageSelected stores
     * getTagIdAt(position) here, and callers map it back through findTabIndexByTagId.
     */
    int mCurrentTabIndex = 0;
    private Context mContext;


    int mCategoryId;
    private AllCategoryAdapter mAllCategoryAdapter;
    private FindCategoryAdapter mPagerAdapter;
    private OnHeadViewScrollChangedListener mScrollListener;
    public interface CategoryTabChangeListener {
        void onCategoryTabChanged(int oldTabIndex, int currentTabIndex);
    }

    /**
     * Starts true so that visibility callbacks arriving before onCreateView do nothing; posted
     * runnables and async callbacks check it before touching views.
     */
    boolean mViewDetached = true;
    /**
     * Cleared only after a successful network response, so setUserVisibleHint keeps requesting
     * until one load succeeds.
     */
    boolean mIsFirstLoad = true;

    public static FindCategoryManagerFragment newInstance() {
        FindCategoryManagerFragment fragment = new FindCategoryManagerFragment();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only when the fragment becomes visible with a live view: it logs the current tag, then
        // either fetches categories (nothing loaded from the network yet) or reselects the
        // remembered tab.
        if (isVisibleToUser && !mViewDetached) {
            trackCategoryTag(mCurrentTabIndex);
            if (mIsFirstLoad) {
                trackAndRequestCategories(0);
            } else {
                if (mTabLayout != null) {
                    mTabLayout.setCurrentTab(findTabIndexByTagId(mCurrentTabIndex));
                    // Scrolling the strip is posted so it runs after layout; the detached check
                    // covers a view destroyed in between.
                    mTabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mViewDetached) {
                                mTabLayout.scrollToCurrentTab();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mContext = getActivity();

        // A fresh, empty map is created for each view, so setupViewPager below builds an adapter
        // with zero pages until categories are populated.
        mFragmentMap = new HashMap<>();
        mViewDetached = false;
        mIsAnimating = false;

        // The data category picks which cache key is read by hasCachedCategories and
        // loadCachedCategories.
        mCategoryId = DataCategoryManager.getInstance().getDataCategory(getActivity());

        configureRefreshLayout(mRefreshListener);
        setupViewPager();
        setupAllCategoryView();

        // With cached data the swipe layout is hidden; without it the tab strip and its line stay
        // invisible until the network response makes them visible.
        if (hasCachedCategories()) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.INVISIBLE);
            mTabLineLayout.setVisibility(View.INVISIBLE);
        }

        // Registered on the singleton here and removed in onDestroyView, so each created view
        // registers once.
        DataCategoryManager.getInstance().addListener(mDataCategoryChangeListener);


        //添加动画效果
        mExpandAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.expand);
        // Both animations set mIsAnimating for their whole run, which makes
        // toggleAllCategoryLayout ignore taps until the current expand or collapse ends.
        mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCollapseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.collapse);
        mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached categories are shown first, then a fresh request replaces them if the fragment is
        // already visible; otherwise setUserVisibleHint triggers the request later.
        loadCachedCategories();
        if (getUserVisibleHint()) {
            trackAndRequestCategories(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_seatch_category;
    }


    @Override
    public View getOverlayView() {
        return mHeaderView;
    }

    /**
     * Returns the current child's recyclerView cast to Scrollable, or null when no child is mapped
     * for the current tab or its view is gone.
     */
    @Override
    public Scrollable getScrollable() {
        Fragment fragment = getCurrentFragment();
        Scrollable scrollable = null;
        if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                scrollable = (Scrollable) view.findViewById(R.id.recyclerView);
            }
        }
        return scrollable;
    }

    @Override
    public View getRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    @Override
    public View getHeaderView() {
        return mTabLineLayout;
    }

    private View mHeaderView;

    /**
     * The toolbar stored here is what getOverlayView returns.
     */
    public void setHeaderView(Toolbar mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    @Override
    public void refresh() {
        if (mFindViewPager != null) {
            int currentIndex = findTabIndexByTagId(mCurrentTabIndex);
            notifyCategoryFragment(currentIndex);
        }
    }

    @Override
    public void notifyHeaderScrollState(HeaderScrollState state) {
        super.notifyHeaderScrollState(state);

        // mScrollListener exists only after populateFragments has run, and is cleared in
        // onDestroyView, so states arriving outside that window are not forwarded.
        if (mScrollListener != null) {
            mScrollListener.onHeaderScrollState(state);
        }
    }

    private void initScrollListener() {
        mScrollListener = new OnHeadViewScrollChangedListener() {
            @Override
            public void onHeaderScrollState(final HeaderScrollState scrollState) {
                // Forwards the header state to every child category fragment, not just the visible
                // one, unless this fragment is being removed.
                if (!isRemoving()) {
                    Collection<Fragment> fragments = mFragmentMap.values();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof FindCategoryFragment) {
                            ((FindCategoryFragment)fragment).onHeaderScrollStateChanged(scrollState);
                        }
                    }
                }
            }
        };
    }

    private Fragment getCurrentFragment() {
        Fragment fragment = null;
        if (mFragmentMap != null) {
            // The stored tag id is converted to a position, since the map is keyed by position.
            int currentIndex = findTabIndexByTagId(mCurrentTabIndex);
            fragment = mFragmentMap.get(currentIndex);
        }
        return fragment;
    }

    private void notifyCategoryFragment(int tabIndex) {
        if (mFragmentMap != null) {
            Fragment fragment = mFragmentMap.get(tabIndex);
            if (fragment instanceof FindCategoryFragment) {
                ((FindCategoryFragment) fragment).scrollToPosition((isHeaderShown() ? 0 : 1));
            }
        }
    }

    public void onTabSelected() {
        // Selecting a tab either reveals a hidden header or, if already shown, moves the tab line
        // back to translation 0.
        if (!isHeaderShown()) {
            showHeader();
        } else {
            resetTabLinePosition();
        }
    }

    private void resetTabLinePosition() {
        if (getHeaderView() != null) {
            ViewHelper.setTranslationY(getHeaderView(), 0);
        }
    }

    private void setupViewPager() {
        mPagerAdapter = new FindCategoryAdapter(getChildFragmentManager(), mFragmentMap);
        mFindViewPager.setAdapter(mPagerAdapter);
        mFindViewPager.addOnPageChangeListener(mPageChangeListener);
        // Keeps one page on each side of the current one alive.
        mFindViewPager.setOffscreenPageLimit(1);

        mTabLayout.setViewPager(mFindViewPager);
        mTabLayout.setOnTabSelectListener(mTabSelectListener);
        // The map is still empty here, so findTabIndexByTagId returns 0 and the first tab is
        // chosen.
        mTabLayout.setCurrentTab(findTabIndexByTagId(mCurrentTabIndex));
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!mViewDetached) {
                    mTabLayout.scrollToCurrentTab();
                }
            }
        });

        mCategoryDownBtn.setOnClickListener(this);
    }

    private void setupAllCategoryView() {
        // Picking a grid entry collapses the grid and jumps the tab strip to that position; grid
        // positions match tab positions because both come from the same category list.
        mAllCategoryAdapter = new AllCategoryAdapter(new AllCategoryAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(final int position) {
                toggleAllCategoryLayout(false, position);
                if (mTabLayout != null) {
                    mTabLayout.setCurrentTab(position);
                }
            }
        });

        mAllCategoryView.setHasFixedSize(true);

        // Four columns, vertical scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        mAllCategoryView.setLayoutManager(gridLayoutManager);
        mAllCategoryView.setAdapter(mAllCategoryAdapter);
        mCategoryUpBtn.setOnClickListener(this);
    }

    @Override
    public void startRefreshing() {
        super.startRefreshing();
    }

    @Override
    public void stopRefreshing() {
        // The spinner is turned off one second (1000 ms) later, and only if the view and activity
        // are still valid at that time.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mViewDetached && !Utility.isActivityInvalid(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reruns the same request as the first load, with tab 0.
            trackAndRequestCategories(0);
        }
    };

    //region Category Request and Parsing

    private boolean hasCachedCategories() {
        // Any non-empty cached JSON counts as cached, even if it would fail to parse.
        String json = JsonSD.getCache(getCacheCategory(mCategoryId));
        return !TextUtils.isEmpty(json);
    }

    final void loadCachedCategories() {
        final SearchCategoryResponse categoryResponse;
        String json = JsonSD.getCache(getCacheCategory(mCategoryId));
        if (!TextUtils.isEmpty(json)) {
            // Parsed responses without a category list are ignored, leaving the current pages as
            // they are.
            categoryResponse = GsonUtil.fromJson(json, SearchCategoryResponse.class);

            if (categoryResponse != null && categoryResponse.getSearchCategory() != null) {
                populateFragments(categoryResponse);
                refreshViewPager();
            }
        }
    }

    final void trackAndRequestCategories(final int tab) {
        // update tracker data model
        if (tab != -1) {

            // Copies the stable-status tracking fields into the read-find-page model, serialises
            // it for the server with the user id (or the client identity when not signed in), then
            // removes the model.
            StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
            ReadFindPageModel model = KKTrackAgent.getInstance().getModel(EventType.ReadFindPage);

            // 哪个页面点入(阅读)发现页
            model.TriggerPage = stableStatusModel.lastVisiblePage;

            model.FindTabName = "\u5206\u7c7b";
            model.FromFindTabName = stableStatusModel.tabFind;

            model.FindCategoryTabName = stableStatusModel.tabFindCategoryName;
            model.HomepageTabName = stableStatusModel.tabFirstPage;
            model.HomepageUpdateDate = stableStatusModel.dayFirstPage;
            model.FromFindCategoryTabName = stableStatusModel.tabFindCategoryName;

            model.VCommunityTabName = stableStatusModel.tabVCommunity;

            model.Category = "\u5168\u90e8";
            model.GenderType = DataCategoryManager.getInstance().getEditionName();

            String userId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
            userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
            String trackData = KKTrackAgent.getInstance().createServerTrackData(model, userId, Client.identity);
            KKTrackAgent.getInstance().removeModel(EventType.ReadFindPage);

            startRefreshing();

            // The data category is read fresh from the manager here, while the response is cached
            // under mCategoryId; they differ only if the two were out of sync.
            int categoryId = DataCategoryManager.getInstance().getDataCategory(getActivity());
            int lastTopicId = 0;
            int page = 1;
            int pageSize = 20;
            // First page only: lastTopicId 0, page 1, page size 20.
            KKMHApp.getRestClient().requestSearchCategory(lastTopicId, tab, pageSize, categoryId, page, trackData, new Callback<SearchCategoryResponse>() {
                @Override
                public void onResponse(Call<SearchCategoryResponse> call, Response<SearchCategoryResponse> resp) {
                    // A destroyed view or invalid activity exits before stopRefreshing, because
                    // stopRefreshing posts to the swipe layout.
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }
                    stopRefreshing();
                    if (resp == null) {
                        return;
                    }
                    SearchCategoryResponse response = resp.body();
                    if (RetrofitErrorUtil.isResponseError(getActivity(), resp)) {
                        return;
                    }
                    if (response == null) {
                        return;
                    }
                    // A usable body reveals the tab strip and line, which onCreateView hid when no
                    // cache existed, and hides the swipe layout.
                    mTabLayout.setVisibility(View.VISIBLE);
                    mTabLineLayout.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mIsFirstLoad = false;

                    populateFragments(response);
                    refreshViewPager();

                    //缓存该页面的数据
                    JsonSD.saveCache(getCacheCategory(mCategoryId), response.toJSON());
                }

                @Override
                public void onFailure(Call<SearchCategoryResponse> call, Throwable t) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }
                    stopRefreshing();
                    // On failure the pages already shown (from cache or an earlier load) stay in
                    // place.
                    RetrofitErrorUtil.showDefaultError(getActivity());
                }
            });
        }
    }

    private void populateFragments(SearchCategoryResponse response) {
        if (response != null && response.getSearchCategory() != null && mFragmentMap != null) {
            // All previous child fragments are dropped and new instances created, one per
            // category, in list order.
            mFragmentMap.clear();
            List<SearchCategory> categories = response.getSearchCategory();
            int index = 0;
            for (SearchCategory category : categories) {
                FindCategoryFragment categoryFragment = FindCategoryFragment.newInstance();

                // hand the whole response to the category whose tag id is 0
                if (category.getTag_id() == 0) {
                    // Only the category with tag id 0 receives the whole response; if several have
                    // tag id 0, each gets it.
                    categoryFragment.setCachedResponse(response);
                }

                categoryFragment.setParentFragment(this);
                categoryFragment.setCategory(category);

                mFragmentMap.put(index, categoryFragment);
                index++;
            }
            // The scroll listener is rebuilt after the map is filled, so header states reach the
            // new children.
            initScrollListener();
            if (mAllCategoryAdapter != null && mTabLayout != null) {
                // The grid receives the same list with the strip's current position as its
                // selection.
                mAllCategoryAdapter.setCategories(categories, mTabLayout.getCurrentTab());
            }
        }
    }

    public void refreshViewPager() {
        if (mFragmentMap != null && mFindViewPager != null) {
            mFindViewPager.removeAllViews();
            // A new adapter is required because FindCategoryAdapter copies the map in its
            // constructor, so an older adapter would keep showing the previous fragments.
            mPagerAdapter = new FindCategoryAdapter(getChildFragmentManager(), mFragmentMap);
            mFindViewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();

            // Restores the remembered tag: for example, if mCurrentTabIndex holds tag 5 and the
            // new list puts tag 5 at position 1, tab 1 is selected; if tag 5 is absent, tab 0 is.
            mTabLayout.setCurrentTab(findTabIndexByTagId(mCurrentTabIndex));
            mTabLayout.notifyDataSetChanged();
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!mViewDetached) {
                        mTabLayout.scrollToCurrentTab();
                    }
                }
            });
        }
    }

    public void setCurrentTabIndex(int index) {
        mCurrentTabIndex = index;
    }

    /**
     * Scans positions 0..size-1 for a category with the given tag id. For tag ids [0, 5, 9], tag 9
     * gives 2 and tag 7 gives 0. When mCurrentTabIndex is -2 the result is 1 whatever tagid is
     * passed, and a child with no category stops the scan and returns the index found so far (0).
     */
    private int findTabIndexByTagId(int tagid) {
        int currentTabIndex = 0;
        if (mCurrentTabIndex == -2) {
            currentTabIndex = 1;
        } else if (mFragmentMap != null && mFragmentMap.size() != 0) {
            Fragment fragment = null;
            for (int index = 0; index < mFragmentMap.size(); index++) {
                fragment = mFragmentMap.get(index);
                if (fragment instanceof FindCategoryFragment) {
                    SearchCategory category = ((FindCategoryFragment) fragment).getCategory();
                    if (category == null) {
                        return currentTabIndex;
                    }
                    if (category.getTag_id() == tagid) {
                        currentTabIndex = index;
                        break;
                    }
                }
            }
        }
        return currentTabIndex;
    }

    /**
     * Returns the tag id of the category at that position, or 0 when the map is empty or no
     * category fragment is mapped there.
     */
    final int getTagIdAt(int tabIndex) {
        int tagId = 0;
        if (mFragmentMap != null && mFragmentMap.size() != 0) {
            Fragment fragment = mFragmentMap.get(tabIndex);
            if (fragment instanceof FindCategoryFragment) {
                tagId = ((FindCategoryFragment) fragment).getCategory().getTag_id();
            }
        }
        return tagId;
    }

    final void trackCategoryTabName(int selectedIndex) {
        // Out-of-range or negative positions leave the stable-status model unchanged.
        if (mFragmentMap != null && selectedIndex >= 0 && selectedIndex < mFragmentMap.size()) {
            StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
            Fragment fragment = mFragmentMap.get(selectedIndex);
            // The tab title becomes the category tab name used by later tracking events, including
            // the one built in trackAndRequestCategories.
            stableStatusModel.tabFindCategoryName =  String.valueOf(getFragmentTitle(fragment));
        }
    }

    final void trackCategoryTag(int tagid) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends a "category_tag" analytics event carrying the tag id as a string.
        map.put("tagId", String.valueOf(tagid));
        MobclickAgent.onEvent(KKMHApp.getInstance(), "category_tag", map);
    }

    //endregion

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Marked first, so posted runnables and in-flight callbacks that run after this point skip
        // their view work.
        mViewDetached = true;
        mScrollListener = null;
        if (mFindViewPager != null) {
            mFindViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        // Matches the registration in onCreateView, so category changes stop reaching a view that
        // no longer exists.
        DataCategoryManager.getInstance().removeListener(mDataCategoryChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The pager is nulled so that refresh and refreshViewPager, which check it, do nothing
        // after destruction.
        if (mFindViewPager != null) {
            mFindViewPager.removeAllViews();
            mFindViewPager = null;
        }
        mFindViewPager = null;
        super.onDestroy();
    }

    @Override
    public boolean isHeaderShown() {
        return super.isHeaderShown();
    }


    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Stores the tag id of the new page, not its position, so the choice survives a
            // rebuild that reorders categories.
            mCurrentTabIndex = getTagIdAt(position);
            // 页面切换时更新埋点中的分类标签名

            trackCategoryTabName(position);
            trackCategoryTag(mCurrentTabIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private OnTabSelectListener mTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
        }

        @Override
        public void onTabReselect(final int position) {
            // Tapping the already-selected tab scrolls that page back to the top.
            notifyCategoryFragment(position);
        }
    };

    private CategoryTabChangeListener mCategoryTabChangeListener = new CategoryTabChangeListener() {
        @Override
        public void onCategoryTabChanged(int oldTabIndex, int currentTabIndex) {
            // Broadcasts the old and new tab to every child, so each can react whether or not it
            // is the one shown.
            if (!mViewDetached && mFragmentMap != null) {
                Collection<Fragment> fragments = mFragmentMap.values();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof FindCategoryFragment) {
                        ((FindCategoryFragment) fragment).onCategoryTabSelected(oldTabIndex, currentTabIndex);
                    }
                }
            }
        }
    };


    private DataCategoryManager.DataCategoryChangeListener mDataCategoryChangeListener = new DataCategoryManager.DataCategoryChangeListener() {
        @Override
        public void onDataCategoryChanged(int newCategoryId) {
            // Only a real change acts: selection returns to tag 0, the shared page index to 1,
            // cached categories for the new id are shown, then a fresh request runs.
            if (!mViewDetached && mCategoryId != newCategoryId) {
                setCurrentTabIndex(0);
                sPageIndex = 1;

                mCategoryId = newCategoryId;
                loadCachedCategories();
                trackAndRequestCategories(0);
            }
        }
    };

    //region Category Adapter
    private class FindCategoryAdapter extends AbstractFragmentStatePagerAdapter {

        /**
         * Copied from the caller's map at construction; later changes to mFragmentMap are not seen
         * by this adapter.
         */
        Map<Integer, Fragment> mFragments = new HashMap<>();

        public FindCategoryAdapter(FragmentManager fm, Map<Integer, Fragment> fragments) {
            super(fm);
            mFragments.putAll(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            // Each child is given this fragment as parent and the tab-change listener when the
            // pager asks for it.
            Fragment fragment = mFragments.get(position);
            if (fragment instanceof FindCategoryFragment) {
                ((FindCategoryFragment) fragment).setParentFragment(FindCategoryManagerFragment.this);
                ((FindCategoryFragment) fragment).setTabChangeListener(mCategoryTabChangeListener);
            }
            return fragment;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Children are reset before the state adapter destroys their page.
            Fragment fragment = (Fragment)object;
            if (fragment instanceof FindCategoryFragment) {
                ((FindCategoryFragment) fragment).reset();
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the fragment at that position, or "" when none is mapped.
            return getFragmentTitle(mFragments.get(position));
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
    //endregion

    private CharSequence getFragmentTitle(Fragment fragment) {
        CharSequence fragmentTitle = "";
        if (fragment instanceof FindCategoryFragment) {
            fragmentTitle = ((FindCategoryFragment) fragment).getCategoryTitle();
        }
        return fragmentTitle;
    }

    // 按数据分类选择分类页缓存json的类别
    final JsonSD.CATEGORY getCacheCategory(int categoryId) {
        // Maps data category 1 to FIND_TAB_CATEGORY_MAN, 0 to FIND_TAB_CATEGORY_FEMALE and any
        // other value to FIND_TAB_CATEGORY, so each category keeps its own cached list.
        return (categoryId == 1) ? JsonSD.CATEGORY.FIND_TAB_CATEGORY_MAN : (categoryId == 0) ? JsonSD.CATEGORY.FIND_TAB_CATEGORY_FEMALE : JsonSD.CATEGORY.FIND_TAB_CATEGORY;
    }

    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;
    /**
     * Holds whichever animation was started most recently.
     */
    private Animation mCurrentAnimation;
    boolean mIsAnimating;

    /**
     * 打开/关闭分类选择界面
     *
     */
    final void toggleAllCategoryLayout(boolean show, int selectedPosition) {
        // Ignored while an expand or collapse is running, so a quick second tap has no effect.
        if (!mIsAnimating) {
            mCurrentAnimation = show ? mExpandAnimation : mCollapseAnimation;
            mSelectCategoryLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            mSelectCategoryLayout.startAnimation(mCurrentAnimation);
            // The pager and the grid take turns: showing the grid hides the pager and collapsing
            // brings it back.
            mFindViewPager.setVisibility(show ? View.GONE : View.VISIBLE);
            if (show) {
                // The highlighted grid entry is updated only when opening.
                mAllCategoryAdapter.setSelectedPosition(selectedPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn_down: {
                // The down button opens the grid with the current tab highlighted; the up button
                // closes it.
                toggleAllCategoryLayout(true, mTabLayout.getCurrentTab());
                break;
            }
            case R.id.right_btn_up: {
                toggleAllCategoryLayout(false, mTabLayout.getCurrentTab());
                break;
            }
            default: {
                break;
            }
        }
    }
}
