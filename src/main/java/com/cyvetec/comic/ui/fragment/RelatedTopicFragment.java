package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.listener.OnResultListener;
import com.cyvetec.comic.rest.model.API.SearchRecommendTopicsResponse;
import com.cyvetec.comic.rest.model.API.TopicListResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.adapter.RelatedTopicAdapter;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.ui.view.TopicSearchLayer;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the comic a new feed links to: a grid of recommended topics, and a search layer opened
 * from the action bar. The choice goes back to the FeedAddFragment that opened this one.
 */
public class RelatedTopicFragment extends ButterKnifeFragment {

    /**
     * Page size of both the recommend and the search requests.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.action_bar)
    ActionBar mActionBar;

    @BindView(R.id.recommend_title)
    View mRecommendTitle;

    @BindView(R.id.topic_container)
    RecyclerView mRecyclerView;

    TopicSearchLayer mSearchLayer;

    RelatedTopicAdapter adapter;
    /**
     * Paging cursor of the recommend list; 0 or less after the first page means no more pages.
     */
    int since = 0;
    /**
     * Guards the recommend list so that only one request is in flight. It is cleared on both reply
     * and failure. Search has no such guard.
     */
    boolean loading = false;

    String keyword;
    /**
     * Result count a search page was last asked for; the search list reports its end on every
     * bind of the last row, so a count is requested once.
     */
    int searchedCount = 0;

    public static RelatedTopicFragment newInstance() {
        return new RelatedTopicFragment();
    }

    private OnResultListener resultListener = new OnResultListener() {
        @Override
        public void onResult(int action, Object... objects) {
            // Only a Topic in the first slot counts as a choice; anything else leaves the screen
            // open.
            if (objects != null && objects.length > 0 && objects[0] instanceof Topic) {
                Fragment target = getTargetFragment();
                if (target instanceof FeedAddFragment) {
                    ((FeedAddFragment) target).onTopicSelected((Topic) objects[0]);
                }
                getFragmentManager().popBackStack();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new RelatedTopicAdapter();
        adapter.setResultListener(resultListener);
        adapter.setRefreshListener(new ListRefreshListener() {
            @Override
            public void onLoadMore(int count) {
                // A cursor of 0 or less means no further pages. The first page is requested from
                // onActivityCreated, not from here.
                if (since > 0) {
                    loadRecommendTopics();
                }
            }
        });
        // Three columns of topics.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(adapter);

        // Looked up by id rather than bound, and must be set before initSearchLayer, which uses
        // it.
        mSearchLayer = (TopicSearchLayer) view.findViewById(R.id.topic_search_layer);
        initSearchLayer();
        mActionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
            @Override
            public void onStubClick(int stubState) {
                if (stubState == 2) {
                    mSearchLayer.show();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resetting the cursor and the list makes a recreated view start again from the first page
        // instead of appending a second copy.
        since = 0;
        adapter.clearTopics();
        loadRecommendTopics();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_related_topic;
    }

    private void initSearchLayer() {
        mSearchLayer.setOnResultListener(resultListener);
        mSearchLayer.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchLayer.hide();
            }
        });
        mSearchLayer.setLoadMoreListener(new ListRefreshListener() {
            @Override
            public void onLoadMore(int count) {
                // Only a count above the last one requested starts a search. For example, the list
                // reporting 20 twice gives a single request at offset 20.
                if (count > searchedCount) {
                    searchedCount = count;
                    searchTopics(count);
                }
            }
        });
        mSearchLayer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh starts the search over from offset 0.
                searchedCount = 0;
                mSearchLayer.clearResults();
                searchTopics(0);
            }
        });
        mSearchLayer.setInputTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keyword change resets the count and the results. An empty keyword hides
                // both the empty view and the list and sends no request.
                keyword = s.toString().trim();
                searchedCount = 0;
                mSearchLayer.clearResults();
                if (TextUtils.isEmpty(keyword)) {
                    mSearchLayer.setEmptyViewVisible(false);
                    mSearchLayer.setResultListVisible(false);
                } else {
                    searchTopics(0);
                }
            }
        });
    }

    final void loadRecommendTopics() {
        if (loading) {
            return;
        }
        loading = true;
        // The recommend list is asked for with an empty keyword, paged by since.
        KKMHApp.getRestClient().getSearchRecommendTopics("", since, PAGE_SIZE, new Callback<SearchRecommendTopicsResponse>() {
            @Override
            public void onResponse(Call<SearchRecommendTopicsResponse> call, Response<SearchRecommendTopicsResponse> response) {
                // Cleared before the view checks, so a reply that arrives after the view is gone
                // does not block later loads.
                loading = false;
                if (response == null || Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                SearchRecommendTopicsResponse body = response.body();
                if (RetrofitErrorUtil.isResponseError(getActivity(), response) || body == null) {
                    return;
                }
                // The reply carries the next cursor; 0 or less stops onLoadMore.
                since = body.getSince();
                adapter.appendTopics(body.getTopics());
                // The heading is shown only while there are recommended topics.
                mRecommendTitle.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<SearchRecommendTopicsResponse> call, Throwable t) {
                loading = false;
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                RetrofitErrorUtil.showDefaultError(getActivity());
            }
        });
    }

    final void searchTopics(final int offset) {
        // Captured so that the reply can be checked against the keyword current when it arrives.
        final String searchKeyword = keyword;
        if (TextUtils.isEmpty(searchKeyword)) {
            // With no keyword, the spinner is stopped and no request is sent.
            mSearchLayer.setRefreshing(false);
            return;
        }
        mSearchLayer.setRefreshing(true);
        KKMHApp.getRestClient().searchTopics(searchKeyword, offset, PAGE_SIZE, new Callback<TopicListResponse>() {
            @Override
            public void onResponse(Call<TopicListResponse> call, Response<TopicListResponse> response) {
                // A reply for an older keyword is dropped.
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed() || !searchKeyword.equals(keyword)) {
                    return;
                }
                // Replies for an older keyword return above and leave the spinner to the newer
                // request.
                mSearchLayer.setRefreshing(false);
                if (response == null || RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                    return;
                }
                TopicListResponse body = response.body();
                List<Topic> topics = body == null ? null : body.getTopics();
                if (Utility.isEmpty(topics)) {
                    // An empty first page shows the empty view, with false; an empty later page
                    // simply ends the list.
                    if (offset == 0) {
                        mSearchLayer.showEmptyView(false);
                    }
                    return;
                }
                mSearchLayer.setEmptyViewVisible(false);
                mSearchLayer.setResultListVisible(true);
                mSearchLayer.showResults(topics);
            }

            @Override
            public void onFailure(Call<TopicListResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                mSearchLayer.setRefreshing(false);
                // The empty view, with true, replaces only a failed first page; a failed later
                // page keeps the results already shown.
                if (offset == 0) {
                    mSearchLayer.showEmptyView(true);
                }
            }
        });
    }
}
