/*
 * Shows a paged list of topics. Each row has a cover image, title, author nickname, up to three
 * category tags, and like and comment counts. The host fills the list with setTopics or
 * appendTopics and empties it with clearTopics, and RecyclerView then asks getItemCount,
 * onCreateViewHolder and onBindViewHolder for rows. Binding the final row calls the refresh
 * listener so the host can fetch and append the next page. Tapping a row reports its position and
 * topic to the result listener.
 */
package com.cyvetec.comic.ui.adapter;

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
import com.cyvetec.comic.listener.OnResultListener;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RelatedTopicSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnResultListener resultListener;
    /**
     * Asked for more data when the last row is bound; while it is unset, paging stops at the
     * current list.
     */
    private ListRefreshListener refreshListener;
    private List<Topic> topics;

    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }

    public void setListRefreshListener(ListRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so visible rows change only
     * after a separate notify call; later appends and clears act on this same list object.
     */
    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public void appendTopics(List<Topic> topics) {
        if (!Utility.isEmpty(topics)) {
            if (this.topics == null) {
                this.topics = new ArrayList<>();
            }
            // Insertion starts at the old count: with 10 topics and 5 appended,
            // notifyItemRangeInserted(10, 5) announces rows 10 to 14; newSize holds the appended
            // count, not the new total.
            int oldSize = getItemCount();
            this.topics.addAll(this.topics.size(), topics);
            int newSize = topics.size();
            notifyItemRangeInserted(oldSize, newSize);
        }
    }

    public void clearTopics() {
        // Nothing is notified when the list is already empty or null.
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
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new RelatedTopicHolder(inflater.inflate(R.layout.listitem_related_topic_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RelatedTopicHolder) {
            ((RelatedTopicHolder) holder).bind(getItem(position));
            // With 20 topics, binding position 19 calls onLoadMore(20), and it is called again
            // whenever that last row is bound anew, for example after scrolling back to it.
            int totalCount = getItemCount();
            // binding the last item asks the listener for the next page
            if (refreshListener != null && position == totalCount - 1) {
                refreshListener.onLoadMore(totalCount);
            }
        }
    }

    @Override
    public int getItemCount() {
        return Utility.sizeOf(topics);
    }

    public Topic getItem(int pos) {
        return Utility.getSafe(topics, pos);
    }

    /**
     * Holds the views of one row; RelatedTopicSearchAdapter$RelatedTopicHolder_ViewBinding fills
     * them, and the holder itself listens for taps on the whole row.
     */
    class RelatedTopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.like)
        TextView like;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.category_1)
        TextView category1;
        @BindView(R.id.category_2)
        TextView category2;
        @BindView(R.id.category_3)
        TextView category3;

        public RelatedTopicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(Topic topic) {
            if (topic != null) {
                String imageUrl = topic.getVerticalImageUrl();
                // The vertical cover URL is rewritten by ImageQualityManager for the POPULAR
                // source before Picasso loads it, fitting and cropping it to the image view with a
                // placeholder while loading.
                imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.POPULAR, imageUrl);
                Picasso.with(itemView.getContext()).load(imageUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_ss).into(image);

                String titleStr = topic.getTitle();
                title.setText(titleStr == null ? "" : titleStr);
                // A missing user and a null nickname both show as empty text.
                String user = topic.getUser() != null ? topic.getUser().getNickname() : "";
                subtitle.setText(user == null ? "" : user);

                // Only the first three categories are shown; each tag is hidden when its entry is
                // empty and made visible again otherwise, since a recycled row may still have that
                // tag hidden from an earlier topic.
                String[] categories = topic.getCategory();
                String cate1 = Utility.getSafe(categories, 0);
                String cate2 = Utility.getSafe(categories, 1);
                String cate3 = Utility.getSafe(categories, 2);

                if (TextUtils.isEmpty(cate1)) {
                    category1.setVisibility(View.GONE);
                } else {
                    category1.setVisibility(View.VISIBLE);
                    category1.setText(cate1);
                }
                if (TextUtils.isEmpty(cate2)) {
                    category2.setVisibility(View.GONE);
                } else {
                    category2.setVisibility(View.VISIBLE);
                    category2.setText(cate2);
                }
                if (TextUtils.isEmpty(cate3)) {
                    category3.setVisibility(View.GONE);
                } else {
                    category3.setVisibility(View.VISIBLE);
                    category3.setText(cate3);
                }

                String likeStr = UIUtil.formatChineseCount(topic.getLikes_count(), false);
                String commentStr = UIUtil.formatChineseCount(topic.getComments_count(), false);
                like.setText(likeStr);
                comment.setText(commentStr);
            }
        }

        @Override
        public void onClick(View v) {
            if (resultListener != null) {
                // The adapter position is read at tap time, so a row shifted by later inserts
                // reports its current index; the listener is called only when a topic is found
                // there.
                int position = getAdapterPosition();
                Topic topic = getItem(position);
                if (topic != null) {
                    resultListener.onResult(position, topic);
                }
            }
        }
    }
}
