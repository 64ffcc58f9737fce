/*
 * Hosts a two-page ViewPager with a topic page at index 0 and a category page at index 1. The
 * pages are kept in an index-keyed map that the pager adapter reads directly. onCreate fills the
 * map, looking each page up in the child fragment manager by a class-name tag before creating it,
 * and onCreateView wires clicks, the pager listener and the toolbar into those pages. A page
 * change updates currentTab, the tab highlight, analytics events and the in-memory stable status.
 * The gender toggle writes the data category through DataCategoryManager, whose listener then
 * redraws the label and icon, while viewDestroyed keeps callbacks away from views that are gone.
 */
package com.cyvetec.comic.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.ui.adapter.AbstractFragmentStatePagerAdapter;
import com.cyvetec.comic.ui.SearchActivity;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>发现界面，包含分类、热门和搜索</p>
 */
public class MainTabFindFragment extends BaseFragment {
    public static final String TAG = "KKMH " + MainTabFindFragment.class.getSimpleName();

    @BindView(R.id.find_layout)
    FrameLayout mFindLayout;
    @BindView(R.id.search_layout)
    FrameLayout mSearchLayout;
    @BindView(R.id.topic_search_layout)
    RelativeLayout mSearchView;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;

    @BindView(R.id.tab_find_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.gender_layout)
    RelativeLayout mGenderLayout;
    @BindView(R.id.gender_image)
    ImageView mGenderImage;
    @butterknife.BindView(R.id.gender_category)
    TextView mGenderView;

    /**
     * Pages keyed by pager index 0 and 1; the adapter holds this same map object, so clearing it
     * in onDestroy empties the pager too.
     */
    private Map<Integer, Fragment> fragments;
    private FragmentAdapter adapter;

    //当前选中的Tab页
    int currentTab = -1;
    private int savedTab = -1;
    /**
     * Starts true so visibility forwarding and category callbacks are ignored until onCreateView
     * runs, and is set true again in onDestroyView.
     */
    boolean viewDestroyed = true;

    public static MainTabFindFragment newInstance() {
        return new MainTabFindFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_find;
    }

    @Override
    public Priority determinePriority() {
        return Priority.HIGH;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments = new HashMap<>();
        // After a restore the child manager may already hold this page under its tag, so that
        // instance is reused instead of a second one being created.
        Fragment f = findFragment(0);
        if (f instanceof FindTopicFragment) {
            ((FindTopicFragment) f).setParentFragment(this);
        }
        fragments.put(0, f);
        fragments.put(1, findFragment(1));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Cleared before any listener is registered, so dispatchVisibility and categoryListener
        // act on the new views.
        viewDestroyed = false;
        // Read before setupViews, which draws the gender label and icon from this value.
        gender = DataCategoryManager.getInstance().getDataCategory(getActivity());
        setupViews();
        bindFragmentsToToolbar();
        // Keeps a tab chosen earlier through setCurrentTab; onResume then moves the pager to it.
        if (currentTab == -1) {
            currentTab = 0;
        }
        // Records the first tab's status here whatever currentTab is; the category listener
        // registered next is removed again in onDestroyView.
        trackTabStatus(0);
        //add gender change listener
        DataCategoryManager.getInstance().addListener(categoryListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewPager != null) {
            // Smooth-scrolls to currentTab, which is 0 after the first view creation unless
            // setCurrentTab or a page selection changed it.
            mViewPager.setCurrentItem(currentTab, true);
        }
        // Forwards the resume to the topic page by calling its onResume directly; onPause forwards
        // the pause the same way.
        dispatchVisibility(true);
    }

    /**
     * The child fragment manager is used, so the tags are those of this fragment's pages. This
     * requires the fragment to be attached.
     */
    private Fragment findFragment(int index) {
        FragmentManager manager = getChildFragmentManager();
        String tag = getFragmentTag(index);
        Fragment fragment = manager.findFragmentByTag(tag);
        // On a miss a new page is built by createFragment.
        if (fragment == null) {
            fragment = createFragment(index);
        }
        return fragment;
    }

    private String getFragmentTag(int index) {
        String tag = null;
        // Indexes other than 0 and 1 return a null tag.
        switch (index) {
            case 0:
                tag = FindTopicFragment.class.getSimpleName();
                break;
            case 1:
                tag = FindCategoryManagerFragment.class.getSimpleName();
                break;
            default:
                break;
        }
        return tag;
    }

    private Fragment createFragment(int index) {
        AbstractHeaderScrollFragment fragment;
        // Every index other than 1 yields a topic page, so an unknown index falls back to it.
        switch (index) {
            case 0:
                fragment = FindTopicFragment.newInstance();
                break;
            case 1:
                fragment = FindCategoryManagerFragment.newInstance();
                break;
            default:
                fragment = FindTopicFragment.newInstance();
                break;
        }

        return fragment;
    }

    /**
     * Returns null after onDestroy has released the map, or while currentTab is -1 and so has no
     * entry.
     */
    private Fragment getCurrentFragment() {
        if (fragments == null) {
            return null;
        }
        return fragments.get(currentTab);
    }

