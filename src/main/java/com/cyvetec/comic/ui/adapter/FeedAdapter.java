/*
 * Drives a RecyclerView of feed posts whose adapter position 0 is always a header row. That header
 * is followed either by one row per Feed plus an optional guide row after the last feed, or, when
 * there are no feeds and an empty-view type is set, by one empty-state row. Each data index is the
 * adapter position minus one, which is why change notifications add 1 and click handlers subtract
 * it. Callers fill and patch the list through the public methods, and onBindViewHolder asks the
 * OnLoadListener for more near the end.
 */
package com.cyvetec.comic.ui.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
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
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.comic.util.WebUtils;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadAllFeedCommentsModel;
import com.cyvetec.library.tracker.entity.ReadAuthorHomePageModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import com.cyvetec.library.ui.view.ninegrid.NineGridView;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Picasso and for launching screens; several click paths only act when it is an
     * Activity.
     */
    Context context;
    private List<Feed> feeds = new ArrayList<>();
    /**
     * Read at row creation, bind and click: 1 and 2 give rows a subscribe button and the fav
     * tracking tags, and 3 gives the more button and per-row delete when deletable. Any other
     * value adds neither.
     */
    private int feedType;
    private boolean authorClickable;
    /**
     * Has two roles: in feed types 1 and 2 it hides the right button on rows whose author is
     * followed, and in the SUBSCRIBE empty state it chooses between the login prompt and the other
     * states.
     */
    private boolean hideFollowed;
    private boolean showGuide;
    /**
     * Only used to derive the avatar's corner radius.
     */
    private final int avatarDiameter;
    private final Transformation avatarTransformation;
    private OnLoadListener onLoadListener;
    private EmptyViewType emptyViewType = EmptyViewType.NONE;
    /**
     * Read only while binding the empty row; the setter does not notify, so the caller must cause
     * a rebind for a change to show.
     */
    private boolean loadFailed;
    private Runnable retryAction;
    private boolean deletable;
    /**
     * Keyed by data index and written in FeedViewHolder.onClick, so a recycled holder restores
     * whether that row's delete view is shown.
     */
    private SparseArray<Boolean> deleteSelections = new SparseArray<>();
    private OnDeleteListener onDeleteListener;
    private boolean showTopLine;

    /**
     * The corner radius is half the avatar diameter with integer division, so a 45 px diameter
     * gives a radius of 22 px.
     */
    public FeedAdapter(Context context) {
        this.context = context;
        avatarDiameter = UIUtil.getDimensionPixelSize(R.dimen.avatar_diameter);
        avatarTransformation = new RoundedTransformationBuilder()
                .borderWidthDp(1.0F)
                .borderColor(UIUtil.getColor(R.color.color_10000000))
                .cornerRadius((float) (avatarDiameter / 2))
                .oval(false)
                .build();
    }

    /**
     * Clears the feeds and the guide, leaving only the header plus an empty row, or just the
     * header for NONE, and refreshes the whole list.
     */
    public void setEmptyViewType(EmptyViewType emptyViewType) {
        showGuide = false;
        this.emptyViewType = emptyViewType;
        feeds.clear();
        notifyDataSetChanged();
    }

    public enum EmptyViewType {
        NONE, SUBSCRIBE, FEED;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setAuthorClickable(boolean authorClickable) {
        this.authorClickable = authorClickable;
    }

    public void setHideFollowed(boolean hideFollowed) {
        this.hideFollowed = hideFollowed;
    }

    public void setShowGuide(boolean showGuide) {
        // The guide row follows the last feed, so turning it on or off is announced there.
        if (this.showGuide != showGuide && !Utility.isEmpty((Collection<?>) feeds)) {
            // The position comes from the current feed count: with 10 feeds the guide row is at
            // adapter position 11.
            if (showGuide) {
                notifyItemInserted(getGuidePosition());
            } else {
                notifyItemRemoved(getGuidePosition());
            }
        }
        this.showGuide = showGuide;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * A null or empty list is ignored and the current feeds stay on screen; setEmptyViewType is
     * what clears them.
     */
    public void setFeeds(List<Feed> data) {
        if (!Utility.isEmpty((Collection<?>) data)) {
            feeds.clear();
            feeds.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by id and stops at the first match. Only the like flag, like count and comment count
     * are copied onto the stored Feed, then that row is redrawn at index plus one for the header.
     */
    public void updateFeed(Feed data) {
        if (data != null) {
            for (int i = 0; i < feeds.size(); i++) {
                Feed feed = feeds.get(i);
                if (feed != null && feed.getId() == data.getId()) {
                    feed.setLike(data.isLike());
                    feed.setLikesCount(data.getLikesCount());
                    feed.setCommentsCount(data.getCommentsCount());
                    notifyItemChanged(i + 1);
                    return;
                }
            }
        }
    }

    /**
     * Only the first feed with this id is changed: a count of 5 becomes 6 when adding or 4 when
     * removing. Ids of zero or below are ignored.
     */
    public void updateCommentCount(long feedId, boolean isAdd) {
        if (feedId > 0) {
            for (int i = 0; i < feeds.size(); i++) {
                Feed feed = feeds.get(i);
                if (feed != null && feed.getId() == feedId) {
                    if (isAdd) {
                        feed.setCommentsCount(feed.getCommentsCount() + 1);
                    } else {
                        feed.setCommentsCount(feed.getCommentsCount() - 1);
                    }
                    notifyItemChanged(i + 1);
                    return;
                }
            }
        }
    }

    /**
     * Entries that match a stored feed, as judged by Feed.equals through indexOf, replace it at
     * the same index with no change notification. The rest are appended in order with a single
     * range insert. Two equal entries inside data that are both absent from feeds are both
     * appended.
     */
    public void addFeeds(List<Feed> data) {
        if (!Utility.isEmpty((Collection<?>) data)) {
            List<Feed> newFeeds = new ArrayList<>();
            for (Feed feed : data) {
                int index = feeds.indexOf(feed);
                if (index >= 0) {
                    feeds.set(index, feed);
                } else {
                    newFeeds.add(feed);
                }
            }
            if (newFeeds.size() > 0) {
                // Taken before the append, so it is the adapter position of the first new row,
                // after the header and the feeds and before any guide row. Example: a header plus
                // 10 feeds gives start 11.
                int start = feeds.size() + 1;
                feeds.addAll(feeds.size(), newFeeds);
                notifyItemRangeInserted(start, newFeeds.size());
            }
        }
    }

    /**
     * True for zero, one or two feeds.
     */
    public boolean hasFewFeeds() {
        return this.feeds == null || this.feeds.size() <= 2;
    }

    public boolean isEmpty() {
        return Utility.isEmpty((Collection<?>) feeds);
    }

    /**
     * Collects first and removes after the loop so the list is not changed while it is being
     * indexed. Any removal refreshes the whole list because the removed rows need not be
     * contiguous.
     */
    public void removeFeedsByUser(long userId) {
        if (userId > 0) {
            List<Feed> toDelete = new ArrayList<>();
            for (int i = 0; i < feeds.size(); i++) {
                Feed feed = feeds.get(i);
                if (feed != null && feed.getUserId() == userId) {
                    toDelete.add(feed);
                }
            }
            if (toDelete.size() > 0) {
                feeds.removeAll(toDelete);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates every feed by this author, not just the first. When notifyAll is false no row is
     * redrawn and the new state only shows on the next bind.
     */
    public void updateFollowing(long userId, boolean isFollow, boolean notifyAll) {
        if (userId > 0) {
            for (int i = 0; i < feeds.size(); i++) {
                Feed feed = feeds.get(i);
                if (feed != null && feed.getUserId() == userId) {
                    feed.setFollowing(isFollow);
                    if (notifyAll) {
                        notifyItemChanged(i + 1);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 for the header, 2 for the empty row, 3 for the guide and 1 for a feed, tested in
     * that order. Example: with 10 feeds and the guide on, position 0 is 0, 1 to 10 are 1, and 11
     * is 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position <= 0) {
            return 0;
        }
        if (Utility.isEmpty((Collection<?>) feeds) && !EmptyViewType.NONE.equals(emptyViewType)) {
            return 2;
        }
        if (showGuide && position >= getGuidePosition()) {
            return 3;
        }
        return 1;
    }

    /**
     * Takes a data index, not an adapter position.
     */
    public Feed getFeed(int position) {
        return Utility.getSafe(feeds, position);
    }

    /**
     * Counts the header, then either the feeds plus the guide or the single empty row. Example: 10
     * feeds with the guide gives 12, and no feeds with type FEED gives 2.
     */
    @Override
    public int getItemCount() {
        int count = 1;
        if (!Utility.isEmpty((Collection<?>) feeds)) {
            count += feeds.size();
            if (showGuide) {
                count++;
            }
        } else if (!EmptyViewType.NONE.equals(emptyViewType)) {
            count ++;
        }
        return count;
    }

    /**
     * Integer.MAX_VALUE when there are no feeds keeps the guide test in getItemViewType from ever
     * matching.
     */
    private int getGuidePosition() {
        if (!Utility.isEmpty((Collection<?>) feeds)) {
            return feeds.size() + 1;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * The right button is configured here from feedType and deletable as they are when the holder
     * is created, so changing either later only affects rows created afterwards.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View headerView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_scroll_toolbar_header, parent, false);
                headerView.setBackgroundColor(UIUtil.getColor(R.color.background));
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case 1:
                viewHolder = new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_item, parent, false));
                switch (feedType) {
                    case 1:
                    case 2:
                        ((FeedViewHolder)viewHolder).mRightButton.setVisibility(View.VISIBLE);
                        ((FeedViewHolder)viewHolder).mRightButton.setImageResource(R.drawable.ic_subscribe_button);
                        break;
                    case 3:
                        if (deletable) {
                            ((FeedViewHolder)viewHolder).mRightButton.setVisibility(View.VISIBLE);
                            ((FeedViewHolder)viewHolder).mRightButton.setImageResource(R.drawable.ic_feed_item_more);
                        }
                        break;
                }
                break;
            case 2:
                viewHolder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_feed_list, parent, false));
                break;
            case 3:
                View guide = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recommend_guide_scroll, parent, false);
                viewHolder = new GuideScrollHolder(guide);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subtracts the header so dataPosition indexes feeds.
        int dataPosition = position - 1;
        if (holder instanceof FeedViewHolder) {
            bindFeedViewHolder((FeedViewHolder) holder, dataPosition);
            // Fires when the second-to-last adapter row is bound. With 10 feeds and the guide on
            // (12 rows) that is position 10, the last feed; with no guide (11 rows) it is position
            // 9, the ninth feed.
            if (onLoadListener != null && position == getItemCount() - 2) {
                onLoadListener.onLoad();
            }
        } else if (holder instanceof EmptyViewHolder) {
            bindEmptyViewHolder((EmptyViewHolder) holder);
        }
    }

    /**
     * position is a data index. The Feed is used without a null check, so it must exist at that
     * index.
     */
    private void bindFeedViewHolder(FeedViewHolder itemView, int position) {

        Feed feed = getFeed(position);

        // 用户信息
        boolean isV = false;
        // Without a User the nickname stays empty and the avatar URL stays null, which leads to
        // the placeholder below.
        String nick = "";
        String avatarUrl = null;
        String content = feed.getContentText();

        long likesCount = feed.getLikesCount();
        String createdTime = DateUtil.formatRelativeTime(feed.getCreatedAt());
        String commentCount = feed.getCommentsCount() + "";

        String[] urls = feed.getImages();
        User user = feed.getUser();
        if (user != null) {
            isV = user.isV();
            nick = user.getNickname();
            avatarUrl = user.getAvatar_url();
        }
        // The image is only loaded when there is a URL; otherwise any pending load is cancelled
        // and the placeholder is shown.
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The stored avatar URL is passed through ImageQualityManager for the FEED_AVATAR case
            // before loading.
            String url = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.FEED_AVATAR, avatarUrl);
            Picasso.with(context).load(url).placeholder(R.drawable.ic_personal_headportrait).transform(avatarTransformation).priority(Picasso.Priority.HIGH).fit().centerCrop().into(itemView.mAvatar);
        } else {
            // A recycled holder may still have a load running for an earlier feed; cancelling
            // keeps that image from landing on this row.
            Picasso.with(context).cancelRequest(itemView.mAvatar);
            itemView.mAvatar.setImageResource(R.drawable.ic_personal_headportrait);
        }
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
        // verified and unverified rows.
        itemView.mV.setVisibility(isV ? View.VISIBLE : View.INVISIBLE);
        if (isV) {
            itemView.mNickname.setTextColor(UIUtil.getColor(R.color.color_E77018));
        } else {
            itemView.mNickname.setTextColor(UIUtil.getColor(R.color.color_G1));
        }

        itemView.mNickname.setText(nick);

        if (TextUtils.isEmpty(content)) {
            itemView.mContent.setVisibility(View.GONE);
        } else {
            itemView.mContent.setVisibility(View.VISIBLE);
            itemView.mContent.setText(content);
        }
        itemView.mCreate.setText(createdTime);

        // Each URL becomes both the thumbnail and the big image, and a fresh grid adapter is set
        // on every bind.
        if (!Utility.isEmpty(urls)) {
            List<ImageInfo> imageInfoList = new ArrayList<>();
            for (String url : urls) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(url);
                imageInfo.setBigImageUrl(url);
                imageInfoList.add(imageInfo);
            }
            itemView.mNineGridView.setVisibility(View.VISIBLE);
            itemView.mNineGridView.setAdapter(new ClickNineGridViewAdapter(context, imageInfoList));
        } else {
            itemView.mNineGridView.setVisibility(View.GONE);
        }

        bindRelatedViews(feed, itemView.relatedLayout, itemView.relatedTopicView, itemView.relatedGameView);

        itemView.mLikeIconView.setImageResource(feed.isLike() ? R.drawable.ic_common_praise_highlighted_like_pressed : R.drawable.ic_common_praise_highlighted_like_normal);
        itemView.mLikeCountView.setText(likesCount + "");

        itemView.mCommentView.setText(commentCount);

        if (showTopLine) {
            itemView.topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        // In types 1 and 2 the button is hidden for followed authors only when hideFollowed is
        // set, and shown again otherwise because the holder may be recycled. In type 3 with
        // deletable set, the delete view follows the stored selection, and an unrecorded index
        // counts as not selected.
        if (feedType == 1 || feedType == 2) {
            if (hideFollowed && feed.isFollowing()) {
                if (itemView.mRightButton.getVisibility() != View.GONE) {
                    itemView.mRightButton.setVisibility(View.GONE);
                }
            } else {
                itemView.mRightButton.setVisibility(View.VISIBLE);
            }
        } else if (feedType == 3 && deletable) {
            Boolean selected = deleteSelections.get(position);
            boolean isDeleteSelected = selected == null ? false : selected;
            itemView.delete.setVisibility(isDeleteSelected ? View.VISIBLE : View.GONE);
        }

        // Only the last feed shows the bottom line: with 10 feeds that is data index 9. Visibility
        // is only set when it differs from the current value.
        int visibility = itemView.bottomLine.getVisibility();
        if (feeds != null && position == feeds.size() - 1) {
            if (visibility != View.VISIBLE) {
                itemView.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (visibility != View.GONE) {
                itemView.bottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, so it works on any views handed in. The container is hidden unless the feed has a
     * related topic or a related game, and each link shows only when its own flag is set.
     */
    public static void bindRelatedViews(Feed feed, View layout, TextView relatedTopic, TextView relatedLink) {
        boolean topLinkLayout = feed.hasRelatedTopic();
        boolean linkLayout = feed.hasRelatedGame();
        layout.setVisibility(topLinkLayout || linkLayout ? View.VISIBLE : View.GONE);
        if (topLinkLayout) {
            relatedTopic.setVisibility(View.VISIBLE);
            String topicName = feed.getRelatedTopicTitle();
            // Truncation happens only when both links share the row. A 14-character title becomes
            // its first 10 characters plus "...".
            if (topLinkLayout && linkLayout && topicName.length() > 10) {
                topicName = topicName.substring(0, 10) + "...";
            }
            relatedTopic.setText(topicName);
        } else {
            relatedTopic.setVisibility(View.GONE);
        }

        if (linkLayout) {
            // The game link is pushed 12dp away from a preceding topic link, or given no margin
            // when it stands alone; the margin is only applied for LinearLayout params.
            int marginLeft = topLinkLayout ? UIUtil.getDimensionPixelSize(R.dimen.dimens_12dp) : 0;
            ViewGroup.LayoutParams layoutParams = relatedLink.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).leftMargin = marginLeft;
                relatedLink.requestLayout();
            }
            relatedLink.setVisibility(View.VISIBLE);
            relatedLink.setText(feed.getRelatedLinkName());
        } else {
            relatedLink.setVisibility(View.GONE);
        }
    }

    public void setLoadFailed(boolean failed) {
        this.loadFailed = failed;
    }

    /**
     * Handed to the empty row only in the SUBSCRIBE state when hideFollowed is set and loading has
     * not failed.
     */
    public void setRetryAction(Runnable retryAction) {
        this.retryAction = retryAction;
    }

    /**
     * Sets the empty row's drawables and text for the current emptyViewType and chooses which
     * Runnable a click on the row will run.
     */
    public void bindEmptyViewHolder(final EmptyViewHolder holder) {
        switch (emptyViewType) {
            case SUBSCRIBE:
                // When hideFollowed is false, the row shows the error_code_401 text and a click
                // opens LoginActivity.
                if (!hideFollowed) {
                    holder.image.setBackgroundResource(R.drawable.bg_attention_not_login);
                    holder.text.setBackgroundResource(R.drawable.bg_feed_sub_empty_desc);
                    holder.text.setText(R.string.error_code_401);
                    holder.retryAction = new Runnable() {
                        @Override
                        public void run() {
                            LoginActivity.launch(context);
                        }
                    };
                } else if (loadFailed) {
                    // In the failure state the label is cleared, a failure drawable is placed
                    // above it, and the description is hidden, with no click action.
                    holder.image.setText("");
                    holder.image.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_load_failure, 0, 0);
                    holder.text.setVisibility(View.GONE);
                    holder.retryAction = null;
                } else {
                    holder.image.setBackgroundResource(R.drawable.bg_feed_sub_empty);
                    holder.text.setBackgroundResource(R.drawable.subscribe_empty_view_hot);
                    holder.text.setText(R.string.feed_subscribe_empty);
                    holder.retryAction = retryAction;
                }
                break;
            // A click on the FEED empty state never runs anything.
            case FEED:
                if (loadFailed) {
                    holder.image.setText("");
                    holder.image.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_load_failure, 0, 0);
                    holder.text.setVisibility(View.GONE);
                } else {
                    holder.image.setText(R.string.empty_title_no_data);
                }
                holder.text.setVisibility(View.GONE);
                holder.retryAction = null;
                break;
            case NONE:
            default:
                // Only the Runnable is cleared for NONE or any other value.
                holder.retryAction = null;
                break;
        }
    }

    /**
     * Wraps the inflated header; onBindViewHolder binds nothing into it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one feed row. Its constructor binds the fields and points every clickable view at this
     * holder's onClick, which routes each click by view id.
     */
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
        ImageView mRightButton;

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

        public FeedViewHolder(View itemView) {
            super(itemView);
            // The fields are null until this bind runs, so it must come before the listeners are
            // set.
            ButterKnife.bind(this, itemView);
            mLayout.setOnClickListener(this);
            mAvatar.setOnClickListener(this);
            mCommentView.setOnClickListener(this);
            mLikeLayout.setOnClickListener(this);
            mRightButton.setOnClickListener(this);
            delete.setOnClickListener(this);
            relatedTopicView.setOnClickListener(this);
            relatedGameView.setOnClickListener(this);
        }

        /**
         * Only feed types 1 and 2 send a MobclickAgent event; other types send nothing, and the
         * tag is always logged.
         */
        private void trackFavButton() {
            String trackTag = null;
            if (feedType == 1) {
                trackTag = "fav_feed_hot";
            } else if (feedType == 2) {
                trackTag = "fav_feed_new";
            }

            if (!TextUtils.isEmpty(trackTag)) {
                MobclickAgent.onEvent(context, trackTag);
            }
            LogUtil.logDebug("fav btn trackTag " + trackTag);
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, reported for example when the row has been removed
            // but layout has not caught up; a click then does nothing.
            if (getAdapterPosition() == -1) {
                return;
            }
            // Adapter position minus the header gives the index into feeds, which is also passed
            // on as the order number in tracking.
            int dataPosition = getAdapterPosition() - 1;
            Feed feed = getFeed(dataPosition);
            switch (v.getId()) {
                case R.id.feed_item_layout:
                    if (feed != null) {
                        FeedDetailActivity.launchWithFeed(context, feed, "VCommunityPage", dataPosition);
                    }
                    break;
                case R.id.feed_user_avatar:
                    // The tracking model is filled before the home page opens, and only when
                    // authors are clickable and the context is an Activity.
                    if (authorClickable && feed != null && feed.getUser() != null && context instanceof Activity) {
                        ReadAuthorHomePageModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAuthorHomePage);
                        model.TriggerPage = "VCommunityPage";
                        model.TriggerOrderNumber = dataPosition;
                        model.AuthorID = feed.getUser().getId();
                        model.NickName = feed.getUser().getNickname();
                        CommonUtil.openUserHomePage(context, feed.getUser());
                    }
                    break;
                case R.id.right_button:
                    // In type 3 the button toggles the delete view and records the choice in
                    // deleteSelections, so later binds of this index show the same state.
                    if (feedType == 3) {
                        if (delete.getVisibility() == View.GONE) {
                            deleteSelections.put(dataPosition, true);
                            delete.setVisibility(View.VISIBLE);
                        } else {
                            deleteSelections.put(dataPosition, false);
                            delete.setVisibility(View.GONE);
                        }
                    } else {
                        // Subscribing needs a logged-in user, so a logged-out click only opens the
                        // login screen.
                        if (!UserUtil.isLoggedIn(context)) {
                            LoginActivity.launch(context);
                            break;
                        }
                        if (feed != null && context instanceof Activity) {
                            User user = feed.getUser();
                            if (user != null) {
                                trackFavButton();
                                FeedManager.toggleSubscribe((Activity) context, true, UserUtil.getUserId(context), user, mRightButton, 2, feed);
                            }
                        }
                    }
                    break;
                case R.id.feed_delete:
                    // The listener receives the data index, not the adapter position.
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete(dataPosition);
                    }
                    break;
                case R.id.related_game_link:
                    // Records the click, then opens the feed's related link, passed through
                    // WebUtils.processUrl, in the hybrid page with tracking keys carried in
                    // ContentValues.
                    FeedPageTracker.trackClickAdsOnStart("VCommunityPage", feedType, feed.getRelatedLinkName());
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_EXTRA_UNIQUE_TRACK_NAME_", "RELATED_LINK_READ_ADS_ON_START");
                    contentValues.put("_TRACK_TRIGGER_PAGE_", "VCommunityPage");
                    contentValues.put("USE_TARGET", feedType);
                    contentValues.put("LINK_NAME", feed.getRelatedLinkName());
                    CommonHybridActivity.start(context, WebUtils.processUrl(feed.getRelatedLink()), contentValues);
                    break;
                case R.id.related_topic_link:
                    // Prepares the topic-read tracking before the topic screen opens.
                    FeedPageTracker.prepareReadTopic("VCommunityPage", feedType, feed);
                    CommonUtil.openTopic(context, feed.getRelatedTopicId());
                    break;
                case R.id.feed_comment:
                    if (feed != null && context instanceof Activity) {
                        // The author, count and length fields of the model are only filled when
                        // the feed has a User; the comment list opens either way.
                        ReadAllFeedCommentsModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAllFeedComments);
                        model.TriggerPage = "VCommunityPage";
                        model.TriggerItem = dataPosition;
                        if (feed.getUser() != null) {
                            model.AuthorID = feed.getUser().getId();
                            model.NickName = feed.getUser().getNickname();
                            model.FeedLikeNumber = feed.getLikesCount();
                            model.FeedCommentNumber = feed.getCommentsCount();
                            model.FeedID = String.valueOf(feed.getId());

                            model.PicNumber = feed.getImages() == null ? 0 : feed.getImages().length;
                            model.FeedLength = !TextUtils.isEmpty(feed.getContentText()) ? feed.getContentText().length() : 0;
                        }
                        CommentListActivity.start(context, feed.getId(), 1, feed.getUserId());
                    }
                    break;
                case R.id.feed_action_like:
                    if (feed != null && context instanceof Activity) {
                        // Like handling, including the icon and count update, is handed to
                        // FeedManager along with the three views involved.
                        FeedManager.toggleLike((Activity) context, feed, mLikeLayout, mLikeIconView, mLikeCountView, feedType, 2);
                    }
                    break;
            }
        }
    }

    /**
     * Holds the single empty-state row. Clicks on either of its views run the Runnable that
     * bindEmptyViewHolder last stored.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.empty_img)
        TextView image;
        @BindView(R.id.empty_text)
        TextView text;

        /**
         * Replaced on every bind and null when the current state has no click action.
         */
        Runnable retryAction;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            image.setOnClickListener(this);
            text.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.empty_text || v.getId() == R.id.empty_img) {
                if (retryAction != null) {
                    retryAction.run();
                }
            }
        }
    }

    /**
     * All setup happens once in the constructor, because onBindViewHolder has no branch for this
     * holder.
     */
    public class GuideScrollHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recommend_guide_scroll)
        ImageView guide;

        public GuideScrollHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            guide.setScaleType(ImageView.ScaleType.CENTER);
            guide.setPadding(0, UIUtil.getDimensionPixelSize(R.dimen.dimens_10dp),
                    0, UIUtil.getDimensionPixelSize(R.dimen.dimens_16dp));
            guide.setBackgroundColor(UIUtil.getColor(R.color.background));
            guide.setImageResource(R.drawable.bg_feed_guide_scroll);
        }
    }

    /**
     * Called each time the trigger row is bound, including rebinds and scrolling back, so it can
     * fire more than once for the same list.
     */
    public static interface OnLoadListener {
        void onLoad();
    }

    /**
     * Receives the data index of the row whose delete view was clicked.
     */
    public static interface OnDeleteListener {
        void onDelete(int position);
    }
}
