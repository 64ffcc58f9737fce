/*
 * Lists an author's page in one RecyclerView: a header row whose minimum height the caller
 * controls, an introduction row, then one row per topic with a rounded cover image. Row positions
 * are fixed, so position 0 is the header, position 1 the introduction, and each later position
 * maps to topics[position - 2]. The setters for introduction and topics store their values without
 * notifying, so the caller must refresh the adapter afterwards. Tapping a topic fills a read-topic
 * tracking model and then opens that topic.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.os.Build;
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
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class AuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Fixed row order: the header is at 0, the introduction at 1 and topics start at 2;
	 * getItemViewType and the offset in getTopic both depend on it.
	 */
	private static int VIEW_TYPE_HEADER = 0;
	private static int VIEW_TYPE_INTRODUCTION = 1;
	private static int VIEW_TYPE_TOPIC = 2;

	private Context context;
	Transformation transformation;
	private String introduction;
	private List<Topic> topics;
	private int headerMinHeight = 0;

	public AuthorAdapter(Context context) {
		this.context = context;

		RoundedTransformationBuilder builder = new RoundedTransformationBuilder();

		// One shared transformation gives every cover a corner radius of 8, with no border and no
		// oval crop, and all topic covers reuse it.
		transformation = builder.borderWidthDp(0f).cornerRadius(8f).oval(false).build();
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * Keeps the caller's list itself, which clear() later empties in place.
	 */
	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public void setHeaderMinHeight(float minHeight) {
		// The cast truncates toward zero, so 120.7 becomes 120, and only row 0 is rebound.
		headerMinHeight = (int) minHeight;
		notifyItemChanged(0);
	}

	/**
	 * Empties the topics list in place and drops the introduction, but does not notify, so the
	 * rows stay until the caller refreshes.
	 */
	public void clear() {
		if (topics != null) {
			topics.clear();
		}
		introduction = null;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return VIEW_TYPE_HEADER;
		} else if (position == 1) {
			return VIEW_TYPE_INTRODUCTION;
		} else {
			return VIEW_TYPE_TOPIC;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_HEADER) {
			return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.author_header_view, parent, false));
		} else if (viewType == VIEW_TYPE_INTRODUCTION) {
			return new IntroductionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.author_info_item, parent, false));
		} else {
			return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_author_topic, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof TopicViewHolder) {
			TopicViewHolder topicViewHolder = ((TopicViewHolder) holder);
			// Topic rows start at position 2, so position 4 reads topics[2]; binding stops if no
			// topic comes back.
			final Topic topic = getTopic(position - 2);
			if (topic == null) return;
			topicViewHolder.title.setText(topic.getTitle());
			topicViewHolder.description.setText(topic.getDescription());

			String cover_image_url = topic.getCover_image_url();

			// Both branches load with the same transformation; only the URL, chosen by the image
			// quality mode, differs.
			if (ImageQualityManager.getInstance().isLowQualityMode()) {
				String url = ImageQualityManager.getInstance().getLowQualityUrl(ImageQualityManager.FROM.AUTHOR_TOPIC_ITEM,
						cover_image_url);
				LogUtil.logDebug("load low url " + url);
				Picasso.with(context).load(url).transform(transformation).into(topicViewHolder.cover);
			} else {
				String url = ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.AUTHOR_TOPIC_ITEM,
						cover_image_url);
				LogUtil.logDebug("load high url " + url);
				Picasso.with(context).load(url).transform(transformation).into(topicViewHolder.cover);
			}

			// A new listener is set on every bind so that the captured topic matches what this
			// recycled row now shows.
			topicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// tracker
					ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
					model.TriggerPage = "AuthorHomePage";
					model.TriggerOrderNumber = 0;
					model.TopicID = topic.getId();
					model.TopicName = topic.getTitle();
					model.GenderType = DataCategoryManager.getInstance().getEditionName();
					// The author fields are filled only when the topic carries a user; otherwise
					// they are left unset here.
					if (topic.getUser() != null) {
						model.AuthorID = topic.getUser().getId();
						model.NickName = topic.getUser().getNickname();
					}

					// Opens the tapped topic by its id through CommonUtil.openTopic.
					openAuthor(topic.getId());
				}
			});

		} else if (holder instanceof IntroductionViewHolder) {
			IntroductionViewHolder introductionViewHolder = ((IntroductionViewHolder) holder);
			// Null or empty text hides both the heading and the summary, so an author with no
			// introduction gets a collapsed row.
			if (TextUtils.isEmpty(introduction)) {
				introductionViewHolder.hideIntroduction();
			} else {
				introductionViewHolder.showIntroduction();
				introductionViewHolder.summary.setText(introduction);
			}
		} else if (holder instanceof HeaderViewHolder) {
			HeaderViewHolder header = (HeaderViewHolder) holder;
			header.headerView.setMinimumHeight(headerMinHeight);
			// On API level 15 and below, a layout pass is requested explicitly after the minimum
			// height changes.
			if (Build.VERSION.SDK_INT <= 15) {
				header.headerView.requestLayout();
			}
		}
	}

	public Topic getTopic(int position) {
		return Utility.getSafe(topics, position);
	}

	@Override
	public int getItemCount() {
		// Without a topics list no rows show, not even the header or the introduction; with three
		// topics the count is five.
		return topics != null ? topics.size() + 2 : 0;
	}

	private void openAuthor(long id) {
		CommonUtil.openTopic(context, id);
	}

	public class IntroductionViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.author_intro)
		TextView intro;
		@BindView(R.id.author_summary)
		EmojiconTextView summary;

		public IntroductionViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void showIntroduction() {
			intro.setVisibility(View.VISIBLE);
			summary.setVisibility(View.VISIBLE);
		}

		public void hideIntroduction() {
			if (intro.getVisibility() != View.GONE) {
				intro.setVisibility(View.GONE);
			}
			if (summary.getVisibility() != View.GONE) {
				summary.setVisibility(View.GONE);
			}
		}
	}

	public class TopicViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.topic_cover)
		ImageView cover;
		@BindView(R.id.topic_name)
		TextView title;
		@BindView(R.id.topic_description)
		TextView description;

		public TopicViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.header_view)
		View headerView;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
