/*
 * Feeds an author's page RecyclerView with a header row at position 0, one row per Feed at
 * positions 1 to n, and, when the guide is enabled and feeds exist, a trailing guide image row at
 * n + 1. Conversions between adapter position and feed index add or subtract one for the header,
 * in binding, click handling and change notifications alike. Feed rows show avatar, nickname,
 * text, images, counts and related links, and route taps to detail, comment, like, topic, link and
 * delete actions. A per-index map of shown delete buttons survives rebinding and is reindexed on
 * removal, and binding the row at getItemCount() - 2 asks the load listener for more.
 */
package com.cyvetec.comic.ui.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.feed.FeedManager;
import com.cyvetec.comic.business.tracker.FeedPageTracker;
import com.cyvetec.comic.hybrid.CommonHybridActivity;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.CommentListActivity;
import com.cyvetec.comic.ui.FeedDetailActivity;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.comic.util.WebUtils;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadAllFeedCommentsModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import com.cyvetec.library.ui.view.ninegrid.NineGridView;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AuthorFeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; HEADER is only ever position 0.
     */
    private final static int HEADER = 0;
    private final static int ITEM = 1;
    private final static int GUIDE_SCROLL = 2;    //引导滑动

    /**
     * Feed index i is shown at adapter position i + 1.
     */
    private List<Feed> feeds = new ArrayList<>();
    /**
     * Applied as the header's minimum height on each bind; zero sets no minimum, so the header
     * keeps its layout's own height.
     */
    private int headerHeight = 0;//默认头部没有高度
    private Context context;
    private boolean showMoreButton;//展示更多按钮
    /**
     * Whether each row's delete button is shown, keyed by feed index rather than adapter position;
     * an absent key counts as hidden.
     */
    private SparseArray<Boolean> selectedStates = new SparseArray<>();

    private OnDeleteListener onDeleteListener;
    private OnLoadListener onLoadListener;
    private final int avatarDiameter;
    /**
     * Built once and shared by every avatar load; the corner radius is half the diameter by
     * integer division, e.g. a diameter of 45 px gives 22.
     */
    private final Transformation avatarTransformation;
    /**
     * Only when true does binding touch topLine, hiding it on the first feed and showing it on the
     * rest.
     */
    private boolean topLineVisible;

    private boolean guideScrollEnabled;

    public AuthorFeedListAdapter(Context context) {
        this.context = context;
        avatarDiameter= UIUtil.getDimensionPixelSize(R.dimen.avatar_diameter);
        avatarTransformation = new RoundedTransformationBuilder()
                .borderWidthDp(1.0F).borderColor(UIUtil.getColor(R.color.color_10000000)).cornerRadius((float) (avatarDiameter / 2)).oval(false)
                .build();
    }

    /**
     * The float is truncated, e.g. 120.7 becomes 120, and every row is rebound so the header picks
     * the new height up.
     */
    public void setHeaderHeight(float height) {
        this.headerHeight = (int) height;
        notifyDataSetChanged();
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    /**
     * Empties the list without notifying the RecyclerView, so the view reflects it only after the
     * caller notifies or adds feeds again.
     */
    public void clearFeeds() {
        if (feeds != null) {
            feeds.clear();
        }
    }

    //设置展示删除按钮
    public void setShowMoreButton(boolean show) {
        showMoreButton = show;
    }

    public void setGuideScrollEnabled(boolean enabled) {
        // The guide row follows the last feed, so turning it on or off is announced there.
        if (guideScrollEnabled != enabled && !Utility.isEmpty((Collection) feeds)) {
            // Both notifications run before the flag changes; with 3 feeds the guide row sits at
            // position 4 whether it is being added or removed.
            if (enabled) {
                notifyItemInserted(getGuidePosition());
            } else {
                notifyItemRemoved(getGuidePosition());
            }
        }
        // The flag is stored even when no notification was needed, e.g. while the list is empty.
        guideScrollEnabled = enabled;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onItemDelete(int position);
    }

    public interface OnLoadListener {
        void onLoadMore();
    }

    /**
     * A null or empty list is ignored, so this cannot be used to clear the list; otherwise
     * existing entries are replaced wholesale and every row is rebound.
     */
    public void setFeeds(List<Feed> list) {
        if (!Utility.isEmpty((Collection) list)) {
            feeds.clear();
            feeds.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Matches on id and copies only the like state and the two counts into the stored feed, then
     * notifies the first match alone.
     */
    public void updateFeed(Feed feed) {
        if (feed == null) {
            return;
        }
        for (int i = 0; i < feeds.size(); i++) {
            Feed f = feeds.get(i);
            if (f != null && f.getId() == feed.getId()) {
                //更新点赞信息
                f.setLike(feed.isLike());
                f.setLikesCount(feed.getLikesCount());
                f.setCommentsCount(feed.getCommentsCount());
                notifyItemChanged(i + 1);//+1  开头有一个头部
                break;
            }
        }
    }


    /**
     * Changes the stored comment count by one for the first feed with this id; ids of zero or
     * below are ignored.
     */
    public void updateCommentCount(long feedId, boolean add) {
        if (feedId <= 0) {
            return;
        }
        for (int i = 0; i < feeds.size(); i++) {
            Feed f = feeds.get(i);
            if (f != null && f.getId() == feedId) {
                if (add) {
                    f.setCommentsCount(f.getCommentsCount() + 1);
                } else {
                    f.setCommentsCount(f.getCommentsCount() - 1);
                }
                notifyItemChanged(i + 1);//+1  开头有一个头部
                break;
            }
        }
    }

    /**
     * Feeds already present, as found by indexOf and so by Feed's equals, replace their entry in
     * place without a notification; the rest are appended in their given order.
     */
    public void addOrUpdateFeeds(List<Feed> list) {
        if (!Utility.isEmpty((Collection) list)) {
            List<Feed> addFeeds = new ArrayList<>();
            for (Feed f : list) {
                final int index = feeds.indexOf(f);
                if (index >= 0) {
                    feeds.set(index, f);
                } else {
                    addFeeds.add(f);
                }
            }
            if (addFeeds.size() > 0) {
                // The range starts right after the last feed, before any guide row; the first feeds
                // bring the guide row along.
                int oldLastPosition = feeds.size() + 1;
                // Example: with the guide on and no feeds, adding 2 gives oldLastPosition 1 and
                // inserts 3 rows (feeds at 1 and 2, guide at 3); with 3 feeds, adding 2 inserts 2
                // rows at 4 and the guide moves from 4 to 6.
                int guideRows = guideScrollEnabled && feeds.isEmpty() ? 1 : 0;
                // The start position and guide count above are read before this append; read after
                // it, both would reflect the new size.
                feeds.addAll(feeds.size(), addFeeds);
                notifyItemRangeInserted(oldLastPosition, addFeeds.size() + guideRows);
            }
        }

    }

    public boolean isFeedListEmpty() {
        return Utility.isEmpty((Collection) feeds);
    }

    /**
     * Sets following on every feed by this user, not just the first, and rebinds no rows.
     */
    public void setUserFollowing(long userId, boolean following) {
        if (userId <= 0) {
            return;
        }
        for (int i = 0; i < feeds.size(); i++) {
            Feed f = feeds.get(i);
            if (f != null && userId == f.getUserId()) {
                f.setFollowing(following);
            }
        }
    }

    @Override public int getItemViewType(int pos) {
        // Example with the guide on and 3 feeds: 0 is HEADER, 1 to 3 are ITEM, 4 is GUIDE_SCROLL;
        // with no feeds the guide position is Integer.MAX_VALUE, so no row is a guide.
        return pos > 0 ? guideScrollEnabled && pos >= getGuidePosition() ? GUIDE_SCROLL : ITEM : HEADER;
    }

    public Feed getFeed(int pos) {
        return Utility.getSafe(feeds, pos);
    }

    public void removeFeed(int position) {
        // Example: removing the only feed while the guide is on drops adapter positions 1 and 2
        // together.
        if (feeds != null && position >= 0 && position < feeds.size()) {
            // The removal is notified before the list changes, at position + 1 for the header; the
            // last feed takes the guide row below it along. The delete states of later rows move
            // up one index with their feeds.
            notifyItemRangeRemoved(position + 1, guideScrollEnabled && feeds.size() == 1 ? 2 : 1);
            feeds.remove(position);
            if (selectedStates != null) {
                // Example: with delete buttons shown at indexes 1 and 3, removing index 1 leaves
                // only index 2 shown.
                SparseArray<Boolean> shifted = new SparseArray<>();
                for (int i = 0; i < selectedStates.size(); i++) {
                    int index = selectedStates.keyAt(i);
                    if (index != position) {
                        shifted.put(index > position ? index - 1 : index, selectedStates.valueAt(i));
                    }
                }
                selectedStates = shifted;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Header only when empty; otherwise header plus feeds plus an optional guide row, e.g. 3
        // feeds with the guide gives 5.
        int num = Utility.isEmpty((Collection) feeds) ? 1 : feeds.size() + 1;
        if (guideScrollEnabled && !Utility.isEmpty((Collection) feeds)) {
            num++;
        }
        return num;
    }

    private int getGuidePosition() {
        // Integer.MAX_VALUE for an empty list keeps every position below it, so getItemViewType
        // reports no guide row then.
        return Utility.isEmpty((Collection) feeds) ? Integer.MAX_VALUE : feeds.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // An unknown view type matches no case and returns null.
        switch (viewType) {
            case GUIDE_SCROLL:
                View viewGuide = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recommend_guide_scroll, parent, false);
                vh = new GuideScrollHolder(viewGuide);
                break;
            case HEADER:
                View viewHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_header_view, parent, false);
                vh = new HeaderViewHolder(viewHeader);
                break;
            case ITEM:
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_item, parent, false);
                vh = new FeedViewHolder(viewItem);
                // The more button is set up only at creation, so changing showMoreButton later
                // affects holders created afterwards, not existing ones.
                if (showMoreButton) {
                    ((FeedViewHolder) vh).more.setVisibility(View.VISIBLE);
                    ((FeedViewHolder) vh).more.setImageResource(R.drawable.ic_feed_item_more);
                }
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // From here on, position is a feed index.
        position = position - 1;//第一个位置是我们的头部 所以判断上要-1
        if (holder instanceof FeedViewHolder) {
            bindFeedItem((FeedViewHolder) holder, position);

            // Fires on every bind of adapter position getItemCount() - 2: with 3 feeds and no
            // guide that is feed index 1, and with the guide row it is the last feed, index 2.
            if (onLoadListener != null && (position + 1) == getItemCount() - 2) {
                //到达底部，加载更多
                onLoadListener.onLoadMore();
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // headerHeight is reapplied on each bind, which is why setHeaderHeight rebinds every
            // row.
            headerViewHolder.headerView.setMinimumHeight(headerHeight);
            // On API 15 and below, changing the minimum height is followed by an explicit layout
            // request.
            if (Build.VERSION.SDK_INT <= 15) {
                headerViewHolder.headerView.requestLayout();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void bindFeedItem(FeedViewHolder vh, int position) {
        Feed feed = getFeed(position);
        // Defaults used when the feed has no user: not verified, empty nickname and the
        // placeholder avatar.
        boolean v = false;
        String avatar = null;
        String nickname = "";
        String content = feed.getContentText();
        long likes = feed.getLikesCount();
        String time = DateUtil.formatRelativeTime(feed.getCreatedAt());
        String comments = "" + feed.getCommentsCount();
        String[] imgs = feed.getImages();
        User user = feed.getUser();
        if (user != null) {
            v = user.isV();
            nickname = user.getNickname();
            avatar = user.getAvatar_url();
        }

        // When there is no avatar, any pending load is cancelled and the placeholder is shown, so a
        // recycled holder does not keep the previous user's avatar.
        if (!TextUtils.isEmpty(avatar)) {
            // Picks the low or high quality URL variant for the feed avatar according to the
            // global quality mode.
            String avatarUrl = !ImageQualityManager.getInstance().isLowQualityMode() ? ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.FEED_AVATAR, avatar) : ImageQualityManager.getInstance().getLowQualityUrl(ImageQualityManager.FROM.FEED_AVATAR, avatar);
            Picasso.with(context)
                    .load(avatarUrl)
                    .placeholder(R.drawable.ic_personal_headportrait)
                    .transform(avatarTransformation)
                    .priority(Picasso.Priority.HIGH)
                    .fit()
                    .centerCrop()
                    .into(vh.mAvatar);
        } else {
            Picasso.with(context).cancelRequest(vh.mAvatar);
            vh.mAvatar.setImageResource(R.drawable.ic_personal_headportrait);
        }
        // INVISIBLE rather than GONE keeps the badge's space reserved.
        vh.mV.setVisibility(v ? View.VISIBLE : View.INVISIBLE);
        if (v) {
            vh.mNickname.setTextColor(UIUtil.getColor(R.color.color_E77018));
        } else {
            vh.mNickname.setTextColor(UIUtil.getColor(R.color.color_G1));
        }
        vh.mNickname.setText(nickname);
        // Empty text hides the view entirely rather than showing a blank one.
        if (TextUtils.isEmpty(content)) {
            vh.mContent.setVisibility(View.GONE);
        } else {
            vh.mContent.setVisibility(View.VISIBLE);
            vh.mContent.setText(content);
        }
        vh.mCreate.setText(time);

        if (!Utility.isEmpty(imgs)) {
            final List<ImageInfo> imageInfos = new ArrayList<>();
            // Each image URL serves as both the thumbnail and the full-size URL.
            for (String img : imgs) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(img);
                imageInfo.setBigImageUrl(img);
                imageInfos.add(imageInfo);
            }
            vh.mNineGridView.setVisibility(View.VISIBLE);
            // A fresh grid adapter is built on every bind.
            ClickNineGridViewAdapter adapter = new ClickNineGridViewAdapter(context, imageInfos);
            vh.mNineGridView.setAdapter(adapter);
        } else {
            vh.mNineGridView.setVisibility(View.GONE);
        }

        FeedAdapter.bindRelatedViews(feed, vh.relatedLayout, vh.relatedTopicView, vh.relatedGameView);

        // The icon follows the stored like state, and the count beside it shows likes as plain
        // digits.
        vh.mLikeIconView.setImageResource(feed.isLike() ? R.drawable.ic_common_praise_highlighted_like_pressed : R.drawable.ic_common_praise_highlighted_like_normal);

        vh.mLikeCountView.setText(likes + "");

        vh.mCommentView.setText(comments);

        if (topLineVisible) {
            // position is the feed index, so index 0 is the first feed under the header.
            vh.topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        }

        if (showMoreButton) {
            // Looked up by feed index, matching what onClick stores; no entry means hidden.
            Boolean isReverseImage = selectedStates.get(position);
            boolean showDelete = (isReverseImage == null) ? false : isReverseImage;
            vh.delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        }

        int lineVisible = vh.bottomLine.getVisibility();
        // Only the last feed shows bottomLine; the current visibility is checked first so an
        // unchanged view is not set again.
        if (feeds != null && position == feeds.size() - 1) {
            if (lineVisible != View.VISIBLE) {
                vh.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (lineVisible != View.GONE) {
                vh.bottomLine.setVisibility(View.GONE);
            }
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

    public class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.top_line)
        View topLine;

        @BindView(R.id.feed_item_layout)
        View mLayout;

        @BindView(R.id.feed_user_avatar)
        ImageView mAvatar;

        @BindView(R.id.user_v_view)
        View mV;

        @BindView(R.id.feed_user_nickname)
        TextView mNickname;

        @BindView(R.id.feed_create_time)
        TextView mCreate;

        @BindView(R.id.feed_content)
        EmojiconTextView mContent;

        @BindView(R.id.feed_nine_grid)
        NineGridView mNineGridView;

        @BindView(R.id.feed_action_like)
        View mLikeLayout;

        @BindView(R.id.feed_like_ic)
        ImageView mLikeIconView;

        @BindView(R.id.feed_likes_count)
        TextView mLikeCountView;

        @BindView(R.id.feed_comment)
        TextView mCommentView;

        @BindView(R.id.right_button)
        ImageView more;

        @BindView(R.id.feed_delete)
        View delete;

        @BindView(R.id.bottom_line)
        View bottomLine;

        @BindView(R.id.related_layout)
        View relatedLayout;

        @BindView(R.id.related_topic_link)
        TextView relatedTopicView;

        @BindView(R.id.related_game_link)
        TextView relatedGameView;

        /**
         * Every tappable child routes to the single onClick below, which dispatches on the view
         * id.
         */
        public FeedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mLayout.setOnClickListener(this);
            mCommentView.setOnClickListener(this);
            mLikeLayout.setOnClickListener(this);
            more.setOnClickListener(this);
            delete.setOnClickListener(this);
            relatedTopicView.setOnClickListener(this);
            relatedGameView.setOnClickListener(this);

            int padding = UIUtil.getDimensionPixelSize(R.dimen.dimens_7dp);
            // Right padding is double the dimension used on the other sides, and the right margin
            // is zeroed only when the layout params are RelativeLayout ones.
            more.setPadding(padding, padding, 2 * padding, padding);
            if (more.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) more.getLayoutParams()).rightMargin = 0;
                more.requestLayout();
            }
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, returned when the holder has no current adapter
            // position.
            if (getAdapterPosition() == -1) {
                return;
            }
            ContentValues values;
            // With the header taken off, position is a feed index for getFeed, selectedStates and
            // the delete listener.
            int position = getAdapterPosition() - 1;//减去头部
            Feed feed = getFeed(position);
            switch (v.getId()) {
                case R.id.feed_item_layout:
                    if (feed != null) {
                        FeedDetailActivity.launchWithFeed(context, feed, "AuthorHomePage", position);
                    }
                    break;
                case R.id.right_button:
                    // Toggles the delete button and records the state under the feed index, so
                    // rebinding or recycling restores it.
                    if (delete.getVisibility() == View.GONE) {
                        selectedStates.put(position, true);
                        delete.setVisibility(View.VISIBLE);
                    } else {
                        selectedStates.put(position, false);
                        delete.setVisibility(View.GONE);
                    }
                    break;
                case R.id.feed_delete:
                    // The listener receives the feed index, the same kind of index removeFeed
                    // takes.
                    if (onDeleteListener != null) {
                        onDeleteListener.onItemDelete(position);
                    }
                    break;
                case R.id.related_topic_link:
                    FeedPageTracker.prepareReadTopic("AuthorHomePage", 3, feed);
                    CommonUtil.openTopic(context, feed.getRelatedTopicId());
                    break;
                case R.id.related_game_link:
                    FeedPageTracker.trackClickAdsOnStart("AuthorHomePage", 3, feed.getRelatedLinkName());
                    // Extras handed to the hybrid page carry tracking values for the related link
                    // being opened.
                    values = new ContentValues();
                    values.put("_EXTRA_UNIQUE_TRACK_NAME_", "RELATED_LINK_READ_ADS_ON_START");
                    values.put("_TRACK_TRIGGER_PAGE_", "AuthorHomePage");
                    values.put("USE_TARGET", 3);
                    values.put("LINK_NAME", feed.getRelatedLinkName());
                    CommonHybridActivity.start(context, WebUtils.processUrl(feed.getRelatedLink()), values);
                    break;
                case R.id.feed_comment:
                    if (feed != null && context instanceof Activity) {
                        // The shared tracking model is filled before the comment list opens; the
                        // author and feed fields are set only when the feed has a user.
                        ReadAllFeedCommentsModel commentsModel = KKTrackAgent.getInstance().getModel(EventType.ReadAllFeedComments);
                        commentsModel.TriggerPage = "AuthorHomePage";
                        commentsModel.TriggerItem = position;
                        if (feed.getUser() != null) {
                            commentsModel.AuthorID = feed.getUser().getId();
                            commentsModel.NickName = feed.getUser().getNickname();
                            commentsModel.FeedLikeNumber = feed.getLikesCount();
                            commentsModel.FeedCommentNumber = feed.getCommentsCount();
                            commentsModel.FeedID = String.valueOf(feed.getId());
                            commentsModel.PicNumber = feed.getImages() == null ? 0 : feed.getImages().length;
                            commentsModel.FeedLength = TextUtils.isEmpty(feed.getContentText()) ? 0 : feed.getContentText().length();
                        }
                        CommentListActivity.start(context, feed.getId(), 1, feed.getUserId());
                    }
                    break;
                case R.id.feed_action_like:
                    // Liking needs an Activity context, and the row's like views are handed over
                    // along with the feed.
                    if (feed != null && context instanceof Activity) {
                        FeedManager.toggleLike((Activity) context, feed, mLikeLayout, mLikeIconView, mLikeCountView, 3,0);
                    }
                    break;
            }
        }
    }

    public class GuideScrollHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recommend_guide_scroll)
        ImageView guide;

        public GuideScrollHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Styling is applied in code at creation: a centered image, top and bottom padding and
            // the background color.
            guide.setScaleType(ImageView.ScaleType.CENTER);
            guide.setPadding(0, UIUtil.getDimensionPixelSize(R.dimen.dimens_10dp), 0, UIUtil.getDimensionPixelSize(R.dimen.dimens_16dp));
            guide.setBackgroundColor(UIUtil.getColor(R.color.background));
            guide.setImageResource(R.drawable.bg_feed_guide_scroll);
        }
    }

}
