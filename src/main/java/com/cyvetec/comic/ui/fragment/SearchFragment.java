/*
 * Runs a two-page search screen: a pager holding a topic-search page and an author-search page,
 * tabs bound to that pager, a history list that also shows hot words, and a search bar shown only
 * when the host activity has search text. The child fragment list is built in onCreate, given to
 * the pager adapter in onCreateView and released in onDestroy, so code that may run after
 * destruction must handle a null list. Callers may set the starting tab and the keyword list
 * before the view exists. search then hides the history and sends the keyword to whichever page is
 * showing.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.search.HotWordManager;
import com.cyvetec.comic.rest.model.HotWord;
import com.cyvetec.comic.ui.SearchActivity;
import com.cyvetec.comic.ui.adapter.SearchHistoryAdapter;
import com.cyvetec.comic.ui.adapter.SmartFragmentStatePagerAdapter;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends ButterKnifeFragment {
    @BindView(R.id.history_view)
    RecyclerView mHistoryView;
    @BindView(R.id.search_view)
    RelativeLayout mSearchView;

    @BindView(R.id.toolbar_tab)
    SlidingTabLayout mTab;

    @BindView(R.id.view_pager_id)
    ViewPager mViewPager;

    /**
     * Created in setupHistory; refreshHistory and search use it and the bound views, so they must
     * not be called before onCreateView.
     */
    SearchHistoryAdapter historyAdapter;

    /**
     * setKeywords swaps in a new list, which reaches the adapter only on the next
     * refreshHistory(true) or view creation.
     */
    private List<String> keywords = new ArrayList<>();

    /**
     * Read only in setupTabs, so a change made after the view exists has no effect until the view
     * is rebuilt.
     */
    private int currentTab = 0;

    /**
     * List order is page order: index 0 is topics and index 1 is authors, matching getTabTitle and
     * isTopicTabSelected.
     */
    private List<Fragment> fragments;

    private SearchFragmentAdapter adapter;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance rather than per view, so the same child instances back
        // the pager each time onCreateView runs.
        fragments = new ArrayList<>(2);
        SearchTopicFragment fragment = SearchTopicFragment.newInstance();
        fragments.add(fragment);
        SearchAuthorFragment searchAuthorFragment = SearchAuthorFragment.newInstance();
        fragments.add(searchAuthorFragment);
    }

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

    private OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {

        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The annotated views must be bound by this call, because mViewPager and mTab are used
        // straight after it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The pager gets its adapter before setupTabs passes the pager to mTab.
        adapter = new SearchFragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
        setupTabs();
        setupHistory();
        // Starts with the history visible and brings the search bar in line with the activity's
        // current text.
        refreshHistory(true);

        return view;
    }

    private void setupTabs() {
        mTab.setViewPager(mViewPager);
        mTab.setOnTabSelectListener(tabSelectListener);
        mTab.setCurrentTab(currentTab);
        // refreshTabs is deferred to the view's message queue, and the view may be destroyed
        // before it runs, hence the check.
        mTab.post(new Runnable() {
            @Override
            public void run() {
                if (!isViewDestroyed()) {
                    mTab.refreshTabs();
                }
            }
        });
    }

    private void setupHistory() {
        mHistoryView.setHasFixedSize(true);
        mHistoryView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new SearchHistoryAdapter(getActivity(), new SearchHistoryAdapter.SearchHistoryChangeListener() {
            @Override
            public void onHistoryCleared() {
                refreshHistory(true);
            }

            @Override
            public void onHistoryItemClick(String keyword) {
                FragmentActivity activity = getActivity();
                if (activity instanceof SearchActivity) {
                    SearchActivity searchActivity = (SearchActivity) activity;
                    searchActivity.onKeywordSelected(keyword);
                }
            }
        });

        mHistoryView.setAdapter(historyAdapter);
        // The adapter shares the screen's list from the start, so a hot word tapped while the
        // history is empty is kept in it.
        historyAdapter.setHistory(keywords);


        HotWordManager.getInstance().reset();
        // Results only update historyAdapter; on failure the hot words are set to null.
        HotWordManager.getInstance().loadHotWords(getActivity(), new HotWordManager.DataPrepareListener() {
            @Override
            public void onLoaded(List<HotWord> words) {
                historyAdapter.setHotWords(words);
            }

            @Override
            public void onError() {
                historyAdapter.setHotWords((List<HotWord>) null);
            }
        });
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * With show true the list becomes visible and the adapter receives keywords, or is cleared
     * when keywords is null or empty. With show false the list is only hidden. In both cases the
     * search bar is shown only when the host is a SearchActivity with non-empty search text; any
     * other host leaves the bar as it was.
     */
    public void refreshHistory(boolean show) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof SearchActivity) {
            SearchActivity searchActivity = (SearchActivity) activity;
            String searchText = searchActivity.getSearchText();
            setSearchViewVisible(!TextUtils.isEmpty(searchText));
        }
        if (show) {
            mHistoryView.setVisibility(View.VISIBLE);
            if (keywords == null || keywords.size() == 0) {
                historyAdapter.clearHistory();
            } else {
                historyAdapter.setHistory(keywords);
            }
        } else {
            mHistoryView.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the bar's space in the layout, so hiding it does not shift the
     * views around it.
     */
    public void setSearchViewVisible(boolean visible) {
        if (visible) {
            mSearchView.setVisibility(View.VISIBLE);
        } else {
            mSearchView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A missing pager, before binding or after unbinding, counts as the topic tab.
     */
    public boolean isTopicTabSelected() {
        return mViewPager == null || mViewPager.getCurrentItem() == 0;
    }

    /**
     * Does nothing once onDestroy has nulled fragments. For example, with the pager on page 1 the
     * keyword goes to searchAuthors and refreshHotWord is ignored; on page 0 both go to
     * loadSearchTopics.
     */
    public void search(String keyword, boolean refreshHotWord) {
        if (fragments == null) {
            return;
        }
        // Hides the history so the results page underneath is visible.
        refreshHistory(false);
        Fragment fragment = fragments.get(mViewPager.getCurrentItem());
        if (fragment instanceof SearchTopicFragment) {
            SearchTopicFragment topicFragment = (SearchTopicFragment) fragment;
            topicFragment.loadSearchTopics(0, keyword, refreshHotWord);
        } else if (fragment instanceof SearchAuthorFragment) {
            SearchAuthorFragment authorFragment = (SearchAuthorFragment) fragment;
            authorFragment.searchAuthors(0, keyword);
        }
    }

    private class SearchFragmentAdapter extends SmartFragmentStatePagerAdapter {
        List<Fragment> fragments;
        public SearchFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        // Reads the fragment's own list, which is cleared and nulled in onDestroy
        @Override
        public int getCount() {
            return SearchFragment.this.fragments == null ? 0 : SearchFragment.this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null instead of throwing for a position outside the list or after onDestroy.
            return SearchFragment.this.fragments == null || position < 0 || position >= SearchFragment.this.fragments.size()
                    ? null : SearchFragment.this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }
    }

    /**
     * Every position other than 0 gets the author title, so any extra page would also be labelled
     * as authors.
     */
    private String getTabTitle(int position) {
        String title ;
        switch (position) {
            case 0:
                title = UIUtil.getString(R.string.search_tab_topic);
                break;
            case 1:
            default:
                title = UIUtil.getString(R.string.search_tab_author);
                break;
        }
        return title;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and nulling drops the child fragments, makes the adapter report zero pages and
        // makes search return at once.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }
}
