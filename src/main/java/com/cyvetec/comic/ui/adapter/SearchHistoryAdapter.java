/*
 * Drives the search screen's list. Row 0 always holds hot-word chips, and in history mode row 1 is
 * a clear-all header followed by up to 20 saved keywords, newest first. Callers feed data through
 * setHistory, setHotWords and clearHistory. getItemCount, getItemViewType and getHistoryItem all
 * derive rows from the shared history list and viewMode. Deleting, clearing or tapping a hot word
 * changes both the in-memory list and the SearchHistoryModel store, then tells the listener; the
 * refresh button reloads hot words through HotWordManager into setHotWords.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.search.HotWordManager;
import com.cyvetec.comic.db.model.SearchHistoryModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.HotWord;
import com.cyvetec.comic.ui.view.FlowLayout;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * HISTORY_MODE lays out hot words, the header and saved keywords. EMPTY_MODE shows only the
     * hot-word row, whatever the history list holds.
     */
    enum VIEW_MODE {
        HISTORY_MODE, EMPTY_MODE
    }

    /**
     * Callbacks to the host. onHistoryCleared fires after the whole list is cleared and also after
     * a single keyword is deleted; onHistoryItemClick passes the tapped keyword.
     */
    public interface SearchHistoryChangeListener {
        void onHistoryCleared();

        void onHistoryItemClick(String keyword);
    }

    Context context;
    VIEW_MODE viewMode = VIEW_MODE.HISTORY_MODE;
    private boolean loadFailed = false;
    /**
     * This is the caller's own list, not a copy, and deletes and hot-word taps change it in place.
     * Entries are ordered oldest first, while rows show them newest first.
     */
    List<String> history;
    private List<HotWord> hotWords;
    SearchHistoryChangeListener listener;

    public SearchHistoryAdapter(Context context, SearchHistoryChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 1000 is the hot-word row and 1001 the history header. Every other type, including
        // 1002 and the default type, inflates a keyword row.
        RecyclerView.ViewHolder holder = null;
        switch (i) {
            case 1000:
                holder = new HotWordViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_search_hot_word, viewGroup, false));
                break;
            case 1001:
                holder = new HistoryHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_search_history_header, viewGroup, false));
                break;
            default:
                holder = new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.search_history_item_view, viewGroup, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(viewHolder.getAdapterPosition())) {
            case 1001:
                HistoryHeaderViewHolder headerViewHolder = (HistoryHeaderViewHolder) viewHolder;
                // Listeners are reattached on every bind. Clearing empties the list and wipes the
                // store, which leaves only the hot-word row: getItemCount returns 1 for an empty
                // history while the mode stays HISTORY_MODE.
                headerViewHolder.mBtnClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        history.clear();
                        SearchHistoryModel.deleteAll();
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onHistoryCleared();
                        }
                    }
                });
                break;
            case 1002:
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
                historyViewHolder.mHistoryItemTv.setText(getHistoryItem(viewHolder.getAdapterPosition()));
                historyViewHolder.mHistoryDelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured at bind, so the keyword
                        // matches the row's current place after earlier removals. remove drops
                        // only the first equal entry.
                        String keyword = getHistoryItem(viewHolder.getAdapterPosition());
                        history.remove(keyword);
                        SearchHistoryModel.delete(keyword);
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onHistoryCleared();
                        }
                    }
                });
                historyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onHistoryItemClick(getHistoryItem(viewHolder.getAdapterPosition()));
                        }
                    }
                });
                break;
            case 1000:
                HotWordViewHolder hotWordViewHolder = (HotWordViewHolder) viewHolder;
                // A null hot-word result sets loadFailed, which swaps the chip layout for the
                // failure panel.
                if (loadFailed) {
                    hotWordViewHolder.mLayoutHotWords.setVisibility(View.GONE);
                    hotWordViewHolder.mLayoutLoadFailed.setVisibility(View.VISIBLE);
                } else {
                    hotWordViewHolder.mLayoutLoadFailed.setVisibility(View.GONE);
                    hotWordViewHolder.mLayoutHotWords.setVisibility(View.VISIBLE);
                    fillHotWords(hotWordViewHolder.mLayoutHotWords);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Worked layout for three saved keywords in HISTORY_MODE: position 0 gives 1000, position
        // 1 gives 1001, and positions 2 to 4 give 1002.
        switch (viewMode) {
            case EMPTY_MODE:
                return position > 0 ? super.getItemViewType(position) : 1000;
            case HISTORY_MODE:
                if (position > 0) {
                    if (position == 1) {
                        return 1001;
                    }

                    if (position < history.size() + 2) {
                        return 1002;
                    }
                    return super.getItemViewType(position);
                }
                return 1000;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        switch (viewMode) {
            case EMPTY_MODE:
                count = 1;
                break;
            case HISTORY_MODE:
                if (history != null && history.size() > 0) {
                    // At most 20 keywords are listed, so 25 saved keywords give 22 rows showing
                    // only the 20 newest. A null or empty list leaves just the hot-word row.
                    count = history.size() < 20 ? history.size() : 20;
                    count += 2;
                } else {
                    count = 1;
                }
                break;
        }
        return count;
    }

    /**
     * Switches to EMPTY_MODE so only the hot-word row remains. Unlike the header's clear button,
     * it does not touch SearchHistoryModel or the listener.
     */
    public void clearHistory() {
        if (history != null && history.size() > 0) {
            history.clear();
        }
        viewMode = VIEW_MODE.EMPTY_MODE;
        notifyDataSetChanged();
    }

    /**
     * Always returns to HISTORY_MODE. A null list is allowed and yields just the hot-word row.
     */
    public void setHistory(List<String> history) {
        viewMode = VIEW_MODE.HISTORY_MODE;
        this.history = history;
        notifyDataSetChanged();
    }

    public void setHotWords(List<HotWord> hotWords) {
        // Null means the load failed. The previous list is emptied first, and on failure it stays
        // emptied rather than being replaced; only row 0 is rebound.
        loadFailed = hotWords == null;
        if (this.hotWords != null) {
            this.hotWords.clear();
        }
        if (!loadFailed) {
            this.hotWords = hotWords;
        }
        notifyItemChanged(0);
    }

    final String getHistoryItem(int position) {
        String str = "";
        if (history != null && history.size() > 0) {
            // Keyword rows start after the hot-word row and the header and are read from the end
            // of the list: with [a, b, c], position 2 gives c and position 4 gives a. Positions
            // outside the keywords, or an empty list, give an empty string.
            position -= 2;
            if (position >= 0 && position < history.size()) {
                str = history.get(history.size() - 1 - position);
            }
        }
        return str;
    }

    private void fillHotWords(FlowLayout layout) {
        // With no hot words the layout is left as is, so chips added earlier stay on screen.
        if (hotWords != null && hotWords.size() > 0) {
            layout.removeAllViews();
            for (HotWord hotWord : hotWords) {
                layout.addView(createHotWordView(hotWord));
            }
        }
    }

    private TextView createHotWordView(final HotWord hotWord) {
        View rootView = LayoutInflater.from(KKMHApp.getInstance()).inflate(R.layout.view_search_hot_word, null);
        TextView tvHotWord = (TextView) rootView.findViewById(R.id.tv_search_hot_word);
        tvHotWord.setText(hotWord.getTopic_title());
        tvHotWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotWordManager.getInstance().cancel();

                // The tapped title joins history only if no equal keyword exists. A new one is
                // appended, so it shows at the top, and it is saved to SearchHistoryModel.
                boolean historyKeywordExists = false;
                if (history == null) {
                    history = new ArrayList<>();
                } else {
                    for (String keyword : history) {
                        if (keyword.equals(hotWord.getTopic_title())) {
                            historyKeywordExists = true;
                        }
                    }
                }
                if (!historyKeywordExists) {
                    history.add(hotWord.getTopic_title());

                    SearchHistoryModel shm = new SearchHistoryModel();
                    shm.setKeyword(hotWord.getTopic_title());
                    SearchHistoryModel.save(shm);

                    // Switching from empty mode changes the row layout entirely, and otherwise the
                    // row count changes, so all rows are refreshed either way.
                    if (viewMode == VIEW_MODE.EMPTY_MODE) {
                        viewMode = VIEW_MODE.HISTORY_MODE;
                    }
                    notifyDataSetChanged();
                }

                // The click is reported to the server with both callbacks empty, so neither the
                // result nor a failure affects the screen.
                KKMHApp.getRestClient().reportHotWordClick(hotWord.getTopic_id(), new Callback<EmptyDataResponse>() {
                    @Override
                    public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                    }
                });

                // Fills the shared ReadTopic tracking model with the hot-search details before the
                // topic opens.
                ReadTopicModel readTopicModel = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                readTopicModel.TriggerPage = "HotSearchPage";
                readTopicModel.TopicID = hotWord.getTopic_id();
                readTopicModel.TopicName = hotWord.getTopic_title();
                readTopicModel.HotSearchType = hotWord.getHot_topic_source();
                readTopicModel.GenderType = DataCategoryManager.getInstance().getEditionName();
                CommonUtil.openTopic(context, hotWord.getTopic_id());
            }
        });
        return tvHotWord;
    }

    class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_clear)
        ImageView mBtnClear;

        HistoryHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_history_item_tv)
        TextView mHistoryItemTv;
        @BindView(R.id.search_history_item_del)
        ImageView mHistoryDelTv;

        HistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HotWordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_refresh)
        ImageView mBtnRefresh;
        @BindView(R.id.layout_hot_words)
        FlowLayout mLayoutHotWords;
        @BindView(R.id.layout_load_failed)
        View mLayoutLoadFailed;
        /**
         * Time of the last accepted refresh click. It starts at 0, so the first click always
         * passes.
         */
        private long lastClickTime;

        HotWordViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mBtnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRecentlyClicked()) {
                        // The button stays disabled until either callback arrives. An error is
                        // passed on as null, so the row shows the failure panel.
                        mBtnRefresh.setEnabled(false);
                        HotWordManager.getInstance().loadHotWords(context, new HotWordManager.DataPrepareListener() {
                            @Override
                            public void onLoaded(List<HotWord> hotWords) {
                                setHotWords(hotWords);
                                mBtnRefresh.setEnabled(true);
                            }

                            @Override
                            public void onError() {
                                setHotWords(null);
                                mBtnRefresh.setEnabled(true);
                            }
                        });
                    }
                }
            });
        }

        final boolean isRecentlyClicked() {
            long currentClickTime = System.currentTimeMillis();
            long elapsedTime = currentClickTime - lastClickTime;
            boolean isQuicklyClicked = false;
            // Only clicks 1 to 499 ms after the last accepted one are rejected, and a rejected
            // click does not move lastClickTime. For example, after a click accepted at 1000, a
            // click at 1300 is dropped, and one at 1600 passes because 600 ms have gone by since
            // 1000.
            if (!(0 < elapsedTime && 500 > elapsedTime)) {
                lastClickTime = currentClickTime;
            } else {
                isQuicklyClicked = true;
            }
            return isQuicklyClicked;
        }
    }
}
