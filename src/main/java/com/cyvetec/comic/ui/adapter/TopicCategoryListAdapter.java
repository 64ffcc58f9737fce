/*
 * Feeds a RecyclerView of one category's topics. Row 0 is always a header. In topic mode, row 1 is
 * an order bar and one row per topic follows; in empty mode, row 1 is an empty-content
 * placeholder. The order bar's holder writes the shared orderType, which picks the stats each
 * topic row shows and the sort label sent to tracking. TopicRefreshListener hears when the last
 * topic row binds and when the user picks a new order.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 1001;
    private static final int VIEW_TYPE_TOPIC = 1002;
    private static final int VIEW_TYPE_EMPTY = 1003;
    private static final int VIEW_TYPE_ORDER = 1004;

    private Context context;
    private List<Topic> topics = new ArrayList<Topic>();
    private TopicRefreshListener listener;
    /**
     * Either VIEW_TYPE_TOPIC or VIEW_TYPE_EMPTY; decides both getItemCount and what row 1 becomes.
     */
    private int viewMode = VIEW_TYPE_TOPIC;
    /**
     * Sort order 1, 2 or 3 (all, hot, new by the order bar's click mapping); set by the
     * constructor, replaceTopics, setOrderType and the order bar itself.
     */
    private int orderType;
    /**
     * Category label copied into the ReadTopic tracking model on each topic click; keeps this
     * default until setCategoryName is called.
     */
    String categoryName = "全部";

    public TopicCategoryListAdapter(Context context, int orderType, TopicRefreshListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderType = orderType;
    }

    /**
     * A null list is ignored, leaving rows, mode and orderType untouched. Otherwise it leaves
     * empty mode, drops the old topics and appends the new ones with a full notifyDataSetChanged.
     */
    public void replaceTopics(List<Topic> data, int orderType) {
        if (data == null) return;
        this.orderType = orderType;
        viewMode = VIEW_TYPE_TOPIC;
        if (topics == null)
            topics = new ArrayList<Topic>();
        topics.clear();
        appendTopics(data, true);
    }

    /**
     * The topic list is kept, but getItemCount drops to 2, so only the header and the empty
     * placeholder show until replaceTopics switches back.
     */
    public void showEmptyState() {
        viewMode = VIEW_TYPE_EMPTY;
        notifyDataSetChanged();
    }

    /**
     * In topic mode the old item count is oldSize + 2, so with 10 topics and 5 new ones the insert
     * starts at adapter position 12 and countInserted is 17 - 12 = 5. isClear swaps the range
     * notice for notifyDataSetChanged. The parameter shadows the field, hence this.topics.
     */
    public void appendTopics(List<Topic> topics, boolean isClear) {
        final int oldSize = this.topics.size();
        int oldSelectedCount = getItemCount();
        this.topics.addAll(oldSize, topics);
        final int selectedAdded = this.topics.size() + 2;
        int countInserted = selectedAdded - oldSelectedCount;
        if (isClear) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSelectedCount, countInserted);
        }
    }


    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER)
            return new ComicHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_scroll_toolbar_header, parent, false));
        else if (viewType == VIEW_TYPE_TOPIC)
            return new TopicHorizontalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_find_category, parent, false));
        else if (viewType == VIEW_TYPE_ORDER)
            return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_find_category_order, parent, false));
        else
            return new EmptyContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_content, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header in both modes; position 1 is the order bar in topic mode and
        // the empty row otherwise.
        if (position == 0)
            return VIEW_TYPE_HEADER;
        else if (viewMode == VIEW_TYPE_TOPIC) {
            if (position == 1)
                return VIEW_TYPE_ORDER;
            else
                return VIEW_TYPE_TOPIC;
        } else
            return VIEW_TYPE_EMPTY;
    }

    /**
     * Takes an index into topics, not an adapter position, and looks the topic up in the current
     * list; a null entry opens nothing.
     */
    final void openTopic(int position) {
        Topic topic = topics.get(position);
        if (topic != null) {
            CommonUtil.openTopic(context, topic);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_TOPIC:
                // the first two rows are the header and the order bar
                int topicArrayPosition = position - 2;
                TopicHorizontalViewHolder thvh = (TopicHorizontalViewHolder) holder;
                thvh.bindData(topicArrayPosition);
                // getItemCount() - 3 equals topics.size() - 1, so this fires when the last topic
                // binds: with 20 topics the count is 22 and adapter position 21 maps to index 19.
                // Needs a non-null listener.
                if (topicArrayPosition == getItemCount() - 3) {
                    listener.onLoadMore();
                }
                break;
            case VIEW_TYPE_ORDER:
                OrderViewHolder ovh = (OrderViewHolder) holder;
                ovh.refreshOrderHighlight();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus the topics in topic mode; header plus empty row otherwise.
        return viewMode == VIEW_TYPE_TOPIC ? topics.size() + 2 : 2;
    }


    /**
     * Inner, not static, so its clicks read and write the adapter's orderType and listener.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.order_all)
        TextView mOrderAll;
        @BindView(R.id.order_hot)
        TextView mOrderHot;
        @BindView(R.id.order_new)
        TextView mOrderNew;

        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mOrderAll.setOnClickListener(this);
            mOrderHot.setOnClickListener(this);
            mOrderNew.setOnClickListener(this);
        }

        /**
         * Restyles the buttons from the adapter's current orderType without firing onOrderChanged,
         * so rebinding never reports a change the user did not make.
         */
        public void refreshOrderHighlight() {
            selectOrder(orderType, false);
        }

        @Override
        public void onClick(View view) {
            // Maps the three buttons to order values 1, 2 and 3, the same values bindData and
            // getOrderTypeText switch on.
            switch (view.getId()) {
                case R.id.order_all:
                    selectOrder(1, true);
                    break;
                case R.id.order_hot:
                    selectOrder(2, true);
                    break;
                case R.id.order_new:
                    selectOrder(3, true);
                    break;
            }
        }

        /**
         * Writes orderType first; the chosen button gets color_FF442509 and fake bold, the others
         * color_G1 and normal weight. Values outside 1 to 3 are stored but leave the styling as it
         * was. Visible topic rows are not rebound here, so they show the new stats only once
         * rebound.
         */
        private void selectOrder(int order, boolean fireEvent) {
            orderType = order;
            switch (order) {
                case 1:
                    mOrderAll.setTextColor(UIUtil.getColor(R.color.color_FF442509));
                    mOrderHot.setTextColor(UIUtil.getColor(R.color.color_G1));
                    mOrderNew.setTextColor(UIUtil.getColor(R.color.color_G1));
                    mOrderAll.getPaint().setFakeBoldText(true);
                    mOrderHot.getPaint().setFakeBoldText(false);
                    mOrderNew.getPaint().setFakeBoldText(false);
                    break;
                case 2:
                    mOrderHot.setTextColor(UIUtil.getColor(R.color.color_FF442509));
                    mOrderAll.setTextColor(UIUtil.getColor(R.color.color_G1));
                    mOrderNew.setTextColor(UIUtil.getColor(R.color.color_G1));
                    mOrderAll.getPaint().setFakeBoldText(false);
                    mOrderHot.getPaint().setFakeBoldText(true);
                    mOrderNew.getPaint().setFakeBoldText(false);
                    break;
                case 3:
                    mOrderNew.setTextColor(UIUtil.getColor(R.color.color_FF442509));
                    mOrderAll.setTextColor(UIUtil.getColor(R.color.color_G1));
                    mOrderHot.setTextColor(UIUtil.getColor(R.color.color_G1));
                    mOrderAll.getPaint().setFakeBoldText(false);
                    mOrderHot.getPaint().setFakeBoldText(false);
                    mOrderNew.getPaint().setFakeBoldText(true);
                    break;

            }
            if (fireEvent && listener != null) {
                listener.onOrderChanged(order);
            }
        }

    }

    public static class EmptyContentViewHolder extends RecyclerView.ViewHolder {

        public EmptyContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class TopicHorizontalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.topic_cover)
        ImageView mImageIcon;
        @BindView(R.id.topic_name)
        TextView mTitle;
        @BindView(R.id.topic_author)
        TextView mDetail;
        @BindView(R.id.topic_like_comment_layout)
        LinearLayout mTopicLikeCommentLayout;
        @BindView(R.id.topic_like_count)
        TextView mTopicLikeCount;
        @BindView(R.id.topic_comment_count)
        TextView mTopicCommentCount;
        @BindView(R.id.topic_like_comment_hot_layout)
        LinearLayout mHotTopicOrderLayout;
        @BindView(R.id.topic_hot_count)
        TextView mHotCount;
        @BindView(R.id.topic_like_comment_new_layout)
        LinearLayout mNewTopicOrderLayout;
        @BindView(R.id.topic_new_comic_title)
        TextView mNewComicTitle;

        public TopicHorizontalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * position is an index into topics, already offset by 2 in onBindViewHolder.
         */
        private void bindData(final int position) {
            final Topic topic = topics.get(position);

            mTitle.setText(topic.getTitle());
            // getUser() is null-checked as in the click handler below; a missing user shows "".
            mDetail.setText(topic.getUser() != null ? topic.getUser().getNickname() : "");
            String url = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.TOPIC_ITEM_BANNER, topic.getCover_image_url());
            Picasso.with(context).load(url).fit().centerCrop()
                    .placeholder(R.drawable.ic_common_placeholder_s_115).into(mImageIcon);
            // A new listener is set on each bind, so a recycled row's click uses the position it
            // was last bound to. It fills the ReadTopic tracking model with that zero-based index,
            // category, topic, author when present, edition name and sort label.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                    model.TriggerPage = "CategoryPage";
                    model.TriggerOrderNumber = position;
                    model.Category = categoryName;
                    model.TopicID = topic.getId();
                    model.TopicName = topic.getTitle();
                    if (topic.getUser() != null) {
                        model.AuthorID = topic.getUser().getId();
                        model.NickName = topic.getUser().getNickname();
                    }
                    model.GenderType = DataCategoryManager.getInstance().getEditionName();
                    model.FindCategorySortType = getOrderTypeText();
                    // openTopic fetches the topic again by index from the current list rather than
                    // using the captured topic.
                    openTopic(position);
                }
            });

            // One stat layout is shown per order; INVISIBLE keeps the others' space. For any other
            // orderType the layouts keep the visibility a recycled row had.
            if (orderType == 1) {
                mTopicLikeCommentLayout.setVisibility(View.VISIBLE);
                mHotTopicOrderLayout.setVisibility(View.INVISIBLE);
                mNewTopicOrderLayout.setVisibility(View.INVISIBLE);
                mTopicCommentCount.setText(UIUtil.formatChineseCount(topic.getComments_count(), false));
                mTopicLikeCount.setText(UIUtil.formatChineseCount(topic.getLikes_count(), false));
            } else if (orderType == 2) {
                mTopicLikeCommentLayout.setVisibility(View.INVISIBLE);
                mHotTopicOrderLayout.setVisibility(View.VISIBLE);
                mNewTopicOrderLayout.setVisibility(View.INVISIBLE);
                mHotCount.setText(UIUtil.formatChineseCount(topic.getView_count(), false));
            } else if (orderType == 3) {
                mTopicLikeCommentLayout.setVisibility(View.INVISIBLE);
                mHotTopicOrderLayout.setVisibility(View.INVISIBLE);
                mNewTopicOrderLayout.setVisibility(View.VISIBLE);
                String latestComicTitle = TextUtils.isEmpty(topic.getLatest_comic_title()) ? "" : topic.getLatest_comic_title();
                mNewComicTitle.setText(latestComicTitle);
            }

        }
    }

    public class ComicHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recommend_guide_scroll)
        View headerBG;

        public ComicHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            headerBG.setBackgroundColor(context.getResources().getColor(R.color.background));

        }
    }

    /**
     * Turns orderType into the tracking sort label; any value outside 1 to 3 falls back to the
     * 'all' string, so 0 yields the same label as 1.
     */
    final String getOrderTypeText() {
        String orderType = UIUtil.getString(R.string.find_category_order_all);
        switch (this.orderType) {
            case 1:
                orderType = UIUtil.getString(R.string.find_category_order_all);
                break;
            case 2:
                orderType = UIUtil.getString(R.string.find_category_order_hot);
                break;
            case 3:
                orderType = UIUtil.getString(R.string.find_category_order_new);
                break;
        }
        return orderType;
    }

    /**
     * Only stores the value; no rows are refreshed, so visible topic rows keep their stats until
     * rebound.
     */
    public void setOrderType(int type) {
        this.orderType = type;
    }

    /**
     * onLoadMore is called when the last topic row binds, onOrderChanged on a click in the order
     * bar.
     */
    public interface TopicRefreshListener {
        void onLoadMore();

        void onOrderChanged(int type);
    }

    /**
     * No notify call follows, so the caller has to refresh the RecyclerView before it reads the
     * item count again.
     */
    public void clearTopics() {
        if (topics != null)
            topics.clear();
    }
}
