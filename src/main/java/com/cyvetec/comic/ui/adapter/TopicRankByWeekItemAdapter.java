/*
 * Shows a ranked week list of at most 20 topics, followed by one extra row that leads to the full
 * ranking. addTopics fills the list, and getItemCount adds one row for the trailing entry.
 * getItemViewType gives every index past the last topic the "all" type, so onCreateViewHolder and
 * onBindViewHolder pick the matching holder. A tap on a topic row goes from WeekRankViewHolder,
 * through its listener, to trackTopicClick, which fills the ReadTopic model and opens the topic. A
 * tap on the last row runs trackReadList and then navigates to the week rank page. setTriggerItem
 * should be called before any clicks, because its value is copied into each topic-click model.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.MixFindInfo;
import com.cyvetec.comic.rest.model.MixTopic;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadListModel;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TopicRankByWeekItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These two values are the only view types this adapter returns from getItemViewType and
     * handles in onCreateViewHolder.
     */
    private static final int ITEM_TYPE_NORMAL = 1001;
    private static final int ITEM_TYPE_ALL = 1002;

    /**
     * The list starts empty and never becomes null, so getItemCount and getItemViewType can call
     * size() safely.
     */
    private List<MixTopic> topics = new ArrayList<>();
    private Context context;

    /**
     * Stays 0 until setTriggerItem is called, and is only read when a topic click is tracked.
     */
    private int triggerItem;

    public TopicRankByWeekItemAdapter(Context context) {
        this.context = context;
        Timber.tag(TopicRankByWeekItemAdapter.class.getSimpleName());
    }

    /**
     * Appends the topics rather than replacing them, so repeated calls add up. A null argument is
     * ignored without a refresh.
     */
    public void addTopics(MixFindInfo weekRankTopic) {
        if (weekRankTopic != null) {
            // Takes at most the first 20 topics of each call. For example, 35 incoming topics add
            // indexes 0 to 19, which gives 21 rows including the trailing row.
            for (int i = 0; i < weekRankTopic.getTopics().size() && i < 20; i++) {
                MixTopic topic = weekRankTopic.getTopics().get(i);
                topics.add(topic);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants, but getItemViewType only
        // produces those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_NORMAL:
                holder = new WeekRankViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_week_rank_topic, parent, false), new WeekRankViewHolder.TopicViewHolderClickListener() {
                    @Override
                    public void onTopicClick(int position) {
                        trackTopicClick(position);
                    }
                });
                break;
            case ITEM_TYPE_ALL:
                holder = new AllWeekRankViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_all_week_rank_topic, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position rather than read from the holder, and it
        // matches because both come from getItemViewType.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_NORMAL:
                WeekRankViewHolder topicViewHolder = (WeekRankViewHolder) holder;
                MixTopic mixTopic = topics.get(position);
                // With an empty picture URL, no image load starts, so a recycled holder keeps its
                // previous image.
                if(!TextUtils.isEmpty(mixTopic.getPic())) {
                    String imageUrl = mixTopic.getPic();
                    if(ImageQualityManager.getInstance().isLowQualityMode()) {
                        imageUrl = ImageQualityManager.getInstance().getLowQualityUrl(ImageQualityManager.FROM.WEEK_RANK, imageUrl);
                    } else {
                        imageUrl = ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.WEEK_RANK, imageUrl);
                    }
                    Picasso.with(context)
                            .load(imageUrl)
                            .priority(Picasso.Priority.HIGH)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.ic_common_placeholder_s_115).into(topicViewHolder.topicImage);
                }
                // The displayed rank is 1-based. Position 0 shows "1", and position 19 shows "20".
                topicViewHolder.topicRank.setText(String.valueOf(position + 1));
                topicViewHolder.topicRank.getPaint().setFakeBoldText(true);
                topicViewHolder.topicTitle.setText(mixTopic.getTitle());
                // Like the click tracking, this line checks getUser() for null.
                topicViewHolder.topicAuthor.setText(mixTopic.getUser() != null ? mixTopic.getUser().getNickname() : "");
            default:
                break;
        }
    }

    /**
     * Receives the holder's layout position. That position equals the topic index, because topic
     * rows occupy rows 0 to size-1.
     */
    @SuppressWarnings("ConstantConditions")
    final void trackTopicClick(int position) {
        MixTopic topic = topics.get(position);
        if (topic != null) {
            // Fills the model that KKTrackAgent returns for ReadTopic. Its fields are overwritten
            // on every click.
            ReadTopicModel model = ((ReadTopicModel) KKTrackAgent.getInstance().getModel((EventType.ReadTopic)));
            model.TriggerPage = "FindPage";
            model.TriggerItemType = 2;
            model.TriggerItem = triggerItem;
            // The order number stays 0-based, so the first-ranked topic is recorded as 0 while it
            // displays as 1.
            model.TriggerOrderNumber = position;
            model.TopicID = topic.getTarget_id();
            model.TopicName = topic.getTitle();
            if (topic.getUser() != null) {
                model.AuthorID = topic.getUser().getId();
                model.NickName = topic.getUser().getNickname();
            }
            model.GenderType = DataCategoryManager.getInstance().getEditionName();
            CommonUtil.openTopic(context, topic);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the "all ranks" entry. With no topics the list still has one row, and
        // that row is the "all" type.
        return topics.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or beyond the topic count is the trailing row. With 20 topics, position
        // 20 is ITEM_TYPE_ALL.
        return position > topics.size() - 1 ? ITEM_TYPE_ALL : ITEM_TYPE_NORMAL;
    }

    /**
     * Static, so it reaches the adapter only through the listener passed in. The whole row view is
     * the click target.
     */
    public static class WeekRankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.topic_image)
        ImageView topicImage;

        @BindView(R.id.topic_rank)
        TextView topicRank;

        @BindView(R.id.topic_name)
        TextView topicTitle;

        @BindView(R.id.topic_author)
        TextView topicAuthor;

        TopicViewHolderClickListener listener;

        public WeekRankViewHolder(View view, TopicViewHolderClickListener listener) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // The layout position is passed straight through and used as the topic index in
            // trackTopicClick.
            listener.onTopicClick(getLayoutPosition());
        }

        public interface TopicViewHolderClickListener {
            void onTopicClick(int position);
        }
    }

    /**
     * An inner class, so its click handler can reach the adapter's context and trackReadList. Only
     * the bound layout view receives clicks.
     */
    public class AllWeekRankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.layout)
        RelativeLayout layout;

        public AllWeekRankViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Tracking runs before navigation, so the event is recorded with the current page's
            // state.
            trackReadList();
            CommonUtil.navToWeekRank(context);
        }
    }

    /**
     * Sets the value that trackTopicClick copies into TriggerItem. Clicks made before this call
     * record 0.
     */
    public void setTriggerItem(int triggerItem) {
        this.triggerItem = triggerItem;
    }

    @SuppressWarnings("ConstantConditions")
    private void trackReadList() {
        // The current find-tab name is read from the StableStatus model and copied into the
        // ReadList event.
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadListModel readListModel = (ReadListModel) (KKTrackAgent.getInstance().getModel(EventType.ReadList));
        readListModel.FindTabName = stableStatusModel.tabFind;
        readListModel.TriggerItem = 2;
        readListModel.TriggerPage = "FindPage";
        readListModel.VisitPageName = "\u6bcf\u5468\u6392\u884c\u699c";
        // Sends the ReadList event only after all of its fields have been set above.
        KKTrackAgent.getInstance().track(context, EventType.ReadList);
    }
}
