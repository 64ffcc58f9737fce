/*
 * Shows the signed-in user's favorited comics as a paged, pull-to-refresh list where a tap opens a
 * comic and a long press offers to delete it. loadData restarts from page 0 when the user is
 * logged in, or clears the list when not. loadComics fetches pages of 20: page 0 replaces the
 * adapter's data and later pages append to it, while the list and an empty-state image take turns
 * being visible. Deleting goes through a confirm dialog, and the row is removed only after the
 * server accepts. Every network callback first returns if the activity is invalid or the view is
 * destroyed, because the bound views may be gone by then.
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
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.FavComicResponse;
import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comic.ui.adapter.FavComicListAdapter;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.comic.ui.view.MultiSwipeRefreshLayout;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.entity.ReadMyFavComicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class FavComicListFragment extends ButterKnifeFragment {

    public static final String TAG = FavComicListFragment.class.getSimpleName();

    @BindView(R.id.swipe_refresh_layout)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    ImageView mEmptyView;

    FavComicListAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * The adapter is built with this list, which starts empty until the first response arrives.
     */
    List<Comic> comics = new ArrayList<>();
    /**
     * Held as a field and replaced by a new dialog on every long press.
     */
    ConfirmDialog confirmDialog;

    public static FavComicListFragment newInstance() {
        return new FavComicListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The empty view starts hidden with the no-favorites image, because a failed load swaps in
        // the failure image.
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setImageResource(R.drawable.bg_fav_comic_none);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Both the list and the empty image are registered as swipeable children, so
        // pull-to-refresh still works while the empty or failure image is shown.
        mSwipeRefreshLayout.setSwipeableChildren(R.id.recyclerView, R.id.empty_view);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        adapter = new FavComicListAdapter(getActivity(), comics, new ListRefreshListener() {
            @Override
            public void onLoadMore(int page) {
                // Later pages use the same page size of 20 as the first load in loadData, so page
                // numbers line up with it.
                loadComics(page, 20);
            }
        }, new FavComicListAdapter.FavComicLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                // The comic under the press is captured now so the confirm step can check whether
                // the list changed while the dialog was open.
                final Comic pressedComic = adapter.getItem(position);
                confirmDialog = ConfirmDialog.newInstance();
                confirmDialog.setMessage(R.string.fav_delete_comic_desc);
                confirmDialog.setListener(new ConfirmDialog.AlertDialogClickListener() {

                    @Override
                    public void onConfirm() {
                        // Compares object identity, not ids. If a refresh replaced the data
                        // meanwhile, the same position holds a different object, so the delete is
                        // skipped instead of removing the wrong comic.
                        if (pressedComic != null && adapter.getItem(position) == pressedComic) {
                            deleteComic(position);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.show(getChildFragmentManager().beginTransaction(),
                        "del_comic");
                return false;
            }
        }, new FavComicListAdapter.FavComicClickListener() {
            @Override
            public void onItemClick(final int position) {
                final Comic comic = adapter.getItem(position);
                // getContext is null once the fragment is detached, so a late click does nothing.
                if (comic != null && getContext() != null) {
                    reportReadComic(position);
                    CommonUtil.openComic(getContext(), comic.getId(), comic.getTitle());
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fav_comic_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView has built the adapter that loadData and the
        // callbacks rely on.
        loadData();
        Timber.tag(TAG);
    }

    // 下拉刷新
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    /**
     * When logged out, no request is made, so the list is cleared and the spinner stopped
     * directly. The adapter's page is reset to 0 in both branches, right after the request is sent
     * rather than when it returns.
     */
    final void loadData() {
        if (UserUtil.isLoggedIn(getActivity())) {
            loadComics(0, 20);
        } else {
            adapter.clear();
            mSwipeRefreshLayout.setRefreshing(false);
        }
        adapter.setPage(0);
    }

    final void loadComics(final int page, final int mPageSize) {
        KKMHApp.getRestClient().fetchFavComics(page, mPageSize, createTrackData(), new Callback<FavComicResponse>() {
            @Override
            public void onResponse(Call<FavComicResponse> call, Response<FavComicResponse> response) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                // The spinner stops before the body is checked, so it also stops on error
                // responses and null bodies.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null) {
                    FavComicResponse resp = response.body();
                    if (!RetrofitErrorUtil.isResponseError(getActivity(), response) && resp != null) {
                        // An empty page 0 means no favorites, so the list is swapped for the
                        // no-favorites image. An empty later page leaves the shown list unchanged.
                        if (resp.getFavComicList().size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            // Example: a refresh (page 0) returning 5 comics replaces the list
                            // with those 5, while page 2 returning 5 adds them after the rows
                            // already shown.
                            if (page == 0) {
                                adapter.setData(resp.getFavComicList());
                            } else {
                                adapter.addData(resp.getFavComicList());
                            }
                        } else {
                            if (page == 0) {
                                mRecyclerView.setVisibility(View.GONE);
                                mEmptyView.setImageResource(R.drawable.bg_fav_comic_none);
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FavComicResponse> call, Throwable throwable) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                // Any failed page, even after earlier pages loaded, hides the whole list and shows
                // the failure image.
                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setImageResource(R.drawable.bg_load_failure);
                mEmptyView.setVisibility(View.VISIBLE);
                RetrofitErrorUtil.showDefaultError(getActivity());
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Only ids above zero are sent. The item is looked up by position once, at confirm time.
     */
    private void deleteComic(final int position) {
        // The comic is read again by position here. The confirm check already matched it to the
        // pressed comic.
        final Comic comic = adapter.getItem(position);
        if (comic != null && comic.getId() > 0l) {
            showToast("删除中...");
            KKMHApp.getRestClient().deleteFavComic(comic.getId(), "", new Callback<EmptyDataResponse>() {
                @Override
                public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }

                    // Error responses end here without the success toast and without touching the
                    // list.
                    if (response == null || RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                        return;
                    }
                    showToast("删除成功");
                    // The row is removed only after the server reports success. The position is
                    // the one captured at confirm time, used only if it still holds the same comic.
                    if (adapter.getItem(position) == comic) {
                        adapter.removeItem(position);
                    }
                }

                @Override
                public void onFailure(Call<EmptyDataResponse> call, Throwable throwable) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }
                    // Failures keep the row and show a failure toast followed by the default error
                    // message.
                    showToast("删除失败");
                    RetrofitErrorUtil.showDefaultError(getActivity());
                }
            });
        }
    }

    /**
     * Skips the toast when the activity is invalid, because the callbacks may fire after it has
     * gone.
     */
    private void showToast(String value) {
        if (!Utility.isActivityInvalid(getActivity())) {
            UIUtil.showToast(getActivity(), value);
        }
    }

    /**
     * Fills the shared ReadComic tracking model with this page as the trigger and the tapped
     * position as the order number. Nothing in this method sends or removes the model.
     */
    final void reportReadComic(int position) {
        ReadComicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
        model.TriggerPage = "MyFavComicPage";
        model.TriggerItem = 0;
        model.TriggerOrderNumber = position;
        model.GenderType = DataCategoryManager.getInstance().getEditionName();
    }

    private String createTrackData() {
        ReadMyFavComicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadMyFavComic);
        model.TriggerPage = "MyHomePage";
        String userId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        // Falls back to Client.identity when the signed-in user has no id, so the track data
        // always carries some user value.
        userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
        String trackData = KKTrackAgent.getInstance().createServerTrackData(model, userId, Client.identity);
        // The model is removed after it is serialized, so each page request builds its track data
        // from a newly fetched model.
        KKTrackAgent.getInstance().removeModel(EventType.ReadMyFavComic);
        return trackData;
    }
}
