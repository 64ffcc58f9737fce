/*
 * Shows the signed-in user's favourite topics in a pull-to-refresh list, fetching more pages from
 * the server as the adapter asks and falling back to locally cached favourites when a request
 * fails. onCreateView wires the list, the adapter and its load-more, long-click and click
 * callbacks. onActivityCreated and every pull call refreshTopics, which either requests page 0
 * through fetchTopics or clears the list when nobody is logged in. In fetchTopics, page 0 replaces
 * the list and is saved locally, later pages are appended, and an empty page 0 shows the empty
 * image. A long press asks for confirmation before deleteTopic removes the favourite on the server
 * and then from the adapter; each server request carries a tracking string built by one of the two
 * track-data helpers.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.db.model.TopicModel;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.TopicListResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.adapter.FavTopicListAdapter;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.comic.ui.view.MultiSwipeRefreshLayout;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadMyFavTopicModel;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.entity.RemoveFavTopicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class FavTopicListFragment extends ButterKnifeFragment {

    @BindView(R.id.swipe_refresh_layout)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    ImageView mEmptyView;

    /**
     * Built in onCreateView, so it is null until the view exists.
     */
    LinearLayoutManager mLayoutManager = null;
    FavTopicListAdapter mAdapter;
    /**
     * The list handed to the adapter when it is built; later changes go through the adapter's
     * setTopics, addTopics, removeTopic and clear.
     */
    List<Topic> mTopics = new ArrayList<>();
    /**
     * Each long press replaces this with a new dialog, so it holds only the latest one.
     */
    ConfirmDialog mConfirmDialog;

    public static final String TAG = FavTopicListFragment.class.getSimpleName();

    public static FavTopicListFragment newInstance() {
        return new FavTopicListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound view fields are used straight after this call, so the superclass must already
        // have inflated getLayoutResId() and bound the views.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // The empty image starts hidden and only appears once a response or failure calls for it;
        // its "no favourites" picture is set up front.
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setImageResource(R.drawable.bg_fav_topic_none);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Both the list and the empty image are registered as swipeable children, so either one
        // may be the visible view when the user pulls.
        mSwipeRefreshLayout.setSwipeableChildren(R.id.recyclerView, R.id.empty_view);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        mAdapter = new FavTopicListAdapter(getActivity(), mTopics, new ListRefreshListener() {
            @Override
            public void onLoadMore(int page) {
                // Load-more uses the same page size of 20 as refreshTopics, so pages line up: page
                // 1 follows the 20 topics of page 0.
                fetchTopics(page, 20);
            }
        },

                new FavTopicListAdapter.FavTopicLongClickListener() {
                    @Override
                    public boolean onLongClick(final int position) {
                        // The clicked position is captured here and used unchanged when the user
                        // later confirms.
                        mConfirmDialog = ConfirmDialog.newInstance();
                        mConfirmDialog.setMessage(R.string.fav_delete_topic_desc);
                        mConfirmDialog.setListener(new ConfirmDialog.AlertDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                deleteTopic(position);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        mConfirmDialog.show(getChildFragmentManager().beginTransaction(), "del_topic");
                        return false;
                    }
                },
                new FavTopicListAdapter.FavTopicClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // getTopic may return null, which is why the topic fields below are only
                        // filled when item is non-null.
                        Topic item = mAdapter.getTopic(position);

                        ReadTopicModel trackMdl = KKTrackAgent.getInstance().getModel(
                                EventType.ReadTopic);
                        trackMdl.TriggerPage = "MyFavTopicPage";
                        trackMdl.TriggerOrderNumber = position;

                        if (item != null) {
                            trackMdl.TopicID = item.getId();
                            trackMdl.TopicName = item.getTitle();
                            if (item.getUser() != null) {
                                trackMdl.AuthorID = item.getUser().getId();
                                trackMdl.NickName = item.getUser().getNickname();
                            }
                        }
                        trackMdl.GenderType = DataCategoryManager.getInstance().getEditionName();
                        // The topic is looked up again by position rather than reusing item.
                        CommonUtil.openTopic(getContext(), mAdapter.getTopic(position));
                    }
                });
        mRecyclerView.setAdapter(mAdapter);

        return root;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fav_topic_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, once the view and adapter from onCreateView exist.
        refreshTopics();
        Timber.tag(TAG);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshTopics();
        }
    };

    /**
     * Resets the adapter's page counter to 0 in both branches, so load-more paging starts again
     * from the first page after a refresh or a logout.
     */
    final void refreshTopics() {
        if (UserUtil.isLoggedIn(getActivity())) {
            fetchTopics(0, 20);
        } else {
            // With no logged-in user there is nothing to fetch: the list is emptied and any
            // running refresh spinner is stopped.
            mAdapter.clear();
            mSwipeRefreshLayout.setRefreshing(false);
        }

        mAdapter.setCurrentPage(0);
    }

    /**
     * page is zero-based; page 0 means a refresh and drives the replace, cache and empty-image
     * handling in the callback, while higher pages only append.
     */
    final void fetchTopics(final int page, int page_size) {
        KKMHApp.getRestClient().getFavTopics(page,
                page_size, buildReadTrackData(), new retrofit2.Callback<TopicListResponse>() {
                    @Override
                    public void onResponse(Call<TopicListResponse> call, Response<TopicListResponse> response) {
                        // The callback can arrive after the fragment's view is gone, when the
                        // bound views are no longer usable, so such late responses are dropped.
                        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                            return;
                        }

                        // The spinner is stopped for every delivered response, including error
                        // responses that change nothing else.
                        mSwipeRefreshLayout.setRefreshing(false);

                        if (response != null) {
                            TopicListResponse topicListResponse = response.body();
                            // An error response, a null body or a null topic list leaves the list
                            // and images exactly as they were.
                            if (!RetrofitErrorUtil.isResponseError(getActivity(), response) && topicListResponse != null
                                    && topicListResponse.getTopics() != null) {
                                if (topicListResponse.getTopics().size() > 0) {
                                    // Page 0 replaces the list, shows it in place of an earlier
                                    // empty or failure image, and is the only page written to the
                                    // local cache, so the cache holds at most the first page of
                                    // favourites.
                                    if (page == 0) {
                                        mAdapter.setTopics(topicListResponse.getTopics());
                                        saveFavTopics(topicListResponse.getTopics());
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        mEmptyView.setVisibility(View.GONE);
                                    } else {
                                        mAdapter.addTopics(topicListResponse.getTopics());
                                    }
                                } else {
                                    // An empty later page changes nothing, so paging simply stops
                                    // adding rows; only an empty first page swaps the list for the
                                    // empty image.
                                    if (page == 0) {
                                        mRecyclerView.setVisibility(View.GONE);
                                        mEmptyView.setImageResource(R.drawable.bg_fav_topic_none);
                                        mEmptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TopicListResponse> call, Throwable t) {
                        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                            return;
                        }

                        // On failure, the failure image is shown and the list is hidden, then
                        // cached favourites, when there are any, are shown in the list instead.
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyView.setImageResource(R.drawable.bg_load_failure);
                        mEmptyView.setVisibility(View.VISIBLE);

                        // The error toast is shown even when cached topics are then displayed.
                        mSwipeRefreshLayout.setRefreshing(false);
                        RetrofitErrorUtil.showDefaultError(getActivity());

                        loadCachedTopics();
                    }
                });
    }

    /**
     * The removal is only sent when the topic at the captured position has a positive id;
     * otherwise the confirmation does nothing.
     */
    private void deleteTopic(final int position) {
        if (mAdapter.getTopic(position).getId() > 0) {
            showToast(UIUtil.getString(R.string.fav_deleting));
            KKMHApp.getRestClient().removeFavTopic(mAdapter.getTopic(position).getId(),
                    buildRemoveTrackData(mAdapter.getTopic(position)), new Callback<EmptyDataResponse>() {

                        @Override
                        public void onResponse(Call<EmptyDataResponse> call,
                                               Response<EmptyDataResponse> response) {
                            if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                                return;
                            }

                            // A server-side error leaves the row in place; only a successful
                            // response removes it.
                            if (RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                                return;
                            }

                            showToast(UIUtil.getString(R.string.fav_delete_sucess));
                            // Removes by the position captured at long-press time, once the server
                            // has confirmed the removal.
                            mAdapter.removeTopic(position);
                        }

                        @Override
                        public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                            if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                                return;
                            }

                            showToast(UIUtil.getString(R.string.fav_delete_failed));
                            RetrofitErrorUtil.showDefaultError(getActivity());
                        }
                    });
        }
    }

    private void showToast(String msg) {
        // Toasts requested after the activity or view is gone are dropped, which covers the delete
        // callbacks arriving late.
        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
            return;
        }

        UIUtil.showToast(getActivity(), msg);
    }

    /**
     * This is the offline fallback. An empty or null cache leaves the adapter and the failure image
     * as they are.
     */
    final void loadCachedTopics() {
        // Cached rows are converted to Topic one by one and replace whatever the adapter held; the
        // list becomes visible again over the failure image.
        List<TopicModel> dbFavTopicModels = TopicModel.queryFavorites();
        if (dbFavTopicModels != null && dbFavTopicModels.size() > 0) {
            List<Topic> modules = new ArrayList<>();
            for (TopicModel model : dbFavTopicModels) {
                modules.add(new Topic(model));
            }

            if (modules.size() > 0) {
                mAdapter.setTopics(modules);
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each topic is written through TopicModel.saveTopic with false as the first argument; a null
     * or empty list writes nothing.
     */
    private void saveFavTopics(final List<Topic> favTopics) {
        if (favTopics != null && favTopics.size() > 0) {
            for (Topic t : favTopics) {
                TopicModel.saveTopic(false, t.toTopicModel());
            }
        }
    }

    /**
     * Fills the RemoveFavTopic model from the topic, including author details only when the topic
     * has a user, then serialises it for the server.
     */
    private String buildRemoveTrackData(Topic topic) {
        RemoveFavTopicModel trackMdl = KKTrackAgent.getInstance().getModel(EventType
                .RemoveFavTopic);

        trackMdl.TriggerPage = "MyFavTopicPage";

        if (topic != null) {
            trackMdl.TopicID = topic.getId();
            trackMdl.TopicName = topic.getTitle();
            if (topic.getUser() != null) {
                trackMdl.AuthorID = topic.getUser().getId();
                trackMdl.NickName = topic.getUser().getNickname();
            }
            trackMdl.LikeNumber = topic.getLikes_count();
            trackMdl.CommentNumber = topic.getComments_count();
        }

        // When the signed-in user's id is empty, the client identity is used for both identifier
        // arguments below.
        String identifier = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        if (TextUtils.isEmpty(identifier)) {
            identifier = Client.identity;
        }

        String trackData = KKTrackAgent.getInstance().createServerTrackData(trackMdl, identifier, Client.identity);
        // The model is removed from the agent once its string is built, so the next removal
        // fetches the model again.
        KKTrackAgent.getInstance().removeModel(EventType.RemoveFavTopic);
        return trackData;
    }

    /**
     * Builds the tracking string sent with every favourites page request, following the same fill,
     * serialise, then remove steps as buildRemoveTrackData.
     */
    private String buildReadTrackData() {
        ReadMyFavTopicModel trackMdl = KKTrackAgent.getInstance().getModel
                (EventType.ReadMyFavTopic);

        trackMdl.TriggerPage = "MyHomePage";
        // Both tab-name fields get the same fixed string.
        trackMdl.FavTabName = "\u4f5c\u54c1";
        trackMdl.FromFavTabName = "\u4f5c\u54c1";

        String identifier = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        if (TextUtils.isEmpty(identifier)) {
            identifier = Client.identity;
        }

        String data = KKTrackAgent.getInstance().createServerTrackData(trackMdl, identifier, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.ReadMyFavTopic);
        return data;
    }
}
