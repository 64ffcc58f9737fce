/*
 * Shows a header row followed by a list of topics, or a single empty-state row when there are
 * none. Row 0 is always the header. Topic rows sit at positions 1 to n, and position - 1 maps to
 * the topic index in both bind and click handling. Data comes in through setTopics, appendTopics
 * and clearTopics, each of which notifies the RecyclerView. Binding the row fourth from the end
 * calls the refresh listener so more topics can be loaded. setHeaderStyle and setRefreshListener
 * only store values, which take effect at the next bind.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class TopicStylesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed unchanged to UIUtil.setViewHeight whenever the header binds. Changing it requires a
     * rebind to show.
     */
    private int headerStyle;
    private Context context;
    /**
     * Can be null until setTopics or appendTopics runs. Null and empty are treated the same
     * through Utility.isEmpty.
     */
    private List<Topic> topics;
    /**
     * Built once with 4dp corners, no border and no oval, and shared by every cover load.
     */
    private Transformation transformation;
    private TopicListAdapter.TopicRefreshListener refreshListener;

    public TopicStylesAdapter(Context context) {
        this.context = context;
        transformation = new RoundedTransformationBuilder().borderWidthDp(0.0F).cornerRadiusDp(4.0F).oval(false).build();
    }

    public void setRefreshListener(TopicListAdapter.TopicRefreshListener refreshListener){
        this.refreshListener= refreshListener;
    }

    /**
     * Notifies even when topics is null, so the list falls back to the header plus the empty-state
     * row.
     */
    public void clearTopics() {
        if (topics != null) {
            topics.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list object itself, so later clearTopics and appendTopics change the
     * caller's list.
     */
    public void setTopics(List<Topic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    /**
     * Adds only topics whose id is not already present, then reports the inserted range after the
     * header and the existing topics, or refreshes all rows when the empty-state row was showing.
     */
    public void appendTopics(List<Topic> topics) {
        // Duplicates are removed before the count is taken, so newTopicsCount is the number of
        // topics actually added.
        List<Topic> list = filterNewTopics(topics);
        if (this.topics == null) {
            this.topics = new ArrayList<>();
        }
        int positionStart = this.topics.size();
        int newTopicsCount = list.size();
        this.topics.addAll(list);
        if (positionStart == 0) {
            notifyDataSetChanged();
        } else {
            // Adds 1 for the header row. With 10 existing topics and 5 new ones, rows 11 to 15 are
            // reported as inserted.
            notifyItemRangeInserted(positionStart + 1, newTopicsCount);
        }
    }

    /**
     * Returns an empty list for null input. If this adapter holds no list yet, it returns the
     * input as is, unfiltered.
     */
    private List<Topic> filterNewTopics(List<Topic> topics) {
        List<Topic> returnTopics = topics == null ? new ArrayList<Topic>() : topics;
        if (returnTopics != null && this.topics != null) {
            List<Topic> filteredTopics = new ArrayList<>();
            // Removals are made on a copy so the loop can keep iterating over the original list.
            filteredTopics.addAll(returnTopics);
            for (Topic newTopic : returnTopics) {
                for (Topic curr : this.topics) {
                    // Only ids already in the adapter are compared, so two topics with the same id
                    // inside the incoming list both remain.
                    if (newTopic.getId() == curr.getId()) {
                        filteredTopics.remove(newTopic);
                        break;
                    }
                }
            }
            returnTopics = filteredTopics;
        }
        return returnTopics;
    }

    public void setHeaderStyle(int headerStyle) {
        this.headerStyle = headerStyle;
    }

    /**
     * The ordinals are used as the view types.
     */
    private enum TypeEnum {
        Empty,
        Header,
        Content
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always Header. Every other position is Empty when there are no topics, and
        // Content otherwise.
        return position == 0 ? TypeEnum.Header.ordinal() : Utility.isEmpty(topics) ? TypeEnum.Empty.ordinal() : TypeEnum.Content.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for a view type other than the three ordinals, which getItemViewType never
        // produces.
        return viewType == TypeEnum.Header.ordinal() ? new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.header_view_layout, parent, false)) :
                viewType == TypeEnum.Content.ordinal() ? new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_topic_styles, parent, false)) :
                        viewType == TypeEnum.Empty.ordinal() ? new TopicListAdapter.EmptyContentViewHolder(LayoutInflater.from(context).inflate(R.layout.view_empty_content, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            ((TopicViewHolder) holder).bind(context, position - 1);
            int count = getItemCount();
            // Fires when the row fourth from the end binds, and passes the total row count
            // including the header. With 20 topics the count is 21, so binding position 17 calls
            // onRefresh(21).
            if (refreshListener != null && position == count - 4){
                refreshListener.onRefresh(count);
            }
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindHeaderStyle(headerStyle);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields two rows: the header and the empty-state row.
        return Utility.isEmpty(topics) ? 2 : topics.size() + 1;
    }

    /**
     * Takes a topic index, not a row position. Callers subtract 1 for the header first.
     */
    public Topic getTopic(int position) {
        return Utility.getSafe(topics, position);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_view)
        View header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindHeaderStyle(int headerStyle) {
            // Header height follows the stored style, and the work is delegated to
            // UIUtil.setViewHeight with the header and the whole item view.
            UIUtil.setViewHeight(header ,headerStyle ,itemView);
        }
    }

    class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.comic_cover)
        ImageView cover;

        @BindView(R.id.topic_title)
        TextView title;

        @BindView(R.id.topic_label1)
        TextView label1;
        @BindView(R.id.topic_label2)
        TextView label2;
        @BindView(R.id.topic_label3)
        TextView label3;

        @BindView(R.id.topic_desc)
        TextView desc;

        public TopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Takes the topic index. Both branches set the background, so a recycled holder never
         * keeps the first topic's rounded background.
         */
        public void bind(Context context, int currentPosition) {
            if(currentPosition == 0) {
                itemView.setBackgroundResource(R.drawable.recyclerview_rounded_corner);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
            }
            Topic topic = getTopic(currentPosition);

            // A null topic leaves the text and image from the holder's previous use.
            if (topic != null) {
                String imageUrl = topic.getCover_image_url();
                // Unlike the week-rank adapter, this call leaves the quality choice to
                // ImageQualityManager.getImageUrl, using the OFFICAL_EVENT source.
                imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.OFFICAL_EVENT, imageUrl);
                Picasso.with(context)
                        .load(imageUrl)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_common_placeholder_s_115).transform(transformation).into(cover);

                String titleText = topic.getTitle();
                // An empty or null title is shown as an empty string.
                titleText = TextUtils.isEmpty(titleText) ? "" : titleText;
                title.setText(titleText);

                bindLabels(topic);

                String descText = topic.getDescription();
                descText = TextUtils.isEmpty(descText) ? "" : descText;
                desc.setText(descText);
            }
        }

        /**
         * Every branch sets all three labels, so a recycled row never shows stale categories. With
         * a category count of 2, label1 and label2 show and label3 is INVISIBLE, which keeps its
         * space in the layout.
         */
        private void bindLabels(Topic topic) {
            int count = topic.getCategoryCount();
            if (count > 0) {
                label1.setVisibility(View.VISIBLE);
                label1.setText(Utility.getOrDefault(topic.getCategory(), 0, ""));
                if (count > 1) {
                    label2.setVisibility(View.VISIBLE);
                    label2.setText(Utility.getOrDefault(topic.getCategory(), 1, ""));
                    if (count > 2) {
                        label3.setVisibility(View.VISIBLE);
                        label3.setText(Utility.getOrDefault(topic.getCategory(), 2, ""));
                    } else {
                        label3.setVisibility(View.INVISIBLE);
                    }
                } else {
                    label2.setVisibility(View.INVISIBLE);
                    label3.setVisibility(View.INVISIBLE);
                }
            } else {
                label1.setVisibility(View.INVISIBLE);
                label2.setVisibility(View.INVISIBLE);
                label3.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // Subtracts 1 for the header, so the tracker and getTopic both receive the topic index
            // rather than the row position.
            int currentPosition = getAdapterPosition() - 1;
            Topic topic = getTopic(currentPosition);
            if (topic != null) {
                TopicPageTracker.trackTopicRead(topic, currentPosition, false);
                CommonUtil.openTopic(context, topic);
            }
        }
    }

}
