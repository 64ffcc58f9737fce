/*
 * Hosts the community recommend page: a ViewPager under a sliding tab bar shows two child feed
 * fragments, a hottest list at index 0 and a newest list at index 1. onCreate builds both children
 * and gives each the same header-scroll listener, which forwards any header scroll state to every
 * child, so the shared header moves the same way in both. onCreateView wires up the pager, selects
 * tab 0 and hands the stored header view and the tab-line view to each child. The fragment also
 * implements IFeedFragment itself, passing most calls on to both children, and records the
 * selected tab for tracking and analytics.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.ui.listener.IFeedFragment;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.view.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FeedRecommendFragment extends BaseFragment implements IFeedFragment {

    private final static String TAG = FeedRecommendFragment.class.getSimpleName();

    @BindView(R.id.feed_tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.top_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout_line)
    View mLine;
    private View contentView;
    
    /**
     * Index of the selected page: -1 before the view is built and after onDestroy, 0 once
     * onCreateView runs, and after that whatever page the pager reports.
     */
    int currentTab = -1;
    /**
     * Children in pager order. They are added in onCreate, handed to the adapter in onCreateView,
     * and cleared and set to null in onDestroy.
     */
    ArrayList<Fragment> fragments = new ArrayList(2);

    public static FeedRecommendFragment newInstance() {
        final FeedRecommendFragment instance = new FeedRecommendFragment();
        return instance;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            currentTab = arg0;
            updateTrackTab(arg0);
            // Passing true restores the header only in the tab that just became current. Other
            // tabs keep theirs as it is.
            refreshFeeds(true);
            trackTabSelected(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private AbstractHeaderScrollFragment.OnHeadViewScrollChangedListener headScrollListener = new AbstractHeaderScrollFragment.OnHeadViewScrollChangedListener() {
        @Override
        public void onHeaderScrollState(AbstractHeaderScrollFragment.HeaderScrollState state) {
            // Forwarding stops while the fragment is being removed. Otherwise every child
            // implementing IFeedFragment gets the state, including the one whose scroll produced
            // it.
            if (isRemoving())
                return;

            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = getFragment(i);
                if (fragment instanceof IFeedFragment) {
                    ((IFeedFragment) fragment).setHeaderScrollState(state);
                }
            }
        }
    };

    /**
     * Ignores -1, stores the tab label in the tracking model and sends an analytics event for tab
     * 0 or 1. Any other index sends no event, because eventName stays null and fails the isEmpty
     * check.
     */
    public void trackTabSelected(int tabIndex) {
        if (tabIndex != -1) {
            updateTrackTab(tabIndex);
            String eventName = null;
            switch (tabIndex) {
            case 0:
                eventName = "feed_hot_tag";
                break;
            case 1:
                eventName = "feed_new_tag";
                break;
            default:
                break;
            }

            if (!TextUtils.isEmpty(eventName))
                MobclickAgent.onEvent(getActivity(), eventName);
        }
    }
    
    /**
     * Writes the selected tab's label into the shared stable-status tracking model, where
     * FeedSubscribeFragment later reads tabVCommunity into its track data. Indexes other than 0
     * and 1 keep the previous label.
     */
    private void updateTrackTab(int tabIndex) {
        StableStatusModel statusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        switch (tabIndex) {
        case 0:
            statusModel.tabVCommunity = "热门";
            break;
        case 1:
            statusModel.tabVCommunity = "最新";
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The children are created once per fragment instance, so a rebuilt view reuses them.
        // Their index order must match the tab order that dispatchFeed, updateTrackTab and
        // refreshFeeds assume.
        FeedHottestFragment hottestFragment = FeedHottestFragment.newInstance();
        hottestFragment.setOnHeadViewScrollChangedListener(headScrollListener);
        fragments.add(0, hottestFragment);

        FeedNewestFragment newestFragment = FeedNewestFragment.newInstance();
        newestFragment.setOnHeadViewScrollChangedListener(headScrollListener);
        fragments.add(1, newestFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Each of the two tabs takes half the screen width; for example, a 1080 px screen gives
        // 540 px tabs.
        mTabLayout.setTabWidthWidthPix(Utility.getScreenWidth(getActivity()) / 2);
        MainTabFeedFragment.FeedFragmentAdapter adapter = new  MainTabFeedFragment.FeedFragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // A limit of 1 keeps the neighbouring page alive, and with only two pages that keeps both
        // children created while either one is shown.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setViewPager(mViewPager);
        // currentTab is set by hand here. The initial selection sends no analytics event because
        // trackTabSelected isn't called, but updateTrackTab(0) below still records the tab label.
        currentTab = 0;
        mTabLayout.setCurrentTab(0);
        // refreshTabs is posted to run after the current layout work. The isViewDestroyed check
        // skips it if the view was torn down before it ran.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isViewDestroyed()) {
                    mTabLayout.refreshTabs();
                }
            }
        });

        // contentView comes only from attachHeaderView, so that call has to happen before this
        // view is created for the children to receive it; otherwise they get null.
        for (Fragment fr : fragments) {
            if (fr instanceof AbstractFeedFragment) {
                AbstractFeedFragment f = (AbstractFeedFragment) fr;
                f.attachHeaderView(contentView);
                f.setHeaderView(mLine);
            }
        }
        updateTrackTab(0);
        
        return rootView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.feed_recommend_fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden && LogUtil.debugEnabled) {
            Log.d(TAG, "onHiddenChanged");
        }
    }

    @Override
    public void onDestroy() {
        // Resets the tab to -1 and releases the child list before the superclass teardown.
        currentTab = -1;
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        super.onDestroy();
    }

    /**
     * Bounds handling is left to Utility.getSafe. Callers test the result with instanceof, which
     * is false for null.
     */
    final Fragment getFragment(int index) {
        return Utility.getSafe(fragments, index);
    }

    public void selectFirstTab() {
        if (mTabLayout != null)
            mTabLayout.setCurrentTab(0);
    }

    @Override
    public Priority determinePriority() {
        return Priority.LOW;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public CharSequence getTitle() {
        return "";
    }

    /**
     * Passes refreshData on to every child that implements IFeedFragment; updateFeedState,
     * updateFeedFlag and setLoading below use the same pattern.
     */
    @Override
    public void refreshData() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof IFeedFragment) {
                ((IFeedFragment) fragment).refreshData();
            }
        }
    }

    @Override
    public void updateFeedState(long feedId, boolean isLiked) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof IFeedFragment) {
                ((IFeedFragment) fragment).updateFeedState(feedId, isLiked);
            }
        }
    }

    @Override
    public void updateFeedFlag(long feedId, boolean add) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof IFeedFragment) {
                ((IFeedFragment) fragment).updateFeedFlag(feedId, add);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof IFeedFragment) {
                ((IFeedFragment) fragment).setLoading(loading);
            }
        }
    }

    @Override
    public void showFeed(Feed feed) {
    }

    /**
     * Any index other than 1 reaches the hottest child and any index other than 2 reaches the
     * newest one. So 0 reaches both, 1 reaches only the newest and 2 only the hottest.
     */
    public void dispatchFeed(int mTabIndex, Feed feed) {
        if (mTabIndex != 1) {
            Fragment fragmentAt = getFragment(0);
            if (fragmentAt instanceof IFeedFragment) {
                ((IFeedFragment) fragmentAt).showFeed(feed);
            }
        }
        if (mTabIndex != 2) {
            Fragment fragmentAt = getFragment(1);
            if (fragmentAt instanceof IFeedFragment) {
                ((IFeedFragment) fragmentAt).showFeed(feed);
            }
        }
    }

    /**
     * Only stores the view; it reaches the children when onCreateView runs.
     */
    @Override
    public void attachHeaderView(View view) {
        contentView = view;
    }

    @Override
    public void setHeaderScrollState(AbstractHeaderScrollFragment.HeaderScrollState state) {
    }

    @Override
    public void restoreHeader() {
        refreshFeeds(false);
    }

    /**
     * false restores the hottest tab's header. true restores only the current tab's. With
     * currentTab at -1 nothing is restored.
     */
    private void refreshFeeds(boolean hide) {
     if (!hide) {
             Fragment fragment = getFragment(0);
             // Both header calls need index 0 to hold a FeedHottestFragment, which onCreate puts
             // there.
             if (fragment instanceof FeedHottestFragment) {
                 ((FeedHottestFragment) fragment).showHeader();
                 ((FeedHottestFragment) fragment).initHeaderView();
             }
         } else {
             for (int i = 0; i < fragments.size(); i++) {
                 if (i == currentTab) {
                     Fragment fragment = fragments.get(i);
                     if (fragment instanceof IFeedFragment) {
                         ((IFeedFragment) fragment).restoreHeader();
                     }
                 }
             }
         }
    }
}
