/*
 * Feeds a RecyclerView with reading-history rows, one TopicHistory per row, kept in an in-memory
 * list that callers extend, update, reorder, trim and refresh while only the affected rows are
 * redrawn where possible. The view holder binds each row's views and routes taps by view id. A tap
 * on the container opens the comic detail screen and records the row as selectedPosition. A tap on
 * the cover fills a tracking model and opens the topic. Long presses go by adapter position to an
 * external listener. updateHistory expects addHistories to have created the list first.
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

import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.TopicHistory;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.listener.OnItemLongClickListener;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.RoundedTransformation;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TopicHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<TopicHistory> histories;
    /**
     * Rounded-corner transform with a 2dp radius on all corners, built once in the constructor and
     * reused for every cover load.
     */
    private RoundedTransformation coverTransformation;

    /**
     * Row last opened into the detail screen, or -1 when none; callers read it and reset it with
     * clearSelectedPosition.
     */
    private int selectedPosition = -1;
    private OnItemLongClickListener itemLongClickListener;

    public TopicHistoryAdapter(Context context) {
        this.context = context;
        coverTransformation = new RoundedTransformation(UIUtil.dpToPx(this.context, 2.0F), RoundedTransformation.Corners.ALL);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void clearSelectedPosition() {
        selectedPosition = -1;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * The list is emptied rather than dropped, so later addHistories calls append to the same
     * object; nothing is notified when no list was ever created.
     */
    public void clear() {
        if (histories != null) {
            histories.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the backing list on first use even for empty input; only a non-empty batch is
     * appended and triggers a full redraw.
     */
    public void addHistories(List<TopicHistory> books) {
        if (histories == null) {
            histories = new ArrayList<>();
        }
        if (!Utility.isEmpty(books)) {
            histories.addAll(books);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; every row uses the
        // same layout whatever the viewType.
        return new HistoryComicViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comic_history_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryComicViewHolder) {
            bindHistory((HistoryComicViewHolder) holder, getHistory(position));
        }
    }

    /**
     * Reads through Utility.getSafe; the click handler treats a null result as no item and does
     * nothing.
     */
    public TopicHistory getHistory(int position) {
        return Utility.getSafe(histories, position);
    }

    @Override
    public int getItemCount() {
        return histories == null ? 0 : histories.size();
    }

    class HistoryComicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.view_history)
        View viewHistory;

        @BindView(R.id.comic_title)
        TextView title;

        @BindView(R.id.read_history)
        TextView readHistory;

        @BindView(R.id.comic_cover)
        ImageView cover;

        @BindView(R.id.comic_update)
        TextView update;

        public HistoryComicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cover gets its own listener, so a tap on it arrives with the cover's id and
            // opens the topic instead of the detail screen.
            cover.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position is read at click time rather than bind time, so the current entry is used
            // after inserts and removals; NO_POSITION means the row is not currently laid out.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            TopicHistory history = getHistory(position);
            if (history == null) {
                return;
            }
            // Dispatch goes by the clicked view's id; a view whose id matches neither case does
            // nothing.
            switch (v.getId()) {
                case R.id.layout_container:
                    ComicDetailActivity.start(context, history.topicId, history.comicId, history.comicTitle, true, true);
                    selectedPosition = position;
                    break;
                case R.id.comic_cover:
                    // The shared ReadTopic tracking model is filled with this row's data and its
                    // index before the topic is opened.
                    ReadTopicModel topic = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                    topic.TriggerPage = "ReadHistoryPage";
                    topic.TriggerOrderNumber = position;
                    topic.ComicID = history.comicId;
                    topic.ComicName = history.comicTitle;
                    topic.TopicID = history.topicId;
                    topic.TopicName = history.topicTitle;
                    topic.GenderType = DataCategoryManager.getInstance().getEditionName();
                    CommonUtil.openTopic(context, history.topicId);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(position);
            }
            // Returning false reports the long press as not consumed.
            return false;
        }
    }

    private void bindHistory(HistoryComicViewHolder holder, TopicHistory history) {
        if (holder == null || history == null) {
            return;
        }

        // The cover URL is resolved through the image quality manager for the topic-banner size,
        // then scaled with fit and centerCrop to the cover view.
        String coverUrl = ImageQualityManager.getInstance().getImageUrl(
                ImageQualityManager.FROM.TOPIC_ITEM_BANNER, history.coverImageUrl);

        Picasso.with(context)
                .load(coverUrl)
                .fit()
                .centerCrop()
                .transform(coverTransformation)
                .placeholder(R.drawable.ic_common_placeholder_l)
                .into(holder.cover);

        holder.title.setText(history.topicTitle);
        // A missing latest title is replaced on the model itself, so the update line is formatted
        // from an empty string and the entry keeps that value.
        if (history.latestComicTitle == null) {
            history.latestComicTitle = "";
        }
        holder.update.setText(UIUtil.getFormattedString(R.string.update_to_prefix, history.latestComicTitle));
        holder.readHistory.setText(UIUtil.getFormattedString(R.string.read_to_prefix, history.comicTitle));
    }


    public void updateHistory(int position, TopicHistory history) {
        // Moving the entry at p to the top shifts rows 0 to p-1 down by one, so rows 0 through p
        // all show new data. For p = 3 the range call redraws four rows, 0 to 3. Rows after p keep
        // their indices and are left alone.
        if (position > 0) {
            // move the updated entry to the top of the list
            Utility.removeSafe(histories, position);
            histories.add(0, history);
            notifyItemRangeChanged(0, position + 1);
        } else {
            // At the top, the entry is replaced in place, and the row is redrawn only when
            // isSameTopic says the new entry differs from the old one.
            TopicHistory tempHistory = getHistory(position);
            histories.set(position, history);
            if (!history.isSameTopic(tempHistory)) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 删除漫画历史记录
     */
    public void removeHistory(TopicHistory history) {
        if (histories == null) {
            return;
        }
        // Matching relies on TopicHistory.equals, so an equal copy removes the stored entry.
        int i = histories.indexOf(history);
        if (i >= 0) {
            removeAt(i);
        }
    }

    public void removeAt(int position) {
        // Notifying a single removal lets RecyclerView shift the following rows without rebinding
        // the whole list.
        Utility.removeSafe(histories, position);
        notifyItemRemoved(position);
    }

    public void refreshHistories(List<TopicHistory> newHistories) {
        // Returns when either list is empty, so this only changes rows already held, never adds
        // them.
        if (Utility.isEmpty(histories) || Utility.isEmpty(newHistories)) {
            return;
        }
        int size = newHistories.size();
        int[] positions = new int[size];
        for (int index = 0; index < size; index ++) {
            TopicHistory newHistory = newHistories.get(index);
            // Each new entry is matched to a stored one by equals. The stored entry keeps its
            // other fields, takes only the new latest title, and its index is recorded for a
            // per-row redraw.
            int indexOldHistory = histories.indexOf(newHistory);
            if (indexOldHistory >= 0) {
                TopicHistory oldHistory = histories.get(indexOldHistory);
                oldHistory.setLatestComicTitle(newHistory.latestComicTitle);
                positions[index] = indexOldHistory;
            }
        }
        for (int position : positions) {
            notifyItemChanged(position);
        }
    }
}
