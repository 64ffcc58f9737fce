/*
 * Lists topics from a find-page payload, taking up to 20 per batch. Each row shows a cover image
 * for the current image-quality mode, a title, an optional description and a label. A row click
 * goes from the static holder, through a callback made in onCreateViewHolder, to trackTopicClick.
 * That method fills a ReadTopicModel with the topic, its author, its position and the trigger
 * item, then opens the topic.
 */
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
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.MixFindInfo;
import com.cyvetec.comic.rest.model.MixTopic;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FindImageTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MixTopic> topics = new ArrayList<>();
    /**
     * Sent as TriggerItem on each click; it stays 0 until setTriggerItem is called.
     */
    private int triggerItem;

    public FindImageTextAdapter(Context context) {
        this.context = context;
        Timber.tag(TopicRankByWeekItemAdapter.class.getSimpleName());
    }

    public void addTopics(MixFindInfo findInfo) {
        if(findInfo != null){
            // Copies at most the first 20 topics of each payload and adds them after earlier ones:
            // 35 topics add 20, 12 add all 12, and an empty list adds none but still refreshes.
            for (int i = 0; i < findInfo.getTopics().size() && i < 20; i++) {
                topics.add(findInfo.getTopics().get(i));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case 1001:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_image_text, parent, false);
                // The holder is static and cannot reach the adapter, so this callback carries each
                // click back to trackTopicClick with the holder's position.
                ImageTextViewHolder holder = new ImageTextViewHolder(view, new ImageTextViewHolder.TopicViewHolderClickListener() {
                    @Override
                    public void onTopicClick(int position) {
                        trackTopicClick(position);
                    }
                });
                viewHolder = holder;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case 1001:
                ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder)holder;
                MixTopic topic = topics.get(position);
                // An empty or null picture URL skips the Picasso request, so no placeholder is set
                // for that row either.
                if (!TextUtils.isEmpty(topic.getPic())) {
                    String originUrl = topic.getPic();
                    String imageUrl;
                    // The stored URL is rewritten for the POPULAR source, using the low- or
                    // high-quality variant from the quality mode at bind time.
                    if (ImageQualityManager.getInstance().isLowQualityMode()) {
                        imageUrl = ImageQualityManager.getInstance().getLowQualityUrl(ImageQualityManager.FROM.POPULAR, originUrl);
                    } else {
                        imageUrl = ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.POPULAR, originUrl);
                    }
                    Picasso.with(context)
                            .load(imageUrl)
                            .priority(Picasso.Priority.HIGH)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.ic_common_placeholder_ss)
                            .into(((ImageTextViewHolder) holder).topicImage);
                }
                ((ImageTextViewHolder) holder).topicTitle.setText(topic.getTitle());

                // The description is set only when non-empty; the title and label are always set.
                if (!TextUtils.isEmpty(topic.getDescription())) {
                    ((ImageTextViewHolder) holder).topicDesc.setText(topic.getDescription());
                }
                imageTextViewHolder.label.setText(topic.getLabel_text());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1001, the only case that both switch statements handle.
        return 1001;
    }

    final void trackTopicClick(int position) {
        MixTopic topic = topics.get(position);
        if (topic != null) {
            // The tracker's ReadTopicModel is filled field by field before the topic opens; page
            // FindPage and TriggerItemType 5 are fixed for this list.
            ReadTopicModel readTopicModel = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
            readTopicModel.TriggerPage = "FindPage";
            readTopicModel.TriggerItemType = 5;
            readTopicModel.TriggerItem = triggerItem;
            readTopicModel.TriggerOrderNumber = position;
            readTopicModel.TopicID = topic.getTarget_id();
            readTopicModel.TopicName = topic.getTitle();
            // Author ID and nickname are written only when the topic carries a user; if not, this
            // code leaves those fields as they are.
            if (topic.getUser() != null) {
                readTopicModel.AuthorID = topic.getUser().getId();
                readTopicModel.NickName = topic.getUser().getNickname();
            }
            readTopicModel.GenderType = DataCategoryManager.getInstance().getEditionName();

            // Only a non-null topic is opened, and only after the tracking fields are set.
            CommonUtil.openTopic(context, topic);
        }
    }

    public void setTriggerItem(int triggerItem) {
        this.triggerItem = triggerItem;
    }

    public static class ImageTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.topic_image)
        ImageView topicImage;

        @BindView(R.id.topic_name)
        TextView topicTitle;

        @BindView(R.id.topic_desc)
        TextView topicDesc;

        @BindView(R.id.comic_label)
        TextView label;

        TopicViewHolderClickListener listener;

        public ImageTextViewHolder(View itemView, TopicViewHolderClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, so it matches where the row sits now in
            // the layout, not where it was bound.
            listener.onTopicClick(getLayoutPosition());
        }

        public interface TopicViewHolderClickListener {
            void onTopicClick(int position);
        }
    }
}
