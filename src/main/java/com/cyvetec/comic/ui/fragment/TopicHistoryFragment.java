/*
 * Shows the locally stored reading history as a paged vertical list, then reconciles each page
 * with the server. loadHistory asks TopicHistoryModel for the page that starts at the current item
 * count. Its callback moves to the UI thread, appends the page through showHistoryList, and passes
 * the page's topic ids to syncHistory. syncHistory drops entries missing from the server's answer
 * and writes the returned titles back locally. The adapter is created on the first result and is
 * then shared by scrolling, highlighting, deletion and the empty-state toggle; each deletion goes
 * through a confirm dialog, a tracking event and an async local hide before the list changes.
 */
package com.cyvetec.comic.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.data.OnResultCallback;
import com.cyvetec.comic.db.model.TopicHistoryModel;
import com.cyvetec.comic.rest.TopicHistory;
import com.cyvetec.comic.rest.model.API.ComicTitleUpdateResponse;
import com.cyvetec.comic.ui.TopicHistoryActivity;
import com.cyvetec.comic.ui.adapter.TopicHistoryAdapter;
import com.cyvetec.comic.ui.listener.OnItemLongClickListener;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.RemoveReadHistoryModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 阅读历史-漫画列表
 */
public class TopicHistoryFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    ImageView    mEmptyView;

    LinearLayoutManager layoutManager;
    TopicHistoryAdapter adapter;
    /**
     * Written from the load callback, which hops to the UI thread afterwards and so may itself run
     * elsewhere, and read by the scroll listener; once true, scrolling requests no more pages
     * until refresh resets it.
     */
    volatile boolean loadFinished;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pages only when scrolling has stopped, loading is not finished, fewer than 50
                // items are loaded and the last item is visible. For example, with 20 items and
                // last visible position 19, 19 >= 19 triggers a load; once 50 items are loaded,
                // scrolling never loads again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadFinished
                        && adapter != null && adapter.getItemCount() < 50
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadHistory();
                }
            }
        });
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.topic_history_fragment;
    }

    @Override
    public Priority determinePriority() {
        return Priority.LOW;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs with the adapter still null, so getItemCount gives offset 0.
        loadHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the entry the adapter marked as selected, so a row the user opened shows its
        // updated state after returning.
        highlightLastRead();
    }

    /**
     * 高亮最近一次阅读
     */
    private void highlightLastRead() {
        if (adapter == null) return;
        final int selected = adapter.getSelectedPosition();
        // A negative position means nothing is selected.
        if (selected < 0) return;
        final TopicHistory history = adapter.getHistory(selected);
        if (history == null) return;
        // The 400 ms delay is posted through the empty view's handler; the database lookup itself
        // is async and reports back through the callback.
        mEmptyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                TopicHistoryModel.findByIdAsync(history.topicId, new OnResultCallback<TopicHistoryModel>() {
                    @Override
                    public void onResult(final TopicHistoryModel model) {
                        if (model == null) return;
                        Activity activity = getActivity();
                        // Checked before switching threads and again inside the runnable, because
                        // the fragment's view may be destroyed in between.
                        if (Utility.isActivityInvalid(activity) || isViewDestroyed()) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) return;
                                adapter.updateHistory(selected, model);
                                // Clearing the selection makes the next onResume return early
                                // instead of repeating the lookup.
                                adapter.clearSelectedPosition();
                            }
                        });
                    }
                });
            }
        }, 400);
    }

    /**
     * 分页加载后，根据当然历史列表更新适配器
     */
    private void showHistoryList(List<TopicHistory> list) {
        // A null list skips the adapter work but still refreshes the empty state.
        if (list != null) {
            // The adapter is built lazily on the first page. Its long-click handler looks up the
            // row and asks to delete that single topic.
            if (adapter == null) {
                adapter = new TopicHistoryAdapter(getActivity());
                adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int pos) {
                        TopicHistory history = adapter.getHistory(pos);
                        if (history != null) {
                            showDeleteConfirm(history.topicId, pos, false);
                        }
                    }
                });
                mRecyclerView.setAdapter(adapter);
            }
            // Appends rather than replaces, since each call delivers the next page.
            adapter.addHistories(list);
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * 更新空视图状态
     */
    final void updateEmptyState() {
        boolean empty = Utility.isEmpty(adapter);
        FragmentActivity activity = getActivity();
        // In the host history activity, edit mode is turned on only while the list has items.
        if (activity instanceof TopicHistoryActivity) {
            ((TopicHistoryActivity) activity).setEditMode(!empty);
        }
        if (empty) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清除确认提升
     */
    public void loadMore() {
        // Opens the clear-all confirmation, and only when the adapter has items. The id 0 and
        // position 0 are unused on the removeAll path.
        if (!Utility.isEmpty(adapter)) {
            showDeleteConfirm(0L, 0, true);
        }
    }

    /**
     * 重置{@link #loadFinished}标记并清理适配器数据
     */
    public void refresh() {
        // Does not load anything itself. A following loadHistory uses the adapter's item count as
        // its offset.
        loadFinished = false;
        if (adapter != null) adapter.clear();
    }

    /**
     * 获取列表已加载项目数
     */
    private int getItemCount() {
        // Used as the paging offset, falling back to 0 before any adapter exists.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /**
     * 分页加载阅读历史
     */
    public void loadHistory() {
        // The offset is the number of rows already shown; with 20 loaded, the next page starts at
        // 20.
        TopicHistoryModel.loadHistoryPage(getItemCount(), new OnResultCallback<List<TopicHistory>>() {
            @Override
            public void onResult(final List<TopicHistory> list) {
                Activity activity = getActivity();
                // A detached fragment has no activity, so the result is dropped.
                if (activity == null) return;
                int count = Utility.sizeOf(list);
                // An empty or null page ends paging, but showHistoryList still runs so the empty
                // view can appear.
                if (count <= 0) {
                    loadFinished = true;                    // 本地没数据，标记加载完毕
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) return;
                            showHistoryList(list);
                        }
                    });
                } else {
                    // Collects this page's topic ids, in list order, for the server sync.
                    final long[] ids = new long[count];
                    for (int i = 0; i < count; ++i) {
                        TopicHistory history = list.get(i);
                        ids[i] = history.topicId;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) return;
                            showHistoryList(list);
                            // The local rows are shown first; the server sync then adjusts them.
                            syncHistory(list, ids);
                        }
                    });
                }
            }
        });
    }

    /**
     * 同步阅读历史
     *
     * @param list 本地阅读历史列表
     * @param ids  用于同步的漫画ID
     */
    private void syncHistory(final List<TopicHistory> list, long[] ids) {
        KKMHApp.getRestClient().getComicTitleUpdates(ids, new Callback<ComicTitleUpdateResponse>() {
            @Override
            public void onResponse(Call<ComicTitleUpdateResponse> call, Response<ComicTitleUpdateResponse> response) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) return;
                if (response == null) return;
                ComicTitleUpdateResponse body = response.body();
                // On an error response or a missing body, the local list is left as loaded.
                if (RetrofitErrorUtil.isResponseError(getActivity(), response) || body == null) {
                    return;
                }
                List<TopicHistory> info = body.getInfo();
                // Stopping here means an empty server answer never deletes local entries.
                if (Utility.isEmpty(info)) {
                    return;  // 从云端没获取到状态，略过
                }
                // Without an adapter only the database is updated.
                boolean refresh = adapter != null;
                List<Long> deletedIds = new ArrayList<>();
                // Only this page's entries are checked. For example, a page of 3 whose server info
                // contains 2 of them yields one deleted id and one removed row.
                for (TopicHistory history : list) {
                    if (!info.contains(history)) { // 从云端没获取到状态，云端已被删除
                        deletedIds.add(history.topicId);
                        if (refresh) {
                            adapter.removeHistory(history);
                        }
                    }
                }
                // Applies the server's returned entries to the rows still in the adapter.
                if (refresh) adapter.refreshHistories(info);    // 刷新列表
                if (!deletedIds.isEmpty()) {
                    TopicHistoryModel.deleteHistoriesAsync(deletedIds); // 移除云端不存在的阅读历史
                }
                // Stores the server's returned entries in the local database.
                TopicHistoryModel.updateComicTitlesAsync(info);       // 更新状态
            }

            @Override
            public void onFailure(Call<ComicTitleUpdateResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) return;
                // Network failure only shows the default error; the list stays as loaded.
                RetrofitErrorUtil.showDefaultError(getActivity());
            }
        });
    }

    /**
     * 显示删除确认框
     *
     * @param topicId   漫画ID，{@code removeAll}为{@code true}时，此参数无效
     * @param position  要删除项的位置
     * @param removeAll 是否清空所有阅读历史
     */
    final void showDeleteConfirm(final long topicId, final int position, final boolean removeAll) {
        final ConfirmDialog.Builder builder = ConfirmDialog.Builder.with(getChildFragmentManager());
        builder.setMessage(removeAll ? R.string.clear_confirm : R.string.confirm_delete)
               .setListener(new ConfirmDialog.AlertDialogClickListener() {
                   @Override
                   public void onConfirm() {
                       // The event is tracked before the removal starts, whether or not the
                       // removal later succeeds.
                       trackRemoveRead(removeAll);
                       if (removeAll) {
                           clearHistory();
                       } else {
                           deleteHistory(topicId, position);
                       }
                       builder.dismiss();
                   }

                   @Override
                   public void onCancel() {
                       builder.dismiss();
                   }
               }).show("delete_feed_comment_" + SystemClock.uptimeMillis());
    }

    /**
     * 删除指定阅读历史
     *
     * @param topicId  漫画ID
     * @param position 漫画所在位置
     */
    private void deleteHistory(long topicId, final int position) {
        // Once the hide callback returns, the row is removed regardless of the Boolean result.
        TopicHistoryModel.hideHistoryAsync(topicId, new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) return;
                        // The position was captured at long-click time, so it assumes the list has
                        // not changed since.
                        adapter.removeAt(position);
                        updateEmptyState();
                    }
                });
            }
        });
    }

    /**
     * 清空阅读历史
     */
    final void clearHistory() {
        TopicHistoryModel.hideAllAsync(new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Only a true result clears the list on screen.
                if (result) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) return;
                            adapter.clear();
                            // updateEmptyState then sets both views from the adapter's now-empty
                            // state.
                            mEmptyView.setVisibility(View.VISIBLE);
                            updateEmptyState();
                        }
                    });
                }
            }
        });
    }

    /**
     * 发起移除阅读事件
     *
     * @param removeAll 是否删除所有阅读历史
     */
    private void trackRemoveRead(boolean removeAll) {
        // The shared tracking model is filled in before track sends the RemoveReadHistory event.
        RemoveReadHistoryModel model = KKTrackAgent.getInstance().getModel
                (EventType.RemoveReadHistory);
        model.TriggerPage = "ReadHistoryPage";
        model.IsAllRemoved = removeAll;
        KKTrackAgent.getInstance().track(getActivity(), EventType.RemoveReadHistory);
    }
}
