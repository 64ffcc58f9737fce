/*
 * Shows the signed-in user's comment replies in a pull-to-refresh list that pages forward, and
 * switches between content, empty, load-failure and not-logged-in overlays. onCreateView sets up
 * the list and adapter, registers an account listener and loads the first page if the fragment is
 * visible. setUserVisibleHint reloads when the page becomes visible while the view exists and a
 * refresh is still pending. loadData fetches from cursor 0 and replaces the list, while loadMore
 * fetches from the stored since cursor and appends to it. Both network callbacks drop their result
 * once the activity is invalid or the view is destroyed.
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
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.account.manager.KKAccountManager.KKAccountAction;
import com.cyvetec.comic.account.manager.KKAccountManager.KKAccountChangeListener;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.push.KKPushUtil;
import com.cyvetec.comic.rest.model.API.AllRepliesResponse;
import com.cyvetec.comic.ui.adapter.MsgAdapter;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadMyMessageModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener, used only for the not-logged-in overlay.
 */
public class MessageCommentFragment extends ButterKnifeFragment implements View.OnClickListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.not_login_layout)
    RelativeLayout mNotLoginLayout;
    @BindView(R.id.load_fail_layout)
    ImageView mLoadFailLayout;
    @BindView(R.id.empty_view)
    ImageView mEmptyView;

    /**
     * A new adapter is created on every onCreateView, so replies loaded before the view was
     * destroyed are not carried over.
     */
    MsgAdapter adapter;
    /**
     * Paging cursor taken from the last successful response; it stays 0 until the first load
     * succeeds. Because the load-more hook requires since > 0, a response that returns 0 ends
     * paging. For example, with since 0 after a refresh, scrolling to the end triggers no request.
     */
    int since;
    private LinearLayoutManager layoutManager;
    /**
     * Starts true so that a visibility change arriving before the view exists does not call
     * loadData on views that are not bound yet.
     */
    boolean viewDestroyed = true;
    /**
     * Set on view creation and on login, and cleared after a successful first-page load or on view
     * destruction. Once a load has succeeded, becoming visible again does not reload.
     */
    boolean needsRefresh = true;

    public static MessageCommentFragment newInstance() {
        return new MessageCommentFragment();
    }

    /**
     * Loads only when all three hold: the view is alive, a refresh is pending and the page is now
     * visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewDestroyed && needsRefresh && isVisibleToUser) {
            loadData();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // initViews below uses the bound view fields, so they must already be set when the super
        // call returns.
        View view = super.onCreateView(inflater, viewGroup, savedInstanceState);
        viewDestroyed = false;
        needsRefresh = true;
        initViews();
        // Registered per view lifetime and removed again in onDestroyView, so each register is
        // paired with one remove.
        KKAccountManager.getInstance().addListener(accountListener);
        // Covers the case where the page was already visible before its view existed, when
        // setUserVisibleHint could not load.
        if (getUserVisibleHint()) {
            loadData();
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_msg_comment;
    }

    @Override
    public void onDestroyView() {
        // Marking the view destroyed first makes in-flight callbacks and the account listener
        // return early from now on.
        viewDestroyed = true;
        needsRefresh = false;
        KKAccountManager.getInstance().removeListener(accountListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter calls back when more items are wanted; that request is passed on only once a
        // positive cursor exists.
        adapter = new MsgAdapter(getActivity(), new MsgAdapter.MsgOnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (since > 0) {
                    loadMore();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);

        // Clears every overlay first, then hides the list behind the not-logged-in overlay if no
        // user is signed in.
        showContentState();
        mNotLoginLayout.setOnClickListener(this);
        if (!UserUtil.isLoggedIn(getActivity())) {
            showNotLoginState();
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the failure image at once. If no user is signed in it does nothing more, which leaves
     * the not-logged-in state shown.
     */
    public void loadData() {
        mLoadFailLayout.setVisibility(View.GONE);
        if (UserUtil.isLoggedIn(getActivity())) {
            // Turns the spinner on only if it is not already running, so a pull-to-refresh that is
            // in progress is left alone.
            if (null != mSwipeRefreshLayout && !mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            // Cursor 0 requests the first page. The tracking payload is built, and its model
            // removed from the agent, once per request.
            KKMHApp.getRestClient().getAllReplies(0, buildTrackData(), new Callback<AllRepliesResponse>() {
                @Override
                public void onResponse(Call<AllRepliesResponse> call, Response<AllRepliesResponse> response) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }
                    if (null != mSwipeRefreshLayout) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (null == response) {
                        return;
                    }
                    AllRepliesResponse ArrayResponse = response.body();
                    // A failed or bodiless response shows the failure overlay only when the list
                    // is empty, so a failed refresh keeps the old replies on screen.
                    if (RetrofitErrorUtil.isResponseError(getActivity(), response) || null == ArrayResponse) {
                        if (null == adapter || !adapter.hasReplies()) {
                            showLoadFailState();
                        }
                        return;
                    }
                    // A null comment list returns without clearing needsRefresh, so the next
                    // visibility change retries.
                    if (null == ArrayResponse.getComments()) {
                        return;
                    }
                    // setReplies replaces the whole list, unlike addReplies in loadMore, which
                    // appends.
                    adapter.setReplies(ArrayResponse.getComments());
                    since = ArrayResponse.getSince();
                    needsRefresh = false;
                    // An empty result shows the empty overlay; otherwise all overlays are hidden
                    // so the list shows.
                    if (null == adapter || !adapter.hasReplies()) {
                        showEmptyState();
                    } else {
                        showContentState();
                    }
                    // Only a successful first-page load clears the unread comment-reply count and
                    // then notifies the unread listeners.
                    UnReadManager.getInstance().clearUnread(UnReadManager.Type.COMMENT_REPLY);
                    UnReadManager.getInstance().notifyListeners();
                }

                @Override
                public void onFailure(Call<AllRepliesResponse> call, Throwable t) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }
                    RetrofitErrorUtil.showDefaultError(getActivity());
                    if (null != mSwipeRefreshLayout) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // As in onResponse, the failure overlay replaces the list only when there is
                    // nothing to show.
                    if (null == adapter || !adapter.hasReplies()) {
                        showLoadFailState();
                    }
                }
            });
        }
    }

    /**
     * Appends the next page. It does not start the spinner but does stop it in both callbacks.
     * since changes only on success, so the next attempt uses the same cursor again. A response
     * error or an empty body is dropped without any message.
     */
    public void loadMore() {
        if (UserUtil.isLoggedIn(getActivity())) {
            KKMHApp.getRestClient().getAllReplies(since, buildTrackData(), new Callback<AllRepliesResponse>() {
                @Override
                public void onResponse(Call<AllRepliesResponse> call, Response<AllRepliesResponse> response) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }
                    if (null != mSwipeRefreshLayout) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (null == response) {
                        return;
                    }
                    AllRepliesResponse ArrayResponse = response.body();
                    if (RetrofitErrorUtil.isResponseError(getActivity(), response) || null == ArrayResponse) {
                        return;
                    }
                    if (null == ArrayResponse.getComments()) {
                        return;
                    }
                    adapter.addReplies(ArrayResponse.getComments());
                    since = ArrayResponse.getSince();
                }

                @Override
                public void onFailure(Call<AllRepliesResponse> call, Throwable t) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }
                    RetrofitErrorUtil.showDefaultError(getActivity());
                    if (null != mSwipeRefreshLayout) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * A pull-to-refresh always reloads from the first page.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_login_layout:
                // Opens the login flow; a successful login then reaches accountListener as an ADD
                // action.
                UserUtil.startLoginIfNeeded(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Reacts only to ADD and REMOVE; any other action is ignored.
     */
    private KKAccountChangeListener accountListener = new KKAccountChangeListener() {
        @Override
        public void onAccountChanged(KKAccountAction action) {
            if (viewDestroyed) {
                return;
            }
            if (KKAccountAction.ADD.equals(action)) {
                mNotLoginLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                // Setting needsRefresh keeps a reload pending for the next visibility change in
                // case this load does not succeed. The load itself runs even if the page is not
                // visible.
                needsRefresh = true;
                loadData();
            } else if (KKAccountAction.REMOVE.equals(action)) {
                // On logout the loaded replies stay in the adapter and are only hidden behind the
                // overlay.
                showNotLoginState();
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Fills the tracking model with the trigger page, tab name, unread count and push setting,
     * then serializes it. If TriggerPage equals the literal checked here, it is replaced with
     * MyHomePage. The model is removed from the agent after serializing.
     */
    private String buildTrackData() {
        ReadMyMessageModel model = KKTrackAgent.getInstance().getModel(EventType.ReadMyMessage);
        if("无法获取".equals(model.TriggerPage)){
            model.TriggerPage = "MyHomePage";
        }
        model.MessageTabName = "评论";
        model.UnreadMessage = String.valueOf(UnReadManager.getInstance().getCommentReplyCount());
        model.PushOpen = KKPushUtil.isPushMessageEnabled(getActivity());
        String likeUid = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        // Falls back to the client identity when the signed-in user's id is empty, so the track
        // data always has a uid.
        String uid = TextUtils.isEmpty(likeUid) ? Client.identity : likeUid;
        String build = KKTrackAgent.getInstance().createServerTrackData(model, uid, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.ReadMyMessage);
        return build;
    }

    /**
     * Each state helper shows at most one overlay and hides the others; callers change the
     * visibility of the list itself separately.
     */
    final void showEmptyState() {
        mLoadFailLayout.setVisibility(View.GONE);
        mNotLoginLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    final void showLoadFailState() {
        mEmptyView.setVisibility(View.GONE);
        mNotLoginLayout.setVisibility(View.GONE);
        mLoadFailLayout.setVisibility(View.VISIBLE);
    }

    final void showNotLoginState() {
        mEmptyView.setVisibility(View.GONE);
        mLoadFailLayout.setVisibility(View.GONE);
        mNotLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all three overlays, leaving whatever is behind them visible.
     */
    final void showContentState() {
        mEmptyView.setVisibility(View.GONE);
        mLoadFailLayout.setVisibility(View.GONE);
        mNotLoginLayout.setVisibility(View.GONE);
    }
}