    private void setupViews() {
        // The adapter receives the fragments map itself, not a copy, so both see the same pages.
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);

        mSearchView.setOnClickListener(clickListener);

        mFindLayout.setOnClickListener(clickListener);
        mFindLayout.setSelected(true);
        mSearchLayout.setOnClickListener(clickListener);
        mFindLayout.setSelected(true);

        mToolbar.setTitle("");

        //性别切换
        mGenderLayout.setOnClickListener(clickListener);
        // Label and icon come from the gender read in onCreateView; later changes arrive through
        // categoryListener.
        mGenderView.setText(getGenderText(gender));
        mGenderImage.setBackgroundDrawable(getGenderIcon(gender));
    }

    /**
     * 把TopicFragment和CategoryManagerFragment的标题栏绑定到Toolbar上
     */
    private void bindFragmentsToToolbar() {
        // Topic pages take the toolbar through setToolbar and category pages through
        // setHeaderView; pages of any other type are skipped.
        if (fragments != null) {
            Collection<Fragment> colFragments = fragments.values();
            for (Fragment f : colFragments) {
                if (f instanceof FindTopicFragment) {
                    ((FindTopicFragment) f).setToolbar(mToolbar);
                } else if (f instanceof FindCategoryManagerFragment) {
                    ((FindCategoryManagerFragment) f).setHeaderView(mToolbar);
                }
            }
        }
    }

    void switchToSearch() {
        // Sends an analytics event before opening the search screen with argument 0.
        MobclickAgent.onEvent(getActivity(), "Find_search");
        SearchActivity.start((Context) getActivity(), 0);
    }

    void switchToFound() {
        // Both switch methods only move the pager; onPageSelected then does the tab state updates.
        mViewPager.setCurrentItem(0, true);
    }

    void switchToCategory() {
        mViewPager.setCurrentItem(1, true);
    }

    void switchGender() {
        // Reads the stored category rather than the gender field, so the toggle starts from the
        // persisted value.
        int gender = DataCategoryManager.getInstance().getDataCategory(getActivity());
        int newGender;
        // 0: 女生, 1: 男生
        switch (gender) {
            // 0 and 1 swap and any other stored value is kept, in which case nothing is written or
            // broadcast. For example a stored 1 gives newGender 0, which is saved and then sent to
            // listeners including categoryListener.
            case 0:
                newGender = 1;
                break;
            case 1:
                newGender = 0;
                break;
            default:
                newGender = gender;
                break;
        }
        //notify category change if changed
        if (gender != newGender) {
            // Saved before the broadcast so any listener that reads the manager already sees the
            // new value.
            DataCategoryManager.getInstance().setDataCategory(getActivity(), newGender);
            DataCategoryManager.getInstance().notifyDataCategoryChanged(newGender);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The search_layout view opens the category page, while topic_search_layout opens the
            // search screen.
            switch (v.getId()) {
                case R.id.topic_search_layout:
                    switchToSearch();
                    break;
                case R.id.find_layout:
                    switchToFound();
                    break;
                case R.id.search_layout:
                    switchToCategory();
                    break;
                case R.id.gender_layout:
                    switchGender();
                    break;
                default:
                    break;
            }
        }
    };

    private void dispatchVisibility(boolean visible) {
        // Skipped before the first view, after onDestroyView, and after onDestroy has released the
        // map.
        if (viewDestroyed || fragments == null) {
            return;
        }
        // Only the topic page receives these lifecycle forwards; the category page does not.
        Fragment f = fragments.get(0);
        if (f instanceof FindTopicFragment) {
            if (visible) {
                f.onResume();
            } else {
                f.onPause();
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Stored first so later calls to refreshCurrentFragment and onResume use the newly
            // selected page.
            currentTab = position;
            trackTabStatus(currentTab);
            notifyFragmentSelected(position);
            updateTabSelection(position);
            trackTabEvent(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Refreshes the page at currentTab, and does nothing when the map is gone or currentTab has no
     * entry.
     */
    public void refreshCurrentFragment() {
        Fragment f = getCurrentFragment();
        if (f != null) {
            if (f instanceof FindTopicFragment) {
                ((FindTopicFragment) f).refresh();
            } else if (f instanceof FindCategoryManagerFragment) {
                ((FindCategoryManagerFragment) f).refresh();
            }
        }
    }

    /**
     * Only stores the index; the pager moves to it on the next onResume.
     */
    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    private class FragmentAdapter extends AbstractFragmentStatePagerAdapter {
        /**
         * The same map object as the outer fragments field.
         */
        private Map<Integer, Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, Map<Integer, Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }


        @Override
        public Fragment getItem(int position) {
            // Returns null for positions with no entry.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Size of the shared map, 2 while both pages are present and 0 after onDestroy clears
            // it.
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * 通知fragment被选中
     */
    final void notifyFragmentSelected(int index) {
        // Index 0 notifies the topic page and index 1 the category page; other indexes match no
        // entry and nothing happens.
        if (fragments != null) {
            Fragment f = fragments.get(index);
            if (f instanceof FindTopicFragment) {
                ((FindTopicFragment) f).onTabSelected();
            } else if (f instanceof FindCategoryManagerFragment) {
                ((FindCategoryManagerFragment) f).onTabSelected();
            }
        }
    }

    /**
     * 更新Tab的选中状态
     */
    final void updateTabSelection(int index) {
        // Indexes other than 0 and 1 leave both highlights unchanged.
        if (index == 0) {
            mFindLayout.setSelected(true);
            mSearchLayout.setSelected(false);
        } else if (index == 1) {
            mFindLayout.setSelected(false);
            mSearchLayout.setSelected(true);
        }
    }

    /**
     * 记录发现界面Tab切换事件
     */
    final void trackTabEvent(int tab) {
        // Tab 0 logs find_hot_tag and tab 1 logs find_topic_classification_tag; other tabs leave
        // key null and nothing is sent.
        String key = null;
        switch (tab) {
            case 0:
                key = "find_hot_tag";
                break;
            case 1:
                key = "find_topic_classification_tag";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(key)) {
            MobclickAgent.onEvent(getActivity(), key);
        }
    }

    /**
     * 记录当前内存中的stable状态
     */
    public void trackTabStatus(int tab) {
        // The tracker is taken to return a StableStatusModel for this event type. Indexes
        // other than 0 and 1 leave the tracked value unchanged.
        StableStatusModel stableModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        switch (tab) {
            case 0:
                stableModel.tabFind = "推荐";
                break;
            case 1:
                stableModel.tabFind = "分类";
                break;
            default:
                break;
        }
    }

    /**
     * 显示一个分类标签
     */
    public void showCategoryTab(int index) {
        // Hands the index to the category page before moving the pager to it; unlike the switch
        // methods this jump is not animated.
        Fragment f = fragments.get(1);
        if (f instanceof FindCategoryManagerFragment) {
            ((FindCategoryManagerFragment) f).setCurrentTabIndex(index);
        }
        mViewPager.setCurrentItem(1);
    }

    /**
     * 显示一个分类标签
     */
    public void showCategoryById(int id) {
        // Sets the page's tab index to -2 and stores the id in a static field of the category page
        // class, shared by all its instances, then shows page 1.
        Fragment f = fragments.get(1);
        if (f instanceof FindCategoryManagerFragment) {
            ((FindCategoryManagerFragment) f).setCurrentTabIndex(-2);
            FindCategoryManagerFragment.sPageIndex = id;
        }
        mViewPager.setCurrentItem(1);
    }

    /**
     * 判断View是否已经销毁
     */
    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    /**
     * 显示发现Tab
     */
    public void showFindTab() {
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onPause() {
        // Forwarded before the parent's onPause, mirroring onResume, where it is forwarded after
        // the parent's call.
        dispatchVisibility(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        // Unregisters the listener added in onCreateView, so each new view registers it once and a
        // destroyed view is not updated.
        DataCategoryManager.getInstance().removeListener(categoryListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (fragments != null) {
            // Clearing also empties the adapter's reference to the same map.
            fragments.clear();
            fragments = null;
        }

        // Resets the tab so the next view creation starts on tab 0.
        currentTab = -1;
        savedTab = -1;
        super.onDestroy();
    }

    /**
     * Category drawn by the gender label, using 0 and 1 as in switchGender, and kept current by
     * categoryListener.
     */
    int gender;

    /**
     * 获取用户性别
     */
    final String getGenderText(int gender) {
        // Starts from the text for 0, so any value other than 1 shows it.
        String text = UIUtil.getString(R.string.data_category_female);
        switch (gender) {
            case 0:
                text = UIUtil.getString(R.string.data_category_female);
                break;
            case 1:
                text = UIUtil.getString(R.string.data_category_men);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * 获取用户性别图标
     */
    final Drawable getGenderIcon(int gender) {
        // Same fallback as getGenderText: any value other than 1 gets the icon used for 0.
        Drawable drawable = UIUtil.getDrawable(R.drawable.found_change_girl);
        switch (gender) {
            case 0:
                drawable = UIUtil.getDrawable(R.drawable.found_change_girl);
                break;
            case 1:
                drawable = UIUtil.getDrawable(R.drawable.found_change_boy);
                break;
            default:
                break;
        }
        return drawable;
    }

    private DataCategoryManager.DataCategoryChangeListener categoryListener = new DataCategoryManager.DataCategoryChangeListener() {
        @Override
        public void onDataCategoryChanged(int newCategory) {
            // Ignores broadcasts once the view is marked destroyed, so no released view is
            // touched.
            if (viewDestroyed) {
                return;
            }
            // Redraws only on a real change; for example gender 0 and newCategory 1 switch the
            // label and icon to those for 1.
            if (gender != newCategory) {
                gender = newCategory;
                mGenderView.setText(getGenderText(gender));
                mGenderImage.setBackgroundDrawable(getGenderIcon(gender));
            }
        }
    };

}
