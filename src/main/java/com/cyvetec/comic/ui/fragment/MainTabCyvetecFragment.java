/*
 * Runs the home tab as a two-page ViewPager: page 0 is a ComicAttentionFragment and page 1 a
 * RecommendManagerFragment. Both pages are held in the fragments map, which onCreate builds and
 * onCreateView hands to FragmentAdapter. Tapping a feed header or swiping changes the page, and
 * onPageSelected then records tabIndex, updates the tracking model, notifies the page, toggles the
 * header selection and sends an analytics event. tabIndex is shared by onResume,
 * getCurrentFragment and setTabIndex, and onDestroy resets it to -1 and drops the map. A
 * data-category listener is registered with the view and removed in onDestroyView.
 */
package com.cyvetec.comic.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.ui.adapter.AbstractFragmentStatePagerAdapter;
import com.cyvetec.comic.ui.SearchActivity;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MainTabCyvetecFragment extends BaseFragment {
    public static final String TAG = "KKMH " + MainTabCyvetecFragment.class.getSimpleName();

    public static MainTabCyvetecFragment newInstance() {
        return new MainTabCyvetecFragment();
    }

    @BindView(R.id.feed_attention_layout)
    FrameLayout mAttentionFeedLayout;
    @BindView(R.id.feed_recommend_layout)
    FrameLayout mRecommendFeedLayout;
    @BindView(R.id.feed_attention_notice)
    View mAttentionNotice;
    @BindView(R.id.topic_search_layout)
    RelativeLayout mSearchView;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.tab_cyvetec_viewpager)
    ViewPager mViewPager;

    Map<Integer, Fragment> fragments; //存放ViewPager页面

    /**
     * -1 means no page has been chosen yet, and onCreateView turns it into 1 (the recommend page);
     * 0 and 1 are the page positions, and a value given through setTabIndex before the view exists
     * is kept.
     */
    int tabIndex = -1;

    private FragmentAdapter fragmentAdapter;

    /**
     * True until onCreateView runs and again from onDestroyView on; isViewDestroyed exposes it.
     */
    private boolean viewDestroyed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys 0 and 1 are page positions, and the adapter's count is the map size, so both
        // entries must be in place before the adapter is built.
        fragments = new HashMap<Integer, Fragment>();
        fragments.put(0, findOrCreateFragment(0));
        fragments.put(1, findOrCreateFragment(1));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        viewDestroyed = false;
        // Example: a new instance holds -1 and opens on page 1, while an instance given
        // setTabIndex(0) first stays on page 0.
        if (tabIndex == -1) {
            tabIndex = 1;
        }
        // The adapter uses the child fragment manager, so the pages' tags live in this fragment;
        // findOrCreateFragment looks them up there.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mSearchView.setOnClickListener(clickListener);
        mAttentionFeedLayout.setOnClickListener(clickListener);
        mRecommendFeedLayout.setOnClickListener(clickListener);

        // Preselects the recommend header; updateTabSelection below switches both headers when
        // tabIndex is 0.
        mRecommendFeedLayout.setSelected(true);

        mToolbar.setTitle("");
        bindToolbar();
        updateTabSelection(tabIndex);
        // Added on every view creation and paired with removeListener in onDestroyView.
        DataCategoryManager.getInstance().addListener(categoryChangeListener);
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_cyvetec;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies tabIndex on every resume with a smooth scroll, so a value set through
        // setTabIndex while the fragment is not resumed takes effect here.
        mViewPager.setCurrentItem(tabIndex, true);
    }

    @Override
    public Priority determinePriority() {
        return Priority.HIGH;
    }


    /**
     * Gives each page the shared toolbar; entries of any other type are skipped, and nothing
     * happens once the map is null.
     */
    private void bindToolbar() {
        if (fragments != null) {
            for (Fragment fragment : fragments.values()) {
                if (fragment instanceof RecommendManagerFragment) {
                    ((RecommendManagerFragment) fragment).setToolbar(mToolbar);
                } else if (fragment instanceof ComicAttentionFragment) {
                    ((ComicAttentionFragment) fragment).setToolbar(mToolbar);
                }
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // tabIndex is set first so that getCurrentFragment returns the new page while the
            // steps below run.
            tabIndex = position;
            updateTrackTab(position);
            onFragmentSelected(position);
            updateTabSelection(position);
            reportTabEvent(position);
        }
    };

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void selectAttentionTab() {
        // Switches without a smooth scroll; when the page changes, pageChangeListener does the
        // selection, tracking and analytics work.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Shows the marker when UnReadManager reports more than zero subscribed comics; INVISIBLE
     * keeps its layout space, and the null check lets this run when the view is not bound.
     */
    public void updateAttentionNotice() {
        if (mAttentionNotice != null) {
            if (UnReadManager.getInstance().getSubscribeComicCount() > 0) {
                mAttentionNotice.setVisibility(View.VISIBLE);
            } else {
                mAttentionNotice.setVisibility(View.INVISIBLE);
            }
        }
    }

    public Fragment getCurrentFragment() {
        // Gives null after onDestroy and also while tabIndex is -1, because the map has no key -1.
        return fragments == null?null:fragments.get(tabIndex);
    }


    /**
     * 在ViewPager里面找出或新建Fragment
     * @param pageIndex 页面index
     */
    private Fragment findOrCreateFragment(int pageIndex) {
        // Reuses a page left in the child fragment manager under its tag before building a
        // new one. This only works once attached.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(getFragmentTag(pageIndex));
        return fragment == null ? createFragment(pageIndex) : fragment;
    }

    /**
     * Tags are the simple class names of the two page types; any other position gives null.
     */
    private String getFragmentTag(int position) {
        switch (position) {
            case 0:
                return ComicAttentionFragment.class.getSimpleName();
            case 1:
                return RecommendManagerFragment.class.getSimpleName();
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    private Fragment createFragment(int position) {
        AbstractHeaderScrollFragment fragment = null;
        switch (position) {
            case 0:
                fragment =  ComicAttentionFragment.newInstance();
                break;
            case 1:
                return RecommendManagerFragment.newInstance();
            default:
                fragment =  ComicAttentionFragment.newInstance();
        }
        return fragment;
    }

    /**
     * Calls refresh on the page at tabIndex only when it is one of the two known page types;
     * otherwise it does nothing.
     */
    public void refreshCurrentFragment() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            if (currentFragment instanceof RecommendManagerFragment) {
                ((RecommendManagerFragment) currentFragment).refresh();
            } else if (currentFragment instanceof ComicAttentionFragment) {
                ((ComicAttentionFragment) currentFragment).refresh();
            }
        }
    }

    final void onFragmentSelected(int position) {
        if (fragments != null) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof RecommendManagerFragment) {
                ((RecommendManagerFragment) fragment).onTabSelected();
            } else if (fragment instanceof ComicAttentionFragment) {
                ((ComicAttentionFragment) fragment).onTabSelected();
            }
        }
    }

    /**
     * Positions other than 0 and 1 leave both headers as they are.
     */
    final void updateTabSelection(int position) {
        if (position == 0) {
            mAttentionFeedLayout.setSelected(true);
            mRecommendFeedLayout.setSelected(false);
        } else if (position == 1) {
            mAttentionFeedLayout.setSelected(false);
            mRecommendFeedLayout.setSelected(true);
        }
    }

    final void reportTabEvent(int position) {
        // Only positions 0 and 1 map to event keys; any other position leaves key null, and no
        // event is sent.
        String key = null;
        switch (position) {
            case 0:
                key = "Home_follow_tag";
                break;
            case 1:
                key = "Home_recommend_tag";
                break;
        }
        if (!TextUtils.isEmpty(key)) {
            MobclickAgent.onEvent(getActivity(), key);
        }
    }

    public void updateTrackTab(int index) {
        // Writes the page label into the StableStatusModel shared through KKTrackAgent; other
        // indices leave the field unchanged.
        StableStatusModel model = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        switch (index) {
            case 0:
                model.tabFirstPage = "关注";
                break;
            case 1:
                model.tabFirstPage = "热门";
                break;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.topic_search_layout:
                    MobclickAgent.onEvent(getActivity(), "Home_search");
                    SearchActivity.start((Context) getActivity(), 0);
                    break;
                case R.id.feed_recommend_layout:
                    // Header taps only move the pager; selection, tracking and analytics follow
                    // from pageChangeListener.
                    mViewPager.setCurrentItem(1, true);
                    break;
                case R.id.feed_attention_layout:
                    mViewPager.setCurrentItem(0, true);
                    break;
                default:
                    break;
            }
        }
    };

    private class FragmentAdapter extends AbstractFragmentStatePagerAdapter {

        private Map<Integer, Fragment> fragmentMap;

        public FragmentAdapter(FragmentManager fm, Map<Integer, Fragment> fragments) {
            super(fm);
            this.fragmentMap = fragments;
        }

        @Override
        public Fragment getItem(int index) {
            // Returns the prebuilt instance from the shared map instead of creating one, so the
            // same page objects are reused when the adapter is rebuilt.
            return fragmentMap.get(index);
        }

        @Override
        public int getCount() {
            // 2 after onCreate, and 0 once the map is null.
            return fragmentMap == null ? 0 : fragmentMap.size();
        }

    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    private DataCategoryManager.DataCategoryChangeListener categoryChangeListener = new DataCategoryManager.DataCategoryChangeListener() {
        @Override
        public void onDataCategoryChanged(int newDataCategory) {
            // Whatever the new category is, only the recommend page under key 1 is marked as
            // having its data ready.
            if (fragments != null) {
                Fragment recommend = fragments.get(1);
                if (recommend instanceof RecommendManagerFragment) {
                    ((RecommendManagerFragment) recommend).setDataReady(true);
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        // Matches the addListener in onCreateView, so the manager keeps no reference to this
        // listener once the view is gone.
        DataCategoryManager.getInstance().removeListener(categoryChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (fragments != null) {
            // After this, getCurrentFragment returns null, and bindToolbar, onFragmentSelected and
            // the category listener skip their work.
            fragments.clear();
            fragments = null;
        }
        // Returns tabIndex to its no-page value, so a later onCreateView on this instance opens
        // page 1 again.
        tabIndex = -1;
        super.onDestroy();
    }
}
