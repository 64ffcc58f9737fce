/*
 * Hosts a favorited-topics page and a favorited-authors page in a ViewPager, with page titles
 * shown through an optional SlidingTabLayout. The two child fragments are created once in onCreate
 * and served by an inner adapter backed by the outer fragments list. The tab layout is wired only
 * inside onCreateView, so setTabLayout must be called before the view is created, or the tabs stay
 * unbound. isFirstPage lets callers ask whether the first page is showing.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.adapter.SmartFragmentStatePagerAdapter;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FavTopicAndAuthorFragment extends ButterKnifeFragment {
    @BindView(R.id.view_pager_id)
    ViewPager mViewPager;

    private SearchFragmentAdapter pagerAdapter;
    private List<Fragment> fragments;
    SlidingTabLayout tabLayout;

    public static FavTopicAndAuthorFragment newInstance() {
        return new FavTopicAndAuthorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化fragment
        fragments = new ArrayList<>(2);
        // List order fixes the page index: topics at 0 and authors at 1, matching the titles that
        // getTitle returns.
        FavTopicListFragment topicFragment = FavTopicListFragment.newInstance();
        fragments.add(topicFragment);
        FavAuthorListFragment authorFragment = FavAuthorListFragment.newInstance();
        fragments.add(authorFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The child fragment manager keeps the page fragments nested inside this fragment's
        // lifecycle.
        pagerAdapter = new SearchFragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
        bindTabLayout();

        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_pager_layout;
    }

    /**
     * Stores the tab layout only. Wiring happens in bindTabLayout during onCreateView.
     */
    public void setTabLayout(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    private void bindTabLayout() {
        if (tabLayout != null) {
            tabLayout.setViewPager(mViewPager);
            tabLayout.setOnTabSelectListener(tabSelectListener);
            tabLayout.setCurrentTab(0);
            // refreshTabs is posted to run after the current layout pass. It checks
            // isViewDestroyed because the view may be torn down before the post runs.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!isViewDestroyed()) {
                        tabLayout.refreshTabs();
                    }
                }
            });
        }
    }

    private OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
        }

        @Override
        public void onTabReselect(int position) {
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A null pager, before the view exists or after unbinding, counts as being on the first page.
     */
    public boolean isFirstPage() {
        return mViewPager == null || mViewPager.getCurrentItem() == 0;
    }

    private class SearchFragmentAdapter extends SmartFragmentStatePagerAdapter {
        List<Fragment> fragments;
        public SearchFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // Reads the outer fragments list, so the count is 2 after onCreate and 0 if the list
            // is null.
            return FavTopicAndAuthorFragment.this.fragments == null ? 0 : FavTopicAndAuthorFragment.this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions return null instead of throwing. The same instances are
            // returned each time they are asked for.
            return FavTopicAndAuthorFragment.this.fragments == null || position < 0 || position >= FavTopicAndAuthorFragment.this.fragments.size() ? null : FavTopicAndAuthorFragment.this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitle(position);
        }
    }

    /**
     * Position 0 gets the works title and any other position the author title, so position 1 shows
     * the author title.
     */
    private String getTitle(int pos) {
        String title;
        switch (pos) {
            case 0:
                title = UIUtil.getString(R.string.works);
                break;
            default:
                title = UIUtil.getString(R.string.author);
                break;
        }
        return title;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
