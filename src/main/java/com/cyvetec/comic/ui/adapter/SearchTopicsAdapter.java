/*
 * Drives the topic list on the search screen through three modes held in viewMode: empty (no
 * rows), search results (one topic row per result) and no result (an empty-state row, a
 * recommendation header, then recommended topics). getItemCount, getItemViewType and
 * onBindViewHolder each switch on viewMode, so every show or set method changes the mode or data
 * and then notifies the RecyclerView. Topic rows are filled by bindTopicItem. In result mode,
 * bindContinueRead adds a continue-read shortcut from a pending value or an asynchronous history
 * lookup. Paging, favourite taps and row clicks go out through the three listeners passed to the
 * constructor.
 */
package com.cyvetec.comic.ui.adapter;

import android.app.Activity;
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

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.search.SearchRecommendTopicManager;
import com.cyvetec.comic.data.OnResultCallback;
import com.cyvetec.comic.db.model.TopicHistoryModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchTopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View types returned by getItemViewType; SEARCH_ITEM_TYPE is also the fallback for every
	 * position no other case claims.
	 */
	private static final int SEARCH_EMPTY_VIEW = 1005;
	private static final int SEARCH_RECOMMEND_HEADER = 1006;
	private static final int SEARCH_ITEM_TYPE = 1003;
	
	public Context context;
	private List<Topic> searchResults;
	private List<Topic> recommendTopics;
	String keyword;
	
	/**
	 * Starting in EMPTY_MODE makes getItemCount return 0, so nothing is created or bound until a
	 * show method switches mode.
	 */
	VIEW_MODE viewMode = VIEW_MODE.EMPTY_MODE;
	/**
	 * Set only by setRecommendTopics, from whether it received null; the header row reads it to
	 * show or hide the load-failed layout.
	 */
	private boolean recommendLoadFailed = false;
	
	private DataLoadListener dataLoadListener;
	TopicListAdapter.TopicAttentionListener attentionListener;
	ItemClickListener itemClickListener;
	
	/**
	 * Pending continue-read target from setContinueReadPosition; -1 ids and an empty name mean
	 * nothing is pending.
	 */
	private long continueReadTopicId;
	private long continueReadComicId;
	private String continueReadComicName;
	/**
	 * Ids of topics whose continue-read layout has been shown, so a rebound row can show it at
	 * once while the history lookup runs again.
	 */
	private List<Long> continueReadIds = new ArrayList<>();
	
	public SearchTopicsAdapter(Context context, TopicListAdapter.TopicAttentionListener  attentionListener, DataLoadListener dataLoadListener, ItemClickListener itemClickListener) {
		super();
		this.context = context;
		this.attentionListener = attentionListener;
		this.dataLoadListener = dataLoadListener;
		this.itemClickListener = itemClickListener;
		// Starts with the -1 sentinels so no topic id matches a pending continue-read.
		resetContinueRead();
	}
	
	
	public enum VIEW_MODE{
		EMPTY_MODE, //初始状态, 列表为空.
		SEARCH_RESULT_MODE, 
		NO_RESULT_MODE
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		switch(viewType) {
			case SEARCH_EMPTY_VIEW:
				vh = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_search_topic_empty_view, parent, false));
				break;
			case SEARCH_RECOMMEND_HEADER:
				vh = new RecommendHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_search_recommend_header, parent, false));
				break;
			// Covers SEARCH_ITEM_TYPE and any other value; in EMPTY_MODE the item count is 0, so
			// the super type is never requested here.
			default:
				vh = new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_search_topic_result, parent, false));
				break;
		}
		return vh;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (viewMode) {
			case EMPTY_MODE:
				
				break;
			case SEARCH_RESULT_MODE:
				// Uses the holder's adapter position rather than the position argument for both
				// the list index and the paging check in bindTopicItem.
				Topic topic = searchResults.get(holder.getAdapterPosition());
				TopicViewHolder tvh = (TopicViewHolder) holder;
				bindTopicItem(holder.getAdapterPosition(), topic, tvh);
				break;
			case NO_RESULT_MODE:
				int type = getItemViewType(holder.getAdapterPosition());
				switch (type){
					case SEARCH_RECOMMEND_HEADER:
						RecommendHeaderViewHolder rvh = (RecommendHeaderViewHolder) holder;
						rvh.mBtnRefresh.setEnabled(true);
						if(recommendLoadFailed){
							rvh.mLayoutLoadFailed.setVisibility(View.VISIBLE);
						}else{
							rvh.mLayoutLoadFailed.setVisibility(View.GONE);
						}
						break;
					case SEARCH_ITEM_TYPE:
						// Adapter rows 0 and 1 are the empty view and the header, so
						// recommendations start at row 2. For example, row 4 binds recommendTopics
						// index 2. An index past the list end skips binding.
						int hotTopicPos = holder.getAdapterPosition() - 2;
						if(hotTopicPos < 0){
							hotTopicPos = 0;
						}
						if(recommendTopics != null && hotTopicPos < recommendTopics.size()){
							Topic hotTopic = recommendTopics.get(hotTopicPos);
							bindTopicItem(hotTopicPos, hotTopic, (TopicViewHolder) holder);
						}
						break;
				}
				break;
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		switch (viewMode){
			case EMPTY_MODE:
				return super.getItemViewType(position);
			case SEARCH_RESULT_MODE:
				return SEARCH_ITEM_TYPE;
			// Positions 0 and 1 are fixed rows; positions from 2 fall through to the final
			// SEARCH_ITEM_TYPE return.
			case NO_RESULT_MODE:
				if(position == 0){
					return SEARCH_EMPTY_VIEW;
				}else if(position == 1){
					return SEARCH_RECOMMEND_HEADER;
				}
		}
		return SEARCH_ITEM_TYPE;
	}
	
	@Override
	public int getItemCount() {
		int itemCount = 0;
		switch (viewMode){
			case EMPTY_MODE:
				//DO NOTHING
				break;
			case SEARCH_RESULT_MODE:
				itemCount = searchResults == null ? 0 : searchResults.size();
				break;
			case NO_RESULT_MODE:
				// Null means recommendations have not arrived, so only the empty view is shown. An
				// empty list adds the header. Three topics give 3 + 2 = 5 rows.
				if(recommendTopics == null){
					itemCount = 1;
				}else{
					if(recommendTopics.isEmpty()){
						itemCount = 2;
					}else{
						itemCount = recommendTopics.size() + 2;
					}
				}
				break;
		}
		return itemCount;
	}
	
	public VIEW_MODE getViewMode(){
		return viewMode;
	}
	
	public void showEmptyMode(){
		viewMode = VIEW_MODE.EMPTY_MODE;
		notifyDataSetChanged();
	}
	
	public void showNoResultMode() {
		viewMode = VIEW_MODE.NO_RESULT_MODE;
		notifyDataSetChanged();
	}
	
	private void clearContinueReadIds(){
		if(continueReadIds != null){
			continueReadIds.clear();
		}else{
			continueReadIds = new ArrayList<>();
		}
	}
	
	/**
	 * Replaces the result list and drops remembered continue-read ids, because the new rows are
	 * different topics. The old list is emptied before the reference is swapped.
	 */
	public void showSearchResults(List<Topic> results){
		viewMode = VIEW_MODE.SEARCH_RESULT_MODE;
		clearContinueReadIds();
		if(searchResults != null){
			searchResults.clear();
		}
		searchResults =  results;
		notifyDataSetChanged();
	}
	
	/**
	 * Enters no-result mode with recommendTopics null, so getItemCount returns 1 until
	 * setRecommendTopics supplies data or a failure.
	 */
	public void showNoResultForKeyword(String keyword){
		viewMode = VIEW_MODE.NO_RESULT_MODE;
		clearContinueReadIds();
		if(recommendTopics != null){
			recommendTopics = null;
		}
		this.keyword = keyword;
		notifyDataSetChanged();
	}
	
	/**
	 * Rebinds only when already in no-result mode; in other modes it does nothing.
	 */
	public void refreshNoResultMode(){
		if(viewMode == VIEW_MODE.NO_RESULT_MODE){
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Ignored outside no-result mode. With topics null, recommendLoadFailed becomes true and
	 * recommendTopics is left as an empty list, giving 2 rows: the empty view and a header showing
	 * the failure layout. Otherwise the passed list replaces the old one, and the old list is
	 * cleared first.
	 */
	public void setRecommendTopics(List<Topic> topics, String keyword){
		if(viewMode == VIEW_MODE.NO_RESULT_MODE){
			recommendLoadFailed = (topics == null);
			if(recommendTopics != null){
				recommendTopics.clear();
			}else{
				recommendTopics = new ArrayList<>();
			}
			if(!recommendLoadFailed){
				recommendTopics = topics;
			}
			this.keyword = keyword;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Has no effect until showSearchResults has set a list. New items are added at the end and
	 * reported as an inserted range, so existing rows are not rebound.
	 */
	public void appendSearchResults(List<Topic> list) {
		if(searchResults != null) {
			int start = searchResults.size();
			searchResults.addAll(start, list);
			notifyItemRangeInserted(start, list.size());
		}
	}
	
	public void clearSearchResults(){
		clearContinueReadIds();
		if(searchResults != null) {
			searchResults.clear();
		}
		notifyDataSetChanged();
	}
	
	
	/**
	 * pos is the index within searchResults or recommendTopics, not the adapter position, and a
	 * negative index or null topic or holder binds nothing.
	 */
	private void bindTopicItem(int pos, final Topic topic, final TopicViewHolder vh) {
		if(pos < 0 || topic == null || vh == null){
			return;
		}
		if (viewMode == VIEW_MODE.SEARCH_RESULT_MODE){
			vh.mDivider.setVisibility(View.VISIBLE);
			bindContinueRead(topic, vh);
			vh.mViewTopExtraPadding.setVisibility(View.VISIBLE);
			vh.mViewBottomExtraPadding.setVisibility(View.VISIBLE);
			// Paging is triggered when the second-to-last result is bound. With 20 results,
			// binding index 18 calls onDataLoad(20).
			if(searchResults != null && dataLoadListener != null && pos == searchResults.size() - 2){
				dataLoadListener.onDataLoad(searchResults.size());
			}
		}else if(viewMode == VIEW_MODE.NO_RESULT_MODE){
			vh.mDivider.setVisibility(View.GONE);
			vh.mLayoutContinueRead.setVisibility(View.GONE);
			vh.mViewTopExtraPadding.setVisibility(View.GONE);
			// Only the last recommendation keeps its bottom padding; with 3 topics, indexes 0 and
			// 1 hide it and index 2 shows it.
			if(pos < recommendTopics.size() - 1){
				vh.mViewBottomExtraPadding.setVisibility(View.GONE);
			}else{
				vh.mViewBottomExtraPadding.setVisibility(View.VISIBLE);
			}
		}
		vh.mTopicAuthor.setText(topic.getUser().getNickname());
		vh.mTopicName.setText(topic.getTitle());
		vh.mTopicName.getPaint().setFakeBoldText(true);
		vh.mTopicLikeCommentLayout.setVisibility(View.VISIBLE);
		vh.mTopicCommentCount.setText(UIUtil.formatChineseCount(topic.getComments_count(), false));
		vh.mTopicLikeCount.setText(UIUtil.formatChineseCount(topic.getLikes_count(), false));
		if(topic.is_favourite()){
			vh.mTopicAttention.setVisibility(View.GONE);
		}else{
			vh.mTopicAttention.setVisibility(View.VISIBLE);
			vh.mTopicAttention.setImageResource(R.drawable.ic_subscribe_button);
		}
		// Categories are joined with two spaces and the trailing spaces are trimmed. ["a","b"]
		// builds "a  b  " and shows "a  b".
		if(topic.getCategory() != null) {
			String categoryString = "";
			for(String category:topic.getCategory()) {
				categoryString = categoryString + category + "  ";
			}
			vh.mTopicCategory.setText(categoryString.trim());
		}
		Picasso.with(context).load(topic.getVerticalImageUrl()).fit().centerCrop().transform(UIUtil.roundedTransformSmall).into(vh.mTopicCover);
		
		vh.mTopicAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (attentionListener != null) {
					attentionListener.onTopicAttention(topic);
				}
			}
		});
		
		// A row click reports the click to the server and ignores the reply. It then notifies
		// itemClickListener with the list index, fills the ReadTopic tracking model and opens the
		// topic.
		vh.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KKMHApp.getRestClient().postTopicClick(topic.getId(), new Callback<EmptyDataResponse>() {
					@Override
					public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
						//DO NOTHING
					}
					
					@Override
					public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
						//DO NOTHING
					}
				});
				
				if(itemClickListener != null){
					itemClickListener.onItemClick(topic, pos);
				}
				ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
				model.TriggerPage = "SearchPage";
				// The result type records whether the clicked row came from recommendations or
				// from search results.
				if(viewMode == VIEW_MODE.NO_RESULT_MODE){
					model.SearchResultType = "\u65e0\u7ed3\u679c\u63a8\u8350";
				}else{
					model.SearchResultType = "\u641c\u7d22\u7ed3\u679c";
				}
				model.TopicID = topic.getId();
				model.TopicName = topic.getTitle();
				if(topic.getUser() != null){
					model.AuthorID = topic.getUser().getId();
					model.NickName = topic.getUser().getNickname();
				}
				model.GenderType = DataCategoryManager.getInstance().getEditionName();
				CommonUtil.openTopic(context, topic);
			}
		});
	}
	
	public String getKeyword(){
		return keyword;
	}
	
	public boolean hasRecommendTopics(){
		return recommendTopics != null && recommendTopics.size() > 0;
	}
	
	/**
	 * Updates the favourite flag only in the list for the current mode and refreshes each matching
	 * row. Recommendation rows are offset by 2 for the empty view and header, so index 0 refreshes
	 * row 2. A topicID of 0 or less matches nothing.
	 */
	public void updateFavouriteState(long topicID, boolean isFavourite){
		if(viewMode == VIEW_MODE.SEARCH_RESULT_MODE){
			if(topicID > 0 && searchResults != null){
				for(int i=0; i<searchResults.size(); i++){
					Topic topic = searchResults.get(i);
					if(topic != null && topicID == topic.getId()){
						topic.setIsFavourite(isFavourite);
						notifyItemChanged(i);
					}
				}
			}
		}
		if(viewMode == VIEW_MODE.NO_RESULT_MODE){
			if(topicID > 0 && recommendTopics != null){
				for(int i=0; i<recommendTopics.size(); i++){
					Topic topic = recommendTopics.get(i);
					if(topic != null && topicID == topic.getId()){
						topic.setIsFavourite(isFavourite);
						notifyItemChanged(i + 2);
					}
				}
			}
		}
	}
	
	/**
	 * Stores the pending target only while a matching topic is in the results, and refreshes that
	 * row so bindContinueRead shows it and then clears it.
	 */
	public void setContinueReadPosition(long topicId, long comicId, String comicName){
		if(viewMode == VIEW_MODE.SEARCH_RESULT_MODE && searchResults != null){
			for(int i=0; i<searchResults.size(); i++){
				if(topicId == searchResults.get(i).getId()){
					continueReadTopicId = topicId;
					continueReadComicId = comicId;
					continueReadComicName = comicName;
					notifyItemChanged(i);
				}
			}
		}
	}
	
	public void resetContinueRead(){
		continueReadTopicId = -1;
		continueReadComicId = -1;
		continueReadComicName = "";
	}

	//根据数据库信息判断是否显示续看.
	private void bindContinueRead(final Topic topic, final TopicViewHolder holder){
		holder.mLayoutContinueRead.setTag(topic.getId());
		if(topic.getId() <= 0 || viewMode != VIEW_MODE.SEARCH_RESULT_MODE){
			return;
		}
		// A pending target from setContinueReadPosition takes priority and is used once: it is
		// reset right after it is shown.
		if(continueReadTopicId == topic.getId() && continueReadComicId > 0 && !TextUtils.isEmpty(continueReadComicName)){
			showContinueRead(holder, topic, continueReadComicId, continueReadComicName);
			resetContinueRead();
		}else{
			if(continueReadIds.contains(topic.getId())){
				holder.mLayoutContinueRead.setVisibility(View.VISIBLE);
			}else{
				holder.mLayoutContinueRead.setVisibility(View.GONE);
			}
			
			// Looks up the topic's reading history asynchronously. The result is applied on the UI
			// thread, and only if the context is a valid Activity.
			TopicHistoryModel.findByIdAsync(topic.getId(), new OnResultCallback<TopicHistoryModel>(){
				@Override
				public void onResult(final TopicHistoryModel model) {
					Activity act = null;
					if(context instanceof Activity){
						act = (Activity) context;
					}
					if(Utility.isActivityInvalid(act)){
						return;
					}
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Drops the result if the mode changed or the recycled holder now
							// carries a different topic id. The tag holds a boxed Long, so equals
							// is used.
							if(viewMode != VIEW_MODE.SEARCH_RESULT_MODE || !Long.valueOf(topic.getId()).equals(holder.mLayoutContinueRead.getTag())){
								return;
							}
							if(model == null || TextUtils.isEmpty(model.comicTitle)){
								holder.mLayoutContinueRead.setVisibility(View.GONE);
							}else{
								showContinueRead(holder, topic, model.comicId, model.comicTitle);
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * Records the topic in continueReadIds so a later rebind shows the layout immediately. The
	 * click handler captures this comic id and name.
	 */
	void showContinueRead(final TopicViewHolder holder, final Topic topic, final long comicId, final String comicName){
		if(!continueReadIds.contains(topic.getId())){
			continueReadIds.add(topic.getId());
		}
		holder.mTvContinueRead.setText(String.format(UIUtil.getString(R.string.search_result_continue_read), comicName));
		holder.mLayoutContinueRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackReadComic(topic, comicId, comicName);
				ComicDetailActivity.start(context, topic.getId(), comicId, comicName, true, true);
			}
		});
		holder.mLayoutContinueRead.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fills the ReadComic tracking model from KKTrackAgent with the search page as the trigger and
	 * item 0. Topic and comic fields are set only when topic is non-null.
	 */
	private void trackReadComic(Topic topic, long comicId, String comicName){
		ReadComicModel readComicModel = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
		readComicModel.TriggerPage = "SearchPage";
		readComicModel.TriggerItem = 0;
		if(topic != null){
			readComicModel.TopicID = topic.getId();
			readComicModel.TopicName = topic.getTitle();
			readComicModel.ComicID = comicId;
			readComicModel.ComicName = comicName;
			if(topic.getUser() != null){
				readComicModel.AuthorID = topic.getUser().getId();
				readComicModel.NickName = topic.getUser().getNickname();
			}
		}
		readComicModel.GenderType = DataCategoryManager.getInstance().getEditionName();
	}

	public interface ItemClickListener{
		void onItemClick(Topic topic, int index);
	}
	
	/**
	 * Receives the current result count when the list nears its end, as the paging trigger in
	 * bindTopicItem.
	 */
	public interface DataLoadListener{
		void onDataLoad(int comicPosition);
	}
	
	class TopicViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.topic_cover)
		ImageView mTopicCover;
		@BindView(R.id.topic_name)
		TextView mTopicName;
		@BindView(R.id.topic_author)
		TextView mTopicAuthor;
		@BindView(R.id.topic_attention)
		ImageView mTopicAttention;
		@BindView(R.id.topic_like_comment_layout)
		LinearLayout mTopicLikeCommentLayout;
		@BindView(R.id.topic_like_count)
		TextView mTopicLikeCount;
		@BindView(R.id.topic_comment_count)
		TextView mTopicCommentCount;
		@BindView(R.id.tv_topic_category)
		TextView mTopicCategory;
		@BindView(R.id.layout_continue_read)
		View mLayoutContinueRead;
		@BindView(R.id.tv_continue_read)
		TextView mTvContinueRead;
		@BindView(R.id.divider)
		View mDivider;
		@BindView(R.id.view_bottom_extra_padding)
		View mViewBottomExtraPadding;
		@BindView(R.id.view_top_extra_padding)
		View mViewTopExtraPadding;
		
		TopicViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
		}
	}
	
	class EmptyViewHolder extends RecyclerView.ViewHolder  {
		EmptyViewHolder(View v) {
			super(v);
		}
	}
	
	/**
	 * Header row with the retry button for loading recommendations.
	 */
	class RecommendHeaderViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.btn_refresh)
		View mBtnRefresh;
		@BindView(R.id.layout_load_failed)
		View mLayoutLoadFailed;
		RecommendHeaderViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
			mBtnRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button stays disabled while a load is pending and is re-enabled in both
					// callbacks; onBindViewHolder also re-enables it whenever the header is
					// rebound.
					mBtnRefresh.setEnabled(false);
					SearchRecommendTopicManager.getInstance().loadTopics(context, keyword, new SearchRecommendTopicManager.DataPrepareListener() {
						@Override
						public void onLoaded(List<Topic> topics) {
							setRecommendTopics(topics, keyword);
							mBtnRefresh.setEnabled(true);
						}
						
						@Override
						public void onError() {
							// Passing null marks the load as failed, so the header shows its
							// failure layout again.
							setRecommendTopics(null, keyword);
							mBtnRefresh.setEnabled(true);
						}
					});
				}
			});
		}
	}
	
}
