package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.TopicPageTracker;
import com.cyvetec.comic.rest.model.API.TopicListResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.adapter.TopicListAdapter;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A plain paged topic list, hosted by TopicListActivity. Type 0 is a find-page module list read
 * by its action; type 4 lists the topics found for a keyword (the title) from the search history.
 */
public class TopicListFragment extends ButterKnifeFragment {

    /**
     * listType values; any type other than TYPE_KEYWORD loads the module list by action.
     */
    public static final int TYPE_MODULE = 0;
    public static final int TYPE_KEYWORD = 4;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private int listType;
    private String title;
    private String action;
    /**
     * Stays -1 unless newInstance passes another value.
     */
    private int itemType = -1;
    private String sourceName;
    TopicListAdapter adapter;

    /**
     * The values go into plain fields, as in TopicStylesFragment.
     */
    public static TopicListFragment newInstance(int listType, String title, String action, int itemType, String sourceName) {
        TopicListFragment fragment = new TopicListFragment();
        fragment.listType = listType;
        fragment.title = title;
        fragment.action = action;
        fragment.itemType = itemType;
        fragment.sourceName = sourceName;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new TopicListAdapter(getActivity());
        adapter.setRefreshListener(new TopicListAdapter.TopicRefreshListener() {
            @Override
            public void onRefresh(int page) {
                // The adapter decides which page to ask for; the number is passed on unchanged.
                loadTopics(page);
            }
        });
        mRecyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested once the activity exists, since the callbacks use
        // getActivity.
        loadTopics(0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic_list;
    }

    private void loadTopics(final int page) {
        Callback<TopicListResponse> callback = new Callback<TopicListResponse>() {
            @Override
            public void onResponse(Call<TopicListResponse> call, Response<TopicListResponse> response) {
                if (response == null || Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                TopicListResponse topicListResponse = response.body();
                if (RetrofitErrorUtil.isResponseError(getActivity(), response) || topicListResponse == null) {
                    // An error reply or an empty body keeps the rows already shown and lets the
                    // adapter mark the load as failed.
                    adapter.onLoadFailed();
                    return;
                }
                List<Topic> topics = topicListResponse.getTopics();
                // Page 0 replaces the list, later pages append.
                if (page > 0) {
                    // A null list on a later page adds nothing. On page 0, an empty or null list
                    // clears the rows.
                    if (topics != null) {
                        adapter.appendTopics(topics);
                    }
                } else if (Utility.isEmpty(topics)) {
                    adapter.clearTopics();
                } else {
                    adapter.setTopics(topics);
                }
            }

            @Override
            public void onFailure(Call<TopicListResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                // A failed first page clears the list; a failed later page keeps its rows.
                if (page <= 0) {
                    adapter.clearTopics();
                }
                adapter.onLoadFailed();
                RetrofitErrorUtil.showDefaultError(getActivity());
            }
        };
        // Keyword lists search by the title. Module lists use the action plus tracking data built
        // from title, itemType and sourceName.
        if (listType == TYPE_KEYWORD) {
            KKMHApp.getRestClient().searchTopics(title, page, 20, callback);
        } else {
            String extraParams = TopicPageTracker.createTopicListTrackData(getActivity(), title, itemType, sourceName, true);
            KKMHApp.getRestClient().getTopicList(action, page, 20, extraParams, itemType, callback);
        }
    }
}
