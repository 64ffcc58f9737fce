/*
 * Shows notification messages in a swipe-to-refresh list. The list is first filled with up to 10
 * locally stored messages, then loaded from the server in pages of 20. Each request carries the
 * app active time, a since cursor and tracking data. A refresh starts the cursor at 0 and replaces
 * the list, while reaching the end of the list appends the next page when the cursor is positive.
 * A successful refresh clears the notification unread count, and every received message is saved
 * back to the database for the next cached load.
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
import com.cyvetec.comic.business.tracker.MessagePageTracker;
import com.cyvetec.comic.business.tracker.listener.OnDistinctTrackListener;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.db.model.NotiMessageModel;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.push.KKPushUtil;
import com.cyvetec.comic.rest.model.API.MessageNotiResponse;
import com.cyvetec.comic.rest.model.MessageNoti;
import com.cyvetec.comic.ui.adapter.MsgNotiAdapter;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadMyMessageModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageNotiFragment extends ButterKnifeFragment {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.load_fail_layout)
    ImageView mLoadFailLayout;

    @BindView(R.id.empty_view)
    ImageView mEmptyView;

    MsgNotiAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Paging cursor taken from each server reply. 0 means start from the first page. -1 stops
     * further appends because loadData returns early for a non-refresh call. Load-more only fires
     * while it is above 0.
     */
    long since = 0;

    /**
     * True until onCreateView runs and again after onDestroyView. Every asynchronous callback
     * checks it so that no view is touched after the views are gone.
     */
    boolean viewDestroyed = true;
    /**
     * Set on each view creation and cleared after a successful refresh, so becoming visible again
     * does not reload a list that was already fetched.
     */
    boolean needsRefresh = true;

    public static MessageNotiFragment newInstance() {
        return new MessageNotiFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists, so this loads only when views are
        // present; the case of being visible at creation is handled in onCreateView instead.
        if (!viewDestroyed && needsRefresh && isVisibleToUser) {
            loadData(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // State is reset because a fragment kept by the pager can get a new view. initViews must
        // run first, since the cached load and loadData both use the adapter and views it sets up.
        since = 0;
        viewDestroyed = false;
        needsRefresh = true;
        initViews();
        loadCachedMessages();

        if (getUserVisibleHint()) {
            loadData(true);
        }
        // Registered with each new view and removed in onDestroyView, so the listener is held only
        // while views exist.
        KKAccountManager.getInstance().addListener(accountListener);
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_msg_noti;
    }

    @Override
    public void onDestroyView() {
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
        adapter = new MsgNotiAdapter(getActivity(), new MsgNotiAdapter.MsgOnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A cursor of 0 means no page has been received yet and -1 means the end, so both
                // skip the append.
                if (since > 0) {
                    loadData(false);
                }
            }
        });
        adapter.setTrackListener(trackListener);
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(true);
        }
    };

    private KKAccountManager.KKAccountChangeListener accountListener = new KKAccountManager.KKAccountChangeListener() {
        @Override
        public void onAccountChanged(KKAccountManager.KKAccountAction action) {
            if (viewDestroyed)
                return;
            // Adding an account shows the logged-in state and refetches from the start; removal
            // only updates the adapter and keeps the loaded messages.
            if (KKAccountManager.KKAccountAction.ADD.equals(action)) {
                adapter.setLoggedIn(true);
                since = 0;
                loadData(true);
            } else if (KKAccountManager.KKAccountAction.REMOVE.equals(action)) {
                adapter.setLoggedIn(false);
            }
        }
    };

    public void loadData(final boolean isRefresh) {
        // A refresh ignores the stored cursor, so it still works after -1 has ended paging. For
        // example, with since at -1, isRefresh true requests from 0, while isRefresh false returns
        // at once.
        long lastSince = isRefresh ? 0 : since;
        if (lastSince == -1) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        if (isRefresh) {
            mLoadFailLayout.setVisibility(View.GONE);
        }

        // Without a positive active time no request is sent and only the spinner is stopped.
        long activeTime = PreferencesStorageUtil.getAppActiveTime(getActivity());
        if (activeTime <= 0) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }

        KKMHApp.getRestClient().getNotiMessages(activeTime, lastSince, 20, buildTrackData(), new Callback<MessageNotiResponse>() {
            @Override
            public void onResponse(Call<MessageNotiResponse> call, Response<MessageNotiResponse> response) {
                // The reply may arrive after the activity or view is gone, in which case it is
                // dropped without touching any view.
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed())
                    return;
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (null == response)
                    return;
                MessageNotiResponse messageNotiResponse = response.body();
                // On an error reply the fail image appears only when the list is empty, so
                // messages already shown stay visible.
                if (RetrofitErrorUtil.isResponseError(getActivity(), response) || null == messageNotiResponse) {
                    if (adapter == null || !adapter.hasMessages()) {
                        showLoadFailState();
                    }
                    return;
                }
                // The cursor is advanced before the message check, so a reply without a message
                // list still moves or ends paging.
                since = messageNotiResponse.getSince();
                if (messageNotiResponse.getMessages() != null) {
                    // 更新Adapter
                    if (isRefresh) {
                        if (trackListener != null) {
                            trackListener.markDone();
                        }
                        adapter.resetMessages(messageNotiResponse.getMessages(), true);
                        // Only a refresh that returned a message list clears needsRefresh;
                        // failures leave it set so the next visibility change retries.
                        needsRefresh = false;

                        // A positive max_since is stored as the last timeline id before the
                        // notification unread count is zeroed and listeners are told.
                        if (messageNotiResponse.getMax_since() > 0) {
                            UnReadManager.getInstance().setLastTimelineId(messageNotiResponse.getMax_since());
                        }
                        UnReadManager.getInstance().clearUnread(UnReadManager.Type.NOTI);
                        UnReadManager.getInstance().notifyListeners();
                    } else {
                        adapter.appendMessages(messageNotiResponse.getMessages(), true);
                    }

                    // An empty refreshed list shows the empty image; any messages hide both state
                    // images.
                    if (adapter != null && adapter.hasMessages()) {
                        hideStates();
                    } else {
                        showEmptyState();
                    }
                    //缓存message
                    for (MessageNoti messageNoti : messageNotiResponse.getMessages()) {
                        // Each received message, whether refreshed or appended, is converted and
                        // saved so loadCachedMessages can show it on a later view creation.
                        NotiMessageModel notiMessageModel = messageNoti.toNotiMessageModel();
                        notiMessageModel.setMaxSince(messageNotiResponse.getSince());
                        notiMessageModel.setSince(messageNotiResponse.getMax_since());
                        NotiMessageModel.save(false, notiMessageModel);
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageNotiResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed())
                    return;
                // A network failure always shows the default error, but the fail image only
                // replaces an empty list.
                RetrofitErrorUtil.showDefaultError(getActivity());
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (adapter == null || !adapter.hasMessages()) {
                    showLoadFailState();
                }
            }
        });
    }

    public void loadCachedMessages() {
        // The query runs on the database executor, off the main thread. Results are posted back to
        // the UI thread, and viewDestroyed is checked there because the view may be gone by the
        // time the post runs.
        DatabaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<NotiMessageModel> models = NotiMessageModel.queryLatest(10);
                // When nothing is stored, the list stays untouched until the network reply
                // arrives.
                if (models == null || models.size() <= 0) {
                    return;
                }
                final List<MessageNoti> messages = new ArrayList<>();
                for (NotiMessageModel model : models) {
                    messages.add(new MessageNoti(model));
                }
                if (messages.size() > 0 && !Utility.isActivityInvalid(getActivity())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!viewDestroyed) {
                                adapter.resetMessages(messages, false);
                            }
                        }
                    });
                }
            }
        });
    }

    OnDistinctTrackListener trackListener = new OnDistinctTrackListener() {
        @Override
        public void onTrack(EventType eventType, Object... objects) {
            // Only ReadNotice events whose first argument is a MessagePageTrack with a positive
            // message id are reported; everything else is ignored.
            if (objects == null || objects.length < 1) {
                return;
            }

            Object obj = objects[0];
            if (obj instanceof MessagePageTracker.MessagePageTrack) {
                MessagePageTracker.MessagePageTrack messagePageTrack = (MessagePageTracker.MessagePageTrack) obj;
                if (messagePageTrack.messageId > 0 && EventType.ReadNotice.equals(eventType)) {
                    String idStr = String.valueOf(messagePageTrack.messageId);
                    if (isNewUrl(idStr)) { //每次进页面，消息只track一次
                        addUrl(idStr);
                        MessagePageTracker.trackReadNotice(messagePageTrack);
                    }
                }
            }
        }
    };

    private String buildTrackData() {
        ReadMyMessageModel readMyMessageModel = KKTrackAgent.getInstance().getModel(EventType.ReadMyMessage);
        // When TriggerPage holds the fixed string compared here, it is replaced with MyHomePage
        // before sending.
        if ("\u65e0\u6cd5\u83b7\u53d6".equals(readMyMessageModel.TriggerPage)) {
            readMyMessageModel.TriggerPage = "MyHomePage";
        }
        readMyMessageModel.MessageTabName = "\u901a\u77e5";
        readMyMessageModel.UnreadMessage = String.valueOf(UnReadManager.getInstance().getNotiCount());
        readMyMessageModel.PushOpen = KKPushUtil.isPushMessageEnabled(getActivity());

        // The signed-in user's id is used when non-empty; otherwise Client.identity is passed as
        // the user id as well as the second identity argument.
        String curUserId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        if (TextUtils.isEmpty(curUserId)) {
            curUserId = Client.identity;
        }
        String trackInfo = KKTrackAgent.getInstance().createServerTrackData(readMyMessageModel, curUserId, Client.identity);
        // The model is removed from the agent after serialising, so each request uses up the one
        // built here.
        KKTrackAgent.getInstance().removeModel(EventType.ReadMyMessage);
        return trackInfo;
    }

    /**
     * Each of these helpers sets both the empty image and the fail image explicitly, so at most
     * one of them is visible after any call.
     */
    final void showEmptyState() {
        mLoadFailLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    final void showLoadFailState() {
        mEmptyView.setVisibility(View.GONE);
        mLoadFailLayout.setVisibility(View.VISIBLE);
    }

    final void hideStates() {
        mEmptyView.setVisibility(View.GONE);
        mLoadFailLayout.setVisibility(View.GONE);
    }
}
