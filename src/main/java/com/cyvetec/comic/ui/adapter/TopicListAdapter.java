package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.TopicPageTracker;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain paged list of topics (TopicListFragment): one row per topic, or one empty-state row when
 * there are none. Reaching the last row asks the host for the next page, by offset.
 */
public class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_TOPIC = 1;

    private Context context;
    private List<Topic> topics;
    private TopicRefreshListener refreshListener;
    /**
     * -1 means nothing has been asked for yet. No list size is -1, so the next last-row bind
     * always asks.
     */
    private int requestedOffset = -1;

    public TopicListAdapter(Context context) {
        this.context = context;
    }

    public void setRefreshListener(TopicRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setTopics(List<Topic> topics) {
        // Held, not copied, so appendTopics and clearTopics change the caller's list too.
        this.topics = topics;
        // A new list starts paging over, so its last row asks again.
        requestedOffset = -1;
        notifyDataSetChanged();
    }

    /**
     * Leaves requestedOffset alone. New rows make the size differ from it, so the new last row
     * asks for the next page. An empty page keeps them equal and paging stops until a reset. With
     * 20 loaded and 20 more appended, row 39 calls onRefresh(40).
     */
    public void appendTopics(List<Topic> topics) {
        if (this.topics == null) {
            this.topics = new ArrayList<>();
        }
        int positionStart = this.topics.size();
        this.topics.addAll(topics);
        notifyItemRangeInserted(positionStart, topics.size());
    }

    public void clearTopics() {
        if (topics != null) {
            // Cleared in place, so a list given to setTopics is emptied as well.
            topics.clear();
        }
        requestedOffset = -1;
        notifyDataSetChanged();
    }

    /**
     * A page that failed to load is asked for again the next time the last row binds.
     */
    public void onLoadFailed() {
        requestedOffset = -1;
    }

    public Topic getTopic(int position) {
        return Utility.getSafe(topics, position);
    }

    @Override
    public int getItemViewType(int position) {
        // With no topics the single row is the empty-state view.
        return Utility.isEmpty(topics) ? VIEW_TYPE_EMPTY : VIEW_TYPE_TOPIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            return new EmptyContentViewHolder(LayoutInflater.from(context).inflate(R.layout.view_empty_content, parent, false));
        }
        return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty-state row never starts paging.
        if (holder instanceof TopicViewHolder) {
            ((TopicViewHolder) holder).bind(position);
            // The last row asks for the page after the loaded topics.
            if (refreshListener != null && position == getItemCount() - 1 && topics.size() != requestedOffset) {
                requestedOffset = topics.size();
                refreshListener.onRefresh(topics.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row stands for the empty state, so the count is never 0.
        return Utility.isEmpty(topics) ? 1 : topics.size();
    }

    public static class EmptyContentViewHolder extends RecyclerView.ViewHolder {

        public EmptyContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.topic_cover)
        ImageView cover;
        @BindView(R.id.topic_name)
        TextView title;
        @BindView(R.id.topic_author)
        TextView author;
        @BindView(R.id.topic_desc)
        TextView desc;

        public TopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            Topic topic = getTopic(position);
            // A position with no topic binds nothing, leaving the recycled row as it was.
            if (topic == null) {
                return;
            }
            String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.TOPIC_ITEM_BANNER, topic.getCover_image_url());
            Picasso.with(context).load(imageUrl).fit().centerCrop()
                    .placeholder(R.drawable.ic_common_placeholder_s_115).into(cover);
            title.setText(TextUtils.isEmpty(topic.getTitle()) ? "" : topic.getTitle());
            author.setText(topic.getUser() == null ? "" : topic.getUser().getNickname());
            desc.setText(TextUtils.isEmpty(topic.getDescription()) ? "" : topic.getDescription());
        }

        @Override
        public void onClick(View v) {
            // The topic is looked up at click time, so the row opens whatever is at its position
            // now.
            int position = getAdapterPosition();
            Topic topic = getTopic(position);
            if (topic != null) {
                TopicPageTracker.trackTopicRead(topic, position, false);
                CommonUtil.openTopic(context, topic);
            }
        }
    }

    public interface TopicAttentionListener {
        void onTopicAttention(Topic topic);
    }

    public interface TopicRefreshListener {
        /**
         * The argument is the number of topics already loaded, which is the offset of the next
         * page.
         */
        void onRefresh(int page);
    }
}
