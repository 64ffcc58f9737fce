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
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * RecyclerView adapter for the favourite topics; the list passed in is held and modified in place
 * by addTopics, clear and removeTopic, not copied.
 */
public class FavTopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Topic> topics;
    private ListRefreshListener refreshListener;
    private FavTopicLongClickListener longClickListener;
    private FavTopicClickListener clickListener;
    /**
     * Offset of the last page asked for, so one end of the list asks only once.
     */
    private int currentPage;

    public FavTopicListAdapter(Context context, List<Topic> topics, ListRefreshListener refreshListener, FavTopicLongClickListener longClickListener, FavTopicClickListener clickListener) {
        this.context = context;
        this.topics = topics;
        this.refreshListener = refreshListener;
        this.longClickListener = longClickListener;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_fav_topic, parent, false);
        return new FavTopicViewHolder(view);
    }

    /**
     * Same rule as the comic list: the second-to-last row asks, once per size. With 10 topics and
     * currentPage 0, row 8 calls onLoadMore(10). Nothing more is asked until the list exceeds 10.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FavTopicViewHolder) holder).bind(position);
        // 加载更多计算
        if (position == getItemCount() - 2 && topics.size() > currentPage) {
            currentPage = topics.size();
            refreshListener.onLoadMore(currentPage);
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Lets the host restart paging, for example with 0 after reloading. Set it too high and the
     * end of the list stops asking.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void addTopics(List<Topic> list) {
        // Read first, so the inserted range starts right after the old last row.
        int oldItemCount = getItemCount();
        topics.addAll(oldItemCount, list);
        notifyItemRangeInserted(oldItemCount, list.size());
    }

    public void setTopics(List<Topic> list) {
        topics.clear();
        topics.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        // Taken before clear(), since the removed count must be the old size, not 0.
        int oldItemCount = getItemCount();
        topics.clear();
        notifyItemRangeRemoved(0, oldItemCount);
    }

    public void removeTopic(int position) {
        // Positions after this one move up by one; an index out of range throws before the notify.
        topics.remove(position);
        notifyItemRemoved(position);
    }

    public Topic getTopic(int position) {
        return topics.get(position);
    }

    public class FavTopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.topic_cover)
        ImageView cover;
        @BindView(R.id.topic_name)
        TextView title;
        @BindView(R.id.topic_author)
        TextView author;
        @BindView(R.id.topic_new_comic_title)
        TextView latestComic;

        public FavTopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            Topic topic = topics.get(position);
            // A null topic binds nothing, so the row shows whatever it held before recycling.
            if (topic != null) {
                String url = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.TOPIC_ITEM_BANNER, topic.getCover_image_url());
                Picasso.with(context).load(url).fit().centerCrop()
                        .placeholder(R.drawable.ic_common_placeholder_s_115).into(cover);
                title.setText(topic.getTitle());
                // A topic without a user shows an empty author.
                author.setText(topic.getUser() == null ? "" : topic.getUser().getNickname());
                latestComic.setText(topic.getLatest_comic_title());
            }
        }

        @Override
        public void onClick(View v) {
            // May be -1 while the row is being removed; the listener gets that value unchanged.
            clickListener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // True consumes the long press, so onClick is not called for it.
            return longClickListener.onLongClick(getAdapterPosition());
        }
    }

    public interface FavTopicLongClickListener {
        boolean onLongClick(int position);
    }

    public interface FavTopicClickListener {
        void onItemClick(int position);
    }
}
