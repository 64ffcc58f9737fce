/*
 * Hosts two message pages in a ViewPager with a sliding tab strip supplied from outside: page 0 is
 * a MessageCommentFragment and page 1 is a MessageNotiFragment. The page fragments are created
 * once in onCreate and handed to a new pager adapter on each view creation. Callers must call
 * setTabLayout, and optionally setSelectedTab, before the view is created; otherwise initTabs
 * finds no tab layout and the pager runs without tabs. Lifecycle callbacks report pause, resume
 * and stop to ActivityInfo under this class's name.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.adapter.AbstractFragmentStatePagerAdapter;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class MyMsgFragment extends Fragment {

    private ViewPager viewPager;

    /**
     * Built in onCreate rather than onCreateView, so the same two page instances survive view
     * recreation and are passed to each new adapter.
     */
    private List<Fragment> fragments;
    private PagerAdapter pagerAdapter;

    SlidingTabLayout tabLayout;
    /**
     * Index of the tab to show first. It is read only in initTabs, so changes made after the view
     * is created do not move the pager.
     */
    private int selectedTab = 0;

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

    public static MyMsgFragment newInstance() {
        MyMsgFragment fragment = new MyMsgFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here fixes page positions, which getTitleText relies on: position 0 gets the
        // my_msg_comment title and position 1 gets my_msg_noti.
        fragments = new ArrayList<>(2);
        MessageCommentFragment messageCommentFragment = MessageCommentFragment.newInstance();
        fragments.add(messageCommentFragment);
        MessageNotiFragment messageNotiFragment = MessageNotiFragment.newInstance();
        fragments.add(messageNotiFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_layout, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager_id);
        // This uses the child fragment manager, so the pages are managed by this fragment.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        initTabs();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setTabLayout(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    private void initTabs() {
        if (tabLayout != null) {
            // The tab layout is bound to the pager before setCurrentTab so the selection has a
            // pager to move. refreshTabs is posted to run later, and the null check covers the
            // field being cleared through setTabLayout in the meantime.
            tabLayout.setViewPager(viewPager);
            tabLayout.setOnTabSelectListener(tabSelectListener);
            tabLayout.setCurrentTab(selectedTab);
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (tabLayout != null) {
                        tabLayout.refreshTabs();
                    }
                }
            });
        }
    }

    public boolean isOnFirstPage() {
        // Returns true while no view exists, so a pager that has not been created counts as being
        // on the first page.
        return viewPager == null || viewPager.getCurrentItem() == 0;
    }

    private class PagerAdapter extends AbstractFragmentStatePagerAdapter {
        List<Fragment> pageFragments;

        PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.pageFragments = fragments;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitleText(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        /**
         * Any position other than 1, including out-of-range ones, gets the comment title.
         */
        private CharSequence getTitleText(int position) {
            String title;
            switch (position) {
                case 0: title = UIUtil.getString(R.string.my_msg_comment); break;
                case 1: title = UIUtil.getString(R.string.my_msg_noti); break;
                default: title = UIUtil.getString(R.string.my_msg_comment); break;
            }
            return title;
        }
    }

    @Override
    public void onPause() {
        // Pause is reported before the superclass runs, while stop is reported after it.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getSimpleName());
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
