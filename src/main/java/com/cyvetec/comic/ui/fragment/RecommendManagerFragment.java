/*
 * Hosts a seven-page day pager with a sliding tab strip, where index 6 is today, 5 is yesterday
 * and lower indices go further back. Only the today and yesterday pages are built up front; the
 * adapter fills other slots on demand from the same map, and it rewires every page to this
 * fragment each time it hands one out. Children report timestamp and day changes back here, and
 * this fragment passes them on to the other pages. It also tracks which (page, position) items
 * were uploaded, so each item of the visible page is sent once. A data-category change enables a
 * one-time guide toast, shown when the fragment next becomes visible.
 */
package com.cyvetec.comic.ui.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.data.DataUploadTracker;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.ui.adapter.AbstractFragmentStatePagerAdapter;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.SlidingTabLayout;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendManagerFragment extends AbstractHeaderScrollFragment implements DataUploadTracker<ContentValues> {

    /**
     * Used as the log tag when the adapter reports a destroyed page.
     */
    public static final String TAG = "KKMH " + RecommendManagerFragment.class.getSimpleName();

    private RecommendAdapter adapter;
    Context context;
    /**
     * Keyed 0..6, with null for pages not built yet; the adapter holds this same map object, so
     * pages it creates show up here too.
     */
    Map<Integer, Fragment> fragments;
    private View toolbar;

    @BindView(R.id.feed_viewpager)
    ViewPager mFeedViewPager;

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    @BindView(R.id.tab_layout_line)
    RelativeLayout mTabLineLayout;
    /**
     * Default page, reset by computeDefaultTab(); getCurrentPage() also falls back to it when
     * there is no pager.
     */
    private int currentTab = 6;
    /**
     * Timestamp chosen in a child page; 0 means none, so titles and new pages use the current
     * time.
     */
    long selectedTime = 0L;
    private OnHeadViewScrollChangedListener headScrollListener;
    /**
     * Set by the category listener and cleared in onDestroyView(); the guide toast shows only
     * while it is true.
     */
    private boolean dataReady = false;
    /**
     * Page index mapped to the item positions already reported as uploaded for that page.
     */
    private Map<Integer, ArrayList<Integer>> positionsByPage = new HashMap<>();


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int newPosition) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof RecommendByDayFragment) {
                ((RecommendByDayFragment)fragment).scrollToNewComic();
            }
            // Records on the tracking model how many days back the newly selected page is.
            setTrackedPage(newPosition);
            // Sends an analytics event named after the page, such as cartoon_list_today for index
            // 6.
            MobclickAgent.onEvent(context, getPageEventName(newPosition));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private RecommendByDayFragment.OnGlobalChangeListener onGlobalChangeListener = new RecommendByDayFragment.OnGlobalChangeListener() {
        @Override
        public void onTimestampChanged(long timestamp) {
            RecommendManagerFragment.this.selectedTime = timestamp;
            for (Fragment fragment : fragments.values()) {
                if (fragment != null) {
                    // A zero timestamp is not pushed, so the pages keep their own last time.
                    if (timestamp != 0L) {
                        ((RecommendByDayFragment) fragment).setLastTime(timestamp);
                    }
                }
            }
        }

        @Override
        public void onDayIndexChanged(int dayIndex) {
            // Asks the tab strip to refresh, since tab titles can depend on the day.
            mTabLayout.notifyDataSetChanged();
            for (Fragment fragment : fragments.values()) {
                if (fragment != null) {
                    // Every page showing a different day from the new index is flagged to refresh
                    // later, not reloaded at once.
                    if (dayIndex != ((RecommendByDayFragment) fragment).getDayIndex()) {
                        ((RecommendByDayFragment) fragment).setPendingRefresh(true);
                    }
                }
            }
        }
    };

    private OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {

        }

        @Override
        public void onTabReselect(int position) {
            // Reselecting the visible tab scrolls that page through updateFragmentTab(); a first
            // selection is handled by the pager's page listener.
            updateFragmentTab(position);
        }
    };
    private DataCategoryManager.DataCategoryChangeListener categoryChangeListener = new DataCategoryManager.DataCategoryChangeListener() {
        @Override
        public void onDataCategoryChanged(int category) {
            // The category value is ignored; any change only enables the guide toast.
            setDataReady(true);
        }
    };

    public static RecommendManagerFragment newInstance() {
        return new RecommendManagerFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The toast is tried each time the fragment becomes visible, but
            // showDataCategoryToast() lets it show only once.
            showDataCategoryToast();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The context is kept for analytics events and for the day titles in getDayTitle().
        context = getActivity();
        // Must run before setupPages(), which selects currentTab on the tab strip.
        computeDefaultTab();
        setupPages();
        setupDataCategoryListener();

        return rootView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_cyvetec_day;
    }

    @Override
    public View getOverlayView() {
        // Null until setToolbar() is called.
        return toolbar;
    }

    @Override
    public Scrollable getScrollable() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                // The header tracks the visible page's list; this is null while that page or its
                // view does not exist yet.
                return (Scrollable) view.findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    @Override
    public View getRefreshLayout() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return mTabLineLayout;
    }

    private void setupDataCategoryListener() {
        // Passes each header scroll state to every child page, together with the index of the
        // visible page, unless this fragment is being removed.
        headScrollListener = new OnHeadViewScrollChangedListener() {
            @Override
            public void onHeaderScrollState(HeaderScrollState scrollState) {
                if (!isRemoving()) {
                    for (Fragment fragment : fragments.values()) {
                        if (fragment instanceof RecommendByDayFragment) {
                            ((RecommendByDayFragment) fragment).onHeaderScrollStateChanged(getCurrentPage(), scrollState);
                        }
                    }
                }
            }
        };
        // Paired with removeListener() in onDestroyView().
        DataCategoryManager.getInstance().addListener(categoryChangeListener);
    }

    // In the early morning hours the yesterday page is opened by default
    private int computeDefaultTab() {
        // The hour is compared inclusively: at 06:30 the hour is 6, so yesterday (5) opens; at
        // 07:00 today (6) opens.
        if (DateUtil.getHourOfDay(System.currentTimeMillis()) <= 6) {
            currentTab = 5;
        } else {
            currentTab = 6;
        }
        return currentTab;
    }

    private void setupPages() {
        fragments = new HashMap<>();
        for (int i = 0; i < 7; ++i) {
            Fragment fragment = null;

            // Only indices 5 and 6 are built here; the other slots stay null until the adapter's
            // getItem() creates them.
            if (isDayEnabled(i)) {
                fragment = RecommendByDayFragment.newInstance();
                ((RecommendByDayFragment)fragment).setDayIndex(i);
                ((RecommendByDayFragment)fragment).setOnGlobalChangeListener(onGlobalChangeListener);
                ((RecommendByDayFragment)fragment).setTracker(RecommendManagerFragment.this);
                ((RecommendByDayFragment)fragment).setParentFragment(RecommendManagerFragment.this);
            }
            // Null values are still stored, so the map always holds seven keys and the adapter
            // reports seven pages.
            fragments.put(i, fragment);
        }
        adapter = new RecommendAdapter(getChildFragmentManager(), fragments);
        mFeedViewPager.setAdapter(adapter);
        mFeedViewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps two pages on each side alive; from the default page 6, pages 4 and 5 stay loaded.
        mFeedViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mFeedViewPager);
        mTabLayout.setOnTabSelectListener(tabSelectListener);
        mTabLayout.setCurrentTab(currentTab);

        // Scrolling the strip is posted so it runs after layout; the check skips it if the view
        // was destroyed first.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isViewDestroyed()) {
                    mTabLayout.scrollToCurrentTab();
                }
            }
        });
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void refresh() {
        if (mFeedViewPager != null) {
            // An outside refresh scrolls the visible page the same way a tab reselect does.
            updateFragmentTab(getCurrentPage());
        }
    }

    @Override
    public void notifyHeaderScrollState(HeaderScrollState scrollState) {
        super.notifyHeaderScrollState(scrollState);

        // The listener is null after onDestroyView(), so later header states reach no children.
        if (headScrollListener != null) {
            headScrollListener.onHeaderScrollState(scrollState);
        }
    }

    private boolean isDayEnabled(int dayIndex) {
        return dayIndex == 6 || dayIndex == 5;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics, closed by the matching onPageEnd() in onPause().
        MobclickAgent.onPageStart("每日推荐");
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("每日推荐");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clearing these stops the toast and the header forwarding until the view is built again.
        dataReady = false;
        headScrollListener = null;

        if (mFeedViewPager != null) {
            mFeedViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (fragments != null) {
            // Child pages drop the listeners set on them here or in the adapter.
            for (Fragment fragment : fragments.values()) {
                if (fragment != null && fragment instanceof RecommendByDayFragment) {
                    ((RecommendByDayFragment)fragment).clearListener();
                }
            }
        }

        DataCategoryManager.getInstance().removeListener(categoryChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (fragments != null) {
            // The adapter holds this same map, so clearing it also empties the adapter's view of
            // the pages.
            fragments.clear();
            fragments = null;
        }

        if (mFeedViewPager != null) {
            mFeedViewPager.removeAllViews();
            mFeedViewPager = null;
        }

        mFeedViewPager = null;
        super.onDestroy();
    }

    public Fragment getCurrentFragment() {
        // This goes through adapter.getItem(), so it can create a missing page and always rewires
        // the page it returns.
        return mFeedViewPager == null ? null : adapter.getItem(getCurrentPage());
    }

    public void setTrackedPage(int index) {
        StableStatusModel model = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        // Index 6 gives 0, index 5 gives 1, and index 0 gives 6 days back.
        model.dayFirstPage = 6 - index;
    }

    @Override
    public boolean isHeaderShown() {
        return super.isHeaderShown();
    }

    final int getCurrentPage() {
        // Falls back to currentTab before the pager exists and after onDestroy() clears it.
        return mFeedViewPager == null ? currentTab : mFeedViewPager.getCurrentItem();
    }

    public void onTabSelected() {
        // A hidden header is brought back; a header already shown is snapped back to no offset.
        if (!isHeaderShown()) {
            showHeader();
        } else {
            resetHeaderTranslation();
        }
    }

    private void resetHeaderTranslation() {
        if (getHeaderView() != null) {
            ViewHelper.setTranslationY(getHeaderView(), 0.0F);
        }
    }

    final void updateFragmentTab(int newPosition) {
        // Slots never built give null, so the call does nothing for them; the page gets 0 when the
        // header is shown and 1 when it is not.
        Fragment fragment = fragments != null ? fragments.get(newPosition) : null;
        if (fragment instanceof RecommendByDayFragment) {
            ((RecommendByDayFragment)fragment).scrollTo(isHeaderShown()?0:1);
        }
    }


    /**
     * Other pages count days before yesterday: page 4 gives cartoon_list_1, and page 0 gives
     * cartoon_list_5.
     */
    final String getPageEventName(int page) {
        switch (page) {
            case 5:
                return "cartoon_list_yesterday";
            case 6:
                return "cartoon_list_today";
            default:
                return "cartoon_list_" + (5 - page);
        }
    }

    /**
     * Pager adapter backed by the shared page map, building pages lazily and tying each one to
     * this fragment.
     */
    private class RecommendAdapter extends AbstractFragmentStatePagerAdapter {

        Map<Integer, Fragment> fragmentMap;
        public RecommendAdapter(FragmentManager fragmentManager, Map<Integer, Fragment> fragments) {
            super(fragmentManager);
            fragmentMap = fragments;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (LogUtil.debugEnabled) {
                Log.i(TAG, "fragment item " + position + " destoried");
            }
            Fragment fragment = (Fragment) object;
            // The page is reset before the base adapter destroys it, so it starts fresh when it
            // comes back into the offscreen window.
            if (fragment instanceof RecommendByDayFragment) {
                ((RecommendByDayFragment)fragment).reset();
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Fills an empty slot, such as a day other than today or yesterday, with a new page
            // stored in the shared map.
            if (fragmentMap.get(position) == null) {
                fragment = RecommendByDayFragment.newInstance();
                fragmentMap.put(position, fragment);
            }

            fragment = fragmentMap.get(position);
            // The wiring is applied again on every call, so a page restored or created here gets
            // the same day index, listener, tracker and parent as the eager ones.
            if (fragment instanceof RecommendByDayFragment) {
                ((RecommendByDayFragment)fragment).setDayIndex(position);
                ((RecommendByDayFragment)fragment).setOnGlobalChangeListener(onGlobalChangeListener);
                ((RecommendByDayFragment)fragment).setTracker(RecommendManagerFragment.this);
                // Only a timestamp picked by the user is passed on; 0 leaves the page's own time
                // unchanged.
                if (selectedTime != 0L) {
                    ((RecommendByDayFragment)fragment).setLastTime(selectedTime);
                }
                ((RecommendByDayFragment)fragment).setParentFragment(RecommendManagerFragment.this);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getDayTitle(position);
        }

        @Override
        public int getCount() {
            // Always seven once setupPages() has run, because every index is stored even when its
            // value is null.
            return fragmentMap.size();
        }

    }

    private String getDayTitle(int i) {
        if (i == 6) {
            return context.getResources().getString(R.string.recommend_today);
        } else if (i == 5) {
            return context.getResources().getString(R.string.recommend_yesterday);
        }

        // For index 3, dayDiff is 3 and the base time goes back 3 × 86,400,000 ms; at most 6 days
        // is 518,400,000 ms, which fits in an int.
        int dayDiff = 6 - i;
        long date = selectedTime == 0 ? System.currentTimeMillis() : selectedTime;
        date = date - dayDiff * 24 * 60 * 60 * 1000;
        return DateUtil.getShortWeekday(date);
    }

    @Override
    public void onDataUploaded(ContentValues values) {
        // Records an uploaded item; a position already listed for the page is not added twice.
        int page = values.getAsInteger("page");
        int position = values.getAsInteger("position");
        ArrayList<Integer> positions = positionsByPage.get(page);
        if (positions == null) {
            positions = new ArrayList<>();
            positionsByPage.put(page, positions);
        }
        if (!positions.contains(position)) {
            positions.add(position);
        }
    }

    @Override
    public boolean shouldUpload(ContentValues data) {
        boolean needsUpload = false;

        int page = data.getAsInteger("page");
        // Only items on the visible page can upload; for example page 6, position 3 gives true
        // until onDataUploaded() records it.
        if (page == mFeedViewPager.getCurrentItem()) {
            int position = data.getAsInteger("position");
            ArrayList<Integer> positions = positionsByPage.get(page);
            needsUpload = positions == null || !positions.contains(position);
        }

        return needsUpload;
    }

    public void setDataReady(boolean ready) {
        dataReady = ready;
    }

    private synchronized void showDataCategoryToast() {
        if (!dataReady) {
            return;
        }

        // Once the guide is marked shown, it never shows again.
        if (DataCategoryManager.getInstance().isSwitchGuideShown(KKMHApp.getInstance())) {
            return;
        }

        // Marked before the toast is built, so it is not shown a second time.
        DataCategoryManager.getInstance().markSwitchGuideShown(KKMHApp.getInstance());
        int category = DataCategoryManager.getInstance().getDataCategory(KKMHApp.getInstance());
        UIUtil.showToast(KKMHApp.getInstance(), UIUtil.getFormattedString(R.string.data_category_toast_cyvetec_page,
                new Object[]{DataCategoryManager.getInstance().getCategoryName(category),
                DataCategoryManager.getInstance().getCategoryTypeName(category)}));
    }
}
