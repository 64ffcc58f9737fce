/*
 * Shows the signed-in user's followed authors in a pull-to-refresh list and lets them open or
 * unfollow an author. On load or pull, loadFavAuthors asks fetchAuthors for the first page with
 * cursor 0. Scrolling to the end asks for the next page with the cursor saved in since, and new
 * rows are appended. Both network callbacks return early once the activity or view is gone. A long
 * press opens a confirm dialog whose confirm runs deleteAuthor, which removes the row only after
 * the server accepts the change. Each request carries a tracking string built just before the
 * call.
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
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.FavAuthorResponse;
import com.cyvetec.comic.ui.adapter.FavAuthorListAdapter;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.comic.ui.view.MultiSwipeRefreshLayout;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadAuthorHomePageModel;
import com.cyvetec.library.tracker.entity.ReadMyFavTopicModel;
import com.cyvetec.library.tracker.entity.RemoveFavAuthorModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavAuthorListFragment extends ButterKnifeFragment {

    @BindView(R.id.swipe_refresh_layout)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    ImageView mEmptyView;
    private LinearLayoutManager layoutManager;

    /**
     * Backing list handed to the adapter at construction; later changes go through adapter
     * methods.
     */
    private List<User> users = new ArrayList<>();

    FavAuthorListAdapter adapter;

    /**
     * Paging cursor copied from the last successful response and sent back when the adapter asks
     * for more rows.
     */
    long since;

    ConfirmDialog confirmDialog;

    public static FavAuthorListFragment newInstance() {
        return new FavAuthorListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        // The superclass call must run first: the bound view fields below are used right after it
        // returns.
        View view1 = super.onCreateView(inflater, view, savedInstanceState);
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setImageResource(R.drawable.bg_fav_author_none);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Lists both the list and the empty image, the two views this fragment swaps between, so
        // the refresh layout covers either one.
        mSwipeRefreshLayout.setSwipeableChildren(R.id.recyclerView, R.id.empty_view);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);

        adapter = new FavAuthorListAdapter(getActivity(), users,
                new ListRefreshListener() {

                    @Override
                    public void onLoadMore(int headCount) {
                        // Continues from the cursor of the last successful page rather than
                        // restarting at 0.
                        fetchAuthors(false, since);
                    }
                }, new FavAuthorListAdapter.FavAuthorLongClickListener() {

            @Override
            public boolean onAuthorLongClick(final int position) {
                confirmDialog = ConfirmDialog.newInstance();
                confirmDialog.setMessage(R.string.fav_delete_topic_desc);
                confirmDialog.setListener(new ConfirmDialog.AlertDialogClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Uses the position captured when the dialog opened, not the one current
                        // at confirm time.
                        deleteAuthor(position);
                    }
                });
                confirmDialog.show(getChildFragmentManager().beginTransaction(), "del_topic");
                return false;
            }
        }, new FavAuthorListAdapter.FavAuthorClickListener() {
            @Override
            public void onAuthorClick(int position, User user) {
                // Fills a ReadAuthorHomePage tracking model with the tapped row's place and, when
                // the user is present, their id and nickname.
                ReadAuthorHomePageModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAuthorHomePage);
                model.TriggerPage = "FavAuthorListPage";
                model.TriggerOrderNumber = position;

                if (user != null) {
                    model.AuthorID = user.getId();
                    model.NickName = user.getNickname();
                }

                CommonUtil.openUserHomePage(getContext(), adapter.getUser(position));
            }
        });
        mRecyclerView.setAdapter(adapter);

        return view1;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fav_topic_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Placed here, not in onCreateView, so getActivity is set for the login check and request.
        loadFavAuthors();
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadFavAuthors();
        }
    };

    /**
     * A signed-out user gets an emptied list and a stopped spinner with no request, so a pull
     * never leaves the spinner running.
     */
    final void loadFavAuthors() {
        if (UserUtil.isLoggedIn(getActivity())) {
            fetchAuthors(true, 0L);
        } else {
            adapter.clear();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The second argument is a cursor, not a user id: 0L on refresh, the saved since on load-more.
     * A value of -1, or no signed-in id, sends no request and leaves the spinner as it was.
     */
    final void fetchAuthors(final boolean refreshing, final long
            userId) {
        final String uidStr = KKAccountManager.getInstance()
                .getSignUserInfo(getActivity()).getId();
        if (userId != -1 && !TextUtils.isEmpty(uidStr)) {
            // Long.valueOf throws NumberFormatException if the stored id is not a decimal number.
            final long uid = Long.valueOf(uidStr);
            KKMHApp.getRestClient().getFavAuthorList(userId, uid, buildReadFavTopicTrackData(), new Callback<FavAuthorResponse>() {
                @Override
                public void onResponse(Call<FavAuthorResponse> call, Response<FavAuthorResponse> response) {
                    // Stops before touching any view once the activity is invalid or the view
                    // destroyed.
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    // The spinner is stopped before these checks, so an error or empty body still
                    // ends the refresh.
                    if (response == null) {
                        return;
                    }
                    FavAuthorResponse favTopicResponse = response.body();
                    if (RetrofitErrorUtil.isResponseError(getActivity(), response) || favTopicResponse == null ||
                            favTopicResponse.getAuthor_list() == null) {
                        return;
                    }
                    // Updated only after a valid body arrives; a failed call keeps the old cursor
                    // for a retry.
                    since = favTopicResponse.getSince();

                    if (refreshing) {
                        // On refresh, an empty list shows the empty image; otherwise the list
                        // replaces what was there.
                        if (favTopicResponse.getAuthor_list().size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            adapter.setUsers(favTopicResponse.getAuthor_list());
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyView.setImageResource(R.drawable.bg_fav_author_none);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On load-more the rows are appended even when the page is empty, and the
                        // list is made visible again.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        adapter.addUsers(favTopicResponse.getAuthor_list());
                    }
                }

                @Override
                public void onFailure(Call<FavAuthorResponse> call, Throwable t) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }
                    // Runs for a refresh and a load-more alike, so a failed next page also hides
                    // the rows already shown and shows the failure image.
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyView.setImageResource(R.drawable.bg_load_failure);
                    mEmptyView.setVisibility(View.VISIBLE);
                    RetrofitErrorUtil.showDefaultError(getActivity());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });

        }
    }


    /**
     * Needs a row at the given position, a signed-in id and a positive author id; if any is
     * missing it returns with no toast or request.
     */
    private void deleteAuthor(final int position) {
        final String uidStr = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        User user = adapter.getUser(position);
        if (user == null) {
            return;
        }
        final long authorId = user.getId();
        if (TextUtils.isEmpty(uidStr) || authorId <= 0) {
            return;
        }
        // The toast appears before the request is sent, and a second toast reports the outcome.
        showToast(UIUtil.getString(R.string.fav_deleting));
        KKMHApp.getRestClient().updateFavAuthor(0, uidStr, String.valueOf(authorId), buildRemoveAuthorTrackData(user), new
                Callback<EmptyDataResponse>() {
                    @Override
                    public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse>
                            response) {
                        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                            return;
                        }
                        if (!RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                            showToast(UIUtil.getString(R.string.fav_delete_sucess));
                            // The row is removed only when the response is not an error; an error
                            // response leaves the list unchanged.
                            adapter.removeUser(position);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                            return;
                        }
                        // On a network failure the row stays and two messages are shown.
                        showToast(UIUtil.getString(R.string.fav_delete_failed));
                        RetrofitErrorUtil.showDefaultError(getActivity());
                    }
                });
    }

    private void showToast(String msg) {
        // Returns without a toast when the fragment is detached or its activity is finishing,
        // since a callback may arrive after either.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        UIUtil.showToast(getActivity(), msg);
    }


    /**
     * Static, so it reads the signed-in id through the application instance rather than the
     * fragment's activity. The unfollowed author's id, nickname and follower count go into the
     * model.
     */
    private static String buildRemoveAuthorTrackData(User user) {
        RemoveFavAuthorModel model = KKTrackAgent.getInstance().getModel(EventType.RemoveFavAuthor);
        model.TriggerPage = "FavAuthorListPage";
        model.AuthorID = user.getId();
        model.NickName = user.getNickname();
        model.AuthorFansNumber = user.getFollowers();
        String uid = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        if (TextUtils.isEmpty(uid)) {
            // With no signed-in id the client identity is used for both id arguments.
            uid = Client.identity;
        }
        String trackData = KKTrackAgent.getInstance().createServerTrackData(model, uid, Client.identity);
        // The model is removed from the agent once its data string is built.
        KKTrackAgent.getInstance().removeModel(EventType.RemoveFavAuthor);
        return trackData;
    }

    /**
     * Called for every page request, load-more included, with fixed page and tab values.
     */
    private String buildReadFavTopicTrackData() {
        ReadMyFavTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadMyFavTopic);
        model.TriggerPage = "MyHomePage";
        model.FavTabName = "作者";
        model.FromFavTabName = "作者";

        String uid = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        if (TextUtils.isEmpty(uid)) {
            uid = Client.identity;
        }

        String trackData = KKTrackAgent.getInstance().createServerTrackData(model, uid, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.ReadMyFavTopic);
        return trackData;
    }
}
