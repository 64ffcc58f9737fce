/*
 * Hosts two feed pages in a ViewPager, a subscribe page at index 0 and a recommend page at index
 * 1, with a top bar, a search entry, a create button and two tab headers above them. onCreate
 * builds both pages into the shared fragments list, and the adapter reads that same list.
 * onCreateView wires the pager, the click handlers and the account and notify listeners. Those
 * listeners fan events out to every page that implements IFeedFragment, and onDestroyView removes
 * them again. currentPosition follows the selected page through the page change listener and is
 * used for refresh, restore on resume and analytics. onDestroy empties the list.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.ui.EditFeedActivity;
import com.cyvetec.comic.ui.adapter.AbstractFragmentStatePagerAdapter;
import com.cyvetec.comic.ui.listener.IFeedFragment;
import com.cyvetec.comic.ui.SearchActivity;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BeginAddFeedModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainTabFeedFragment extends BaseFragment {
    /**
     * Tag for debug logs, which are only written when LogUtil.debugEnabled is set.
     */
    private static final String logTag = "KKMH " + MainTabFeedFragment.class.getSimpleName();

    @BindView(R.id.top_actionbar)
    View mTopActionBar;

    @BindView(R.id.feed_create)
    View mFeedCreate;

    @BindView(R.id.topic_search_layout)
    View mFeedSearch;

    @BindView(R.id.feed_top_viewpager)
    ViewPager mFeedViewPager;

    @BindView(R.id.feed_subscribe_layout)
    View mSubscribeTab;

    @BindView(R.id.feed_recommend_layout)
    View mRecommendTab;

    @BindView(R.id.feed_subscribe_notice)
    View mSubscribeNotice;

    /**
     * Index 0 holds the subscribe page and index 1 the recommend page, both filled in onCreate.
     * The adapter is given this same list instance. It is set to null in onDestroy.
     */
    ArrayList<Fragment> fragments = new ArrayList<>(2);
    /**
     * Stays -1 before the view exists and after onDestroy. It is set to 1 in onCreateView and then
     * follows onPageSelected.
     */
    int currentPosition = -1;

    /**
     * One handler serves every clickable header view and dispatches on the view id.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_actionbar:
                    // A tap on the top bar refreshes the current page only when that page exists,
                    // is visible and implements IFeedFragment.
                    Fragment current = getCurrentFragment();
                    if (current != null && current.isVisible() && current instanceof IFeedFragment) {
                        ((IFeedFragment)current).refreshData();
                    }
                    break;
                case R.id.topic_search_layout:
                    SearchActivity.start(getActivity(), 1);
                    break;
                case R.id.feed_create:
                    // The tracking event is recorded before the editor is launched.
                    trackBeginAddFeed();
                    EditFeedActivity.launch(getActivity());
                    break;
                case R.id.feed_subscribe_layout:
                    selectSubscribeTab();
                    break;

                case R.id.feed_recommend_layout:
                    selectRecommendTab();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles notify type 1, but only when the first argument is an Integer and the second a Feed.
     * The recommend page always gets the feed with its type, and the subscribe page also shows it
     * only when the type is nonzero. For example, (0, feed) reaches page 1 only, while (2, feed)
     * reaches both pages.
     */
    private NotifyManager.NotifyListener feedPublishListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 1;
        }

        @Override
        public void onNotify(Object... objects) {
            if (objects != null && objects.length >= 2 && objects[0] instanceof Integer && objects[1] instanceof Feed) {
                int type = (Integer) objects[0];
                Feed feed = (Feed) objects[1];

                Fragment fragment = getFragment(1);
                if (fragment instanceof FeedRecommendFragment) {
                    ((FeedRecommendFragment) fragment).dispatchFeed(type, feed);
                }

                if (type != 0) {
                    fragment = getFragment(0);
                    if (fragment instanceof FeedSubscribeFragment) {
                        ((FeedSubscribeFragment) fragment).showFeed(feed);
                    }
                }
            }
        }
    };

    /**
     * Handles notify type 2. When Utility.isEmptyArray does not report the arguments empty and the
     * first one is a Long id, each page implementing IFeedFragment gets updateFeedState(id, true).
     */
    private NotifyManager.NotifyListener feedRemoveListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void onNotify(Object... objects) {
            if (!Utility.isEmptyArray(objects) && objects[0] instanceof Long) {
                Long feedID = (Long) objects[0];

                for (Fragment fragment : fragments) {
                    if (fragment instanceof IFeedFragment) {
                        ((IFeedFragment) fragment).updateFeedState(feedID, true);
                    }
                }
            }
        }
    };

    /**
     * Handles notify type 4. It needs at least two arguments but tolerates wrong types in them.
     * enable is true only for an Integer 1 in the first slot, and the id stays -1 unless the
     * second slot is a Long. For example, (1, 42L) gives updateFeedFlag(42, true), and ("x", 42L)
     * gives (42, false).
     */
    private NotifyManager.NotifyListener feedStatusListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 4;
        }

        @Override
        public void onNotify(Object... objects) {
            if (objects != null && objects.length >= 2) {

                boolean enable = false;

                if (objects[0] instanceof Integer) {
                    enable = (((Integer) objects[0]) == 1);
                }

                long feedId = -1L;
                if (objects[1] instanceof Long) {
                    feedId = (Long) objects[1];
                }

                for (Fragment fragment : fragments) {
                    if (fragment instanceof IFeedFragment)
                        ((IFeedFragment) fragment).updateFeedFlag(feedId, enable);
                }
            }
        }
    };

    /**
     * Handles notify type 6. It requires at least two arguments and a Long first argument, uses
     * only that first argument, and calls updateFeedState(id, false) on each page.
     */
    private NotifyManager.NotifyListener feedDeleteListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 6;
        }

        @Override
        public void onNotify(Object... objects) {
            if (objects != null && objects.length >= 2 && objects[0] instanceof Long) {
                Long feedID = (Long)objects[0];

                for (Fragment fragment : fragments) {
                    if (fragment instanceof IFeedFragment) {
                        ((IFeedFragment) fragment).updateFeedState(feedID, false);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the subscribe page is given this fragment as its parent. The pages are made once
        // per fragment instance, so a recreated view reuses them.
        FeedSubscribeFragment fragment = FeedSubscribeFragment.newInstance();
        fragment.setParentFragment(this);
        fragments.add(0, fragment);

        FeedRecommendFragment feedRecommend = FeedRecommendFragment.newInstance();
        fragments.add(1, feedRecommend);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound view fields are read right after this call, so it must have filled them.
        View fragmentLayout = super.onCreateView(inflater, container, savedInstanceState);

        // Gives every page the top bar as its header view before the adapter is attached.
        attachActionBarToFeeds();
        FeedFragmentAdapter fragmentAdapter = new FeedFragmentAdapter(getChildFragmentManager(), fragments);
        mFeedViewPager.setAdapter(fragmentAdapter);
        mFeedViewPager.addOnPageChangeListener(pageChangeListener);
        // With one page kept on either side, both of the two pages stay alive.
        mFeedViewPager.setOffscreenPageLimit(1);
        // The top bar listener is attached one message later. The isViewDestroyed check skips it
        // if the view is gone by then.
        mFeedViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (!isViewDestroyed()) {
                    mTopActionBar.setOnClickListener(tabClickListener);
                }
            }
        });
        mFeedSearch.setOnClickListener(tabClickListener);
        mSubscribeTab.setOnClickListener(tabClickListener);
        mRecommendTab.setOnClickListener(tabClickListener);
        // Starts on the recommend page. onResume moves the pager to this index.
        currentPosition = 1;
        updateCreateButton();

        // Each listener added here is removed in onDestroyView, so every created view registers
        // them exactly once.
        KKAccountManager.getInstance().addListener(accountChangeListener);
        NotifyManager.getInstance().addListener(feedPublishListener);
        NotifyManager.getInstance().addListener(feedRemoveListener);
        NotifyManager.getInstance().addListener(feedStatusListener);
        NotifyManager.getInstance().addListener(feedDeleteListener);
        updateSubscribeNotice();
        return fragmentLayout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_feed;
    }

    @Override
    public void onDestroyView() {
        KKAccountManager.getInstance().removeListener(accountChangeListener);
        NotifyManager.getInstance().removeListener(feedPublishListener);
        NotifyManager.getInstance().removeListener(feedRemoveListener);
        NotifyManager.getInstance().removeListener(feedStatusListener);
        NotifyManager.getInstance().removeListener(feedDeleteListener);
        super.onDestroyView();
    }

    /**
     * The create button is shown and given the click handler only when UserUtil.canPublishFeed
     * allows it. Hiding it leaves any earlier listener in place.
     */
    final void updateCreateButton() {
        if (UserUtil.canPublishFeed()) {
            mFeedCreate.setVisibility(View.VISIBLE);
            mFeedCreate.setOnClickListener(tabClickListener);
        } else {
            mFeedCreate.setVisibility(View.GONE);
        }
    }

    /**
     * For ADD, REMOVE and UPDATE actions, this recomputes the create button and passes the current
     * login state to each page as its loading flag. Any other action is ignored.
     */
    private KKAccountManager.KKAccountChangeListener accountChangeListener = new KKAccountManager.KKAccountChangeListener() {
        @Override
        public void onAccountChanged(KKAccountManager.KKAccountAction action) {
            if (KKAccountManager.KKAccountAction.ADD.equals(action) || KKAccountManager.KKAccountAction.REMOVE.equals(action)
                    || KKAccountManager.KKAccountAction.UPDATE.equals(action)) {

                updateCreateButton();
                boolean loading = UserUtil.isLoggedIn(getActivity());
                for (Fragment fragment : fragments) {
                    if (fragment instanceof IFeedFragment) {
                        ((IFeedFragment) fragment).setLoading(loading);
                    }
                }

            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static Fragment newInstance() {
        return new MainTabFeedFragment();
    }

    /**
     * On every resume the pager scrolls back to currentPosition.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LogUtil.debugEnabled) {
            Log.d(logTag, "onResume");
        }

        restoreCurrentTab();
    }

    /**
     * Hiding only logs. Showing again resends the tab event once the position is known, and since
     * trackTabSelected reports only page 0, showing with page 1 selected sends nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden && LogUtil.debugEnabled) {
            Log.d(logTag, "onHiddenChanged");
        }

        if (!hidden && currentPosition != -1) {
            trackTabSelected(currentPosition);
        }
    }

    @Override
    public Priority determinePriority() {
        return Priority.HIGH;
    }

    /**
     * Positions other than 0 and 1 leave both headers' selected states as they were.
     */
    final void updateTabSelection(int position) {
        if (position == 0) {
            mSubscribeTab.setSelected(true);
            mRecommendTab.setSelected(false);

        } else if (position == 1) {
            mSubscribeTab.setSelected(false);
            mRecommendTab.setSelected(true);
        }
    }

    /**
     * Only the subscribe page produces an analytics event.
     */
    final void trackTabSelected(int position) {
        if (position == 0) {
            MobclickAgent.onEvent(getActivity(), "feed_attention_tag");
        }
    }

    /**
     * For page 0 this stores a fixed tab label in the stable status model. For page 1 it forwards
     * tracking of the recommend page's own inner tab. Other indexes do nothing.
     */
    public void onTabSelected(int tabIndex) {
        StableStatusModel model = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        switch (tabIndex) {
            case 0: {
                model.tabVCommunity = "关注";
                break;
            }
            case 1: {
                // This null check covers calls that arrive after onDestroy has dropped the list.
                if (fragments != null) {
                    Fragment fragment = fragments.get(tabIndex);
                    if (fragment instanceof FeedRecommendFragment) {
                        int currentTab = ((FeedRecommendFragment) fragment).getCurrentTab();
                        ((FeedRecommendFragment) fragment).trackTabSelected(currentTab);
                    }

                }
                break;

            }
            default:
                break;
        }
    }

    private void restoreCurrentTab() {
        // The pager field is null once the bindings are cleared, so every pager call here is
        // guarded.
        if (mFeedViewPager != null) {
            mFeedViewPager.setCurrentItem(currentPosition, true);
        }
    }

    final void selectSubscribeTab() {
        if (mFeedViewPager != null) {
            mFeedViewPager.setCurrentItem(0, true);
        }
    }

    final void selectRecommendTab() {
        if (mFeedViewPager != null) {
            mFeedViewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Switches to the recommend page and resets it to its first inner tab.
     */
    public void refreshRecommendTab() {
        if (mFeedViewPager != null) {
            mFeedViewPager.setCurrentItem(1, true);
            Fragment fragment = getFragment(1);
            if( fragment instanceof  FeedRecommendFragment) {
                ((FeedRecommendFragment)fragment).selectFirstTab();
            }


        }
    }

    /**
     * All lookups by index go through Utility.getSafe, here and in the adapter.
     */
    final Fragment getFragment(int position) {
        return Utility.getSafe(fragments, position);
    }

    final Fragment getCurrentFragment() {
        return getFragment(currentPosition);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // currentPosition is updated first so that getCurrentFragment and later callbacks see the
        // new page. After that come the header restore, the tracking and the tab highlighting.
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;

            for(int i = 0; i < fragments.size(); ++i) {

                // Only the page just selected has its header restored. The other page keeps its
                // header as it is.
                if (i == currentPosition) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof IFeedFragment) {
                        ((IFeedFragment) fragment).restoreHeader();
                    }
                }
            }

            onTabSelected(position);
            updateTabSelection(position);
            trackTabSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    };

    /**
     * Refreshes only the selected page, and only when it implements IFeedFragment.
     */
    public void refreshCurrentFragment() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof IFeedFragment) {
            ((IFeedFragment)fragment).refreshData();
        }
    }

    @Override
    public void onDestroy() {
        // onTabSelected and attachActionBarToFeeds check for this null list, so late calls fall
        // through quietly.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        currentPosition = -1;
        super.onDestroy();
    }

    /**
     * Supplies pages from the list passed in, so its count and items follow the host's list.
     */
    public static class FeedFragmentAdapter extends AbstractFragmentStatePagerAdapter {

        private ArrayList<Fragment> fragments;

        public FeedFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return Utility.getSafe(fragments, position);
        }

        @Override
        public int getCount() {
            return Utility.sizeOf(fragments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title comes from the page itself, or is an empty string for pages that do
            // not implement IFeedFragment.
            Fragment fragment = getItem(position);
            return (fragment instanceof IFeedFragment) ? ((IFeedFragment) fragment).getTitle() : "";
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Tells the page to hide its loading indicator before the state adapter takes it off
            // the pager.
            if (object instanceof IFeedFragment) {
                ((IFeedFragment) object).hideLoading();
            }
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Every IFeedFragment page receives the same top bar view.
     */
    private void attachActionBarToFeeds() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof IFeedFragment) {
                    ((IFeedFragment)fragment).attachHeaderView(mTopActionBar);
                }
            }
        }
    }

    /**
     * The badge is visible only when the unread subscribe count is above zero, and nothing happens
     * while the view is unbound.
     */
    public void updateSubscribeNotice() {
        if (mSubscribeNotice != null) {
            if (UnReadManager.getInstance().getSubscribeFeedCount() > 0) {
                mSubscribeNotice.setVisibility(View.VISIBLE);
            } else {
                mSubscribeNotice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the BeginAddFeed model with its trigger page, adds the author id and nickname only
     * when the current user id is not -1, then sends the event.
     */
    final void trackBeginAddFeed() {
        BeginAddFeedModel model = KKTrackAgent.getInstance().getModel(EventType.BeginAddFeed);
        model.TriggerPage = "VCommunityPage";

        if (UserUtil.getCurrentUserId() != -1L) {
            model.AuthorID = UserUtil.getCurrentUserId();
            model.NickName = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getNickname();
        }
        KKTrackAgent.getInstance().track(getActivity(), EventType.BeginAddFeed);
    }
}
