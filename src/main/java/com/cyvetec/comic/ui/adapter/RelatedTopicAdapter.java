/*
 * Shows topics as cards sized so that three fit across the screen, each with a tall cover and a
 * title. Topics are added with appendTopics and emptied with clearTopics. Binding the last row
 * asks the refresh listener for more, passing the current count. A tap looks the topic up by
 * adapter position and hands the position and topic to the result listener.
 */
package com.cyvetec.comic.ui.adapter;

import android.support.v7.widget.LinearLayoutCompat;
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
import com.cyvetec.comic.listener.OnResultListener;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RelatedTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Topic> topics;
    private OnResultListener resultListener;
    private ListRefreshListener refreshListener;
    /**
     * Computed once from the screen width: four 16dp gaps are removed and the rest split in three,
     * e.g. (1080 - 4*48) / 3 = 296 pixels when 16dp is 48 pixels.
     */
    private final int itemWidth;

    public RelatedTopicAdapter() {
        itemWidth = (Utility.getScreenWidth(KKMHApp.getInstance()) - UIUtil.getDimensionPixelSize(R.dimen.dimens_16dp) * 4) / 3;
    }

    public void setResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setRefreshListener(ListRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void appendTopics(List<Topic> topics) {
        if (!Utility.isEmpty(topics)) {
            if (this.topics == null) {
                this.topics = new ArrayList<>();
            }
            // Taken before adding, so insertions are reported from the old end; an empty or null
            // list changes nothing.
            int oldCount = getItemCount();
            this.topics.addAll(this.topics.size(), topics);
            notifyItemRangeInserted(oldCount, topics.size());
        }
    }

    public void clearTopics() {
        // Notifies only when something was actually removed.
        if (!Utility.isEmpty(topics)) {
            topics.clear();
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return Utility.isEmpty(topics);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedTopicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_related_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RelatedTopicHolder) {
            ((RelatedTopicHolder) holder).bind(getTopic(position));
            int size = getItemCount();
            // Fires on every bind of the last row with the current count, e.g. 30 when row 29 is
            // bound.
            if (refreshListener != null && position == size - 1) {
                refreshListener.onLoadMore(size);
            }
        }
    }

    @Override
    public int getItemCount() {
        return Utility.sizeOf(topics);
    }

    public Topic getTopic(int position) {
        return Utility.getSafe(topics, position);
    }

    class RelatedTopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.desc)
        TextView desc;

        public RelatedTopicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(Topic topic) {
            if (topic != null) {
                // A view without layout params gets new ones. Otherwise the existing ones are
                // resized in place and a layout is requested so the new size takes effect.
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                if (layoutParams == null) {
                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(itemWidth, getImageHeight(itemWidth));
                    image.setLayoutParams(params);
                } else {
                    layoutParams.width = itemWidth;
                    layoutParams.height = getImageHeight(itemWidth);
                    image.requestLayout();
                }

                String imageUrl = topic.getVerticalImageUrl();
                String desUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.POPULAR, imageUrl);
                // The cover URL is adjusted for the popular source before loading, and the
                // placeholder shows until the image arrives.
                Picasso.with(itemView.getContext()).load(desUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_ss).into(image);

                String topicDesc = topic.getTitle();
                desc.setText(topicDesc == null ? "" : topicDesc);
            }
        }

        private int getImageHeight(int width) {
            // Keeps a 102:137 width-to-height ratio, truncated: a 296-pixel width gives
            // 137*296/102 = 397.6, so 397.
            return (int) (137 * width / 102f);
        }

        @Override
        public void onClick(View v) {
            // Nothing happens without a result listener, or when getTopic returns no topic for the
            // current adapter position.
            if (resultListener != null) {
                int position = getAdapterPosition();
                Topic topic = getTopic(position);
                if (topic != null) {
                    resultListener.onResult(position, topic);
                }
            }
        }
    }
}
