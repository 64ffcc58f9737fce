/*
 * Drives a RecyclerView that shows one feed post followed by its comments. Row 0 is the post; then
 * come a title and the hot comments when there are any, a title and the newest comments, a
 * load-more row and a legal footer. Every position is worked out on demand from feed, hotComments
 * and newComments by getNewCommentsStartPosition, getItemCount, getItemViewType and getComment, so
 * those four have to agree after any change to the lists. Callers set the feed and lists through
 * setters and then notify the view, while addNewComment and removeCommentById send their own
 * notifications. The holders' click handlers read the shared feed and comments and pass the work
 * on to managers, tracking models and screens.
 */
package com.cyvetec.comic.ui.adapter;

import android.app.Activity;
import android.content.ContentValues;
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
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.business.feed.FeedManager;
import com.cyvetec.comic.business.tracker.FeedPageTracker;
import com.cyvetec.comic.hybrid.CommonHybridActivity;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.CommentListActivity;
import com.cyvetec.comic.ui.listener.OnClickListener;
import com.cyvetec.comic.ui.listener.OnItemLongClickListener;
import com.cyvetec.comic.ui.view.PageLikeAnimation;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.DateUtil;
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

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * While feed is null, getItemCount returns 0, so no rows appear even if comment lists are set.
 */
public class FeedDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Comment> newComments;
    private List<Comment> hotComments;
    Feed feed;
    Context context;
    /**
     * Picks the text shown in the empty newest-comments title: a failure message when true, the
     * no-comments message otherwise.
     */
    private boolean loadFailed;
    private ComicDetailAdapter.CommentLikeListener commentLikeListener;
    private OnClickListener replyClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * When true, the follow button on the post row is hidden, but only if the feed is already
     * followed.
     */
    private boolean hideFollowButton;

    /**
     * Avatar edge length in pixels, read once and used both to resize images and to size the
     * rounding.
     */
    private final int avatarSize;
    private final Transformation avatarTransformation;

    public FeedDetailAdapter(Context context) {
        this.context = context;
        avatarSize = UIUtil.getDimensionPixelSize(R.dimen.comic_detail_author_avatar);
        // The corner radius is half the avatar size, with integer division; for a 40 px avatar it
        // is 20, so the resized image comes out round.
        avatarTransformation = new RoundedTransformationBuilder()
                .borderWidth(1.0F)
                .borderColor(UIUtil.getColor(R.color.color_10000000))
                .cornerRadius((float) (avatarSize / 2))
                .oval(false)
                .build();
    }

    public void setHideFollowButton(boolean hideFollowButton) {
        this.hideFollowButton = hideFollowButton;
    }


    public void setCommentLikeListener(ComicDetailAdapter.CommentLikeListener commentLikeListener) {
        this.commentLikeListener = commentLikeListener;
    }

    public void setReplyClickListener(OnClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }


    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setNewComments(List<Comment> comments) {
        this.newComments = comments;
    }

    /**
     * Row 0 exists only when feed is set, so without a feed there is nothing to refresh.
     */
    public void refreshFeed() {
        if (feed != null) {
            notifyItemChanged(0);
        }
    }

    /**
     * The new comment goes to the front of the newest list, just below the newest title.
     */
    public void addNewComment(Comment comment) {
        if (newComments == null) {
            newComments = new ArrayList<>();
        }
        newComments.add(0, comment);
        // When a list already existed, one insert at the row after the newest title is enough.
        // With 3 hot comments that row is 1 + 3 + 1 + 1 = 6.
        if (newComments.size() > 1) {
            notifyItemInserted(getNewCommentsStartPosition() + 1);
        } else { // 列表由无最新评论 变为有最新评论 刷新界面
            // A first comment also changes the title row from its empty text to a normal title, so
            // the whole list is redrawn.
            notifyDataSetChanged();
        }
    }

    /**
     * Searches both lists for the first comment with this id and removes it wherever it is found,
     * notifying the view of each removed row.
     */
    public void removeCommentById(long id) {
        int position = -1;
        if (!Utility.isEmpty(hotComments)) {
            for (int i = 0; i < hotComments.size(); i++) {
                Comment c = hotComments.get(i);
                if (c != null && c.getId() == id) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                // Hot comments start at row 2, after the post and the hot title, so hot index i is
                // row 2 + i. The notification is sent before the entry leaves the list.
                notifyItemRemoved(2 + position);
                Utility.removeSafe(hotComments, position);
            }
        }

        position = -1;
        if (!Utility.isEmpty(newComments)) {
            for (int i = 0; i < newComments.size(); i++) {
                Comment c = newComments.get(i);
                if (c != null && c.getId() == id) {
                    position = i;
                    break;
                }
            }

            if (position >= 0) {
                // The newest title sits at getNewCommentsStartPosition(), which is worked out
                // before the hot entry above is gone, so the newest index i maps to the row start
                // + 1 + i.
                notifyItemRemoved(getNewCommentsStartPosition() + 1 + position);
                Utility.removeSafe(newComments, position);
            }
        }

        // Once both lists are empty, the title changes to its empty-state text, so a full redraw
        // follows the removals.
        if (Utility.isEmpty(newComments) && Utility.isEmpty(hotComments)) { //列表由有最新评论变为无最新评论 刷新界面
            notifyDataSetChanged();
        }
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Layout with hot comments, for example 3 hot and 2 newest: 0 post, 1 hot title, 2 to 4 hot, 5
     * newest title, 6 to 7 newest, 8 load-more, 9 legal. Without hot comments the start position
     * is 1, so both title checks point at row 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; // Feed
        } else if (position == 1 || position == getNewCommentsStartPosition()) {
            return 1; // Title
        } else if (position == getItemCount() - 1) {
            return 4; // Legal
        } else if (position == getItemCount() - 2) {
            return 3; // LOAD Button
        } else {
            return 2; // 评论
        }
    }

    /**
     * The types follow getItemViewType: 0 post, 1 title, 2 comment, 3 load-more, 4 legal. Any
     * other value returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_item, parent, false));
            case 1:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_comment_listview_title, parent, false));
            case 2:
                return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment, parent, false));
            case 3:
                return new ComicDetailAdapter.LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_load_more, parent, false));
            case 4:
                return new LegalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_comment_legal, parent, false));
        }


        return null;
    }

    /**
     * The legal footer has no branch here, since its layout carries no data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            bindComment((CommentViewHolder) holder, position);
        } else if (holder instanceof FeedViewHolder) {
            bindFeed((FeedViewHolder) holder);
        } else if (holder instanceof TitleViewHolder) {
            bindTitle((TitleViewHolder) holder, position);
        } else if (holder instanceof ComicDetailAdapter.LoadMoreViewHolder) {
            bindLoadMore((ComicDetailAdapter.LoadMoreViewHolder) holder);
        }
    }

    /**
     * Chooses a title's text from the lists and the row position. Row 1 is the hot title only
     * while hot comments exist; any other title row is the newest title.
     */
    private void bindTitle(TitleViewHolder holder, int position) {
        // With no newest comments, the title row also carries the empty-state text, which depends
        // on loadFailed.
        if (Utility.isEmpty(newComments)) {
            holder.showLines();
            holder.title.setText(R.string.newest_comment);
            holder.emptyView.setVisibility(View.VISIBLE);
            holder.emptyView.setText(loadFailed ? R.string.load_failure : R.string.feed_comment_empty);
        } else {
            holder.hideView(holder.emptyView);
            holder.showLines();
            if (!Utility.isEmpty(hotComments)) {
                if (position == 1) {
                    holder.title.setText(R.string.hottest_comment);
                } else {
                    holder.title.setText(R.string.newest_comment);
                }
            } else {
                holder.title.setText(R.string.newest_comment);
            }
        }
    }

    /**
     * Fills the post row from feed, keeping the defaults (empty nickname, no avatar, no badge)
     * when the feed has no user. Nothing is bound while feed is null.
     */
    private void bindFeed(FeedViewHolder viewHolder) {
        if (feed != null) {

            String nickname = "";
            String urlAvatar = null;
            String content = feed.getContentText();
            long likeCount = feed.getLikesCount();
            String createString = DateUtil.formatRelativeTime(feed.getCreatedAt());// 创建时间
            String commentCountStr = "" + feed.getCommentsCount();
            String[] images = feed.getImages();
            boolean isV = false;
            User user = feed.getUser();
            if (user != null) {
                isV = user.isV();
                nickname = user.getNickname();
                urlAvatar = user.getAvatar_url();

            }
            if (!TextUtils.isEmpty(urlAvatar)) {
                // The avatar URL is rewritten for the current image quality mode before loading.
                // When the URL is empty, no request is made and the image view keeps whatever it
                // shows.
                if (ImageQualityManager.getInstance().isLowQualityMode()) {
                    urlAvatar = ImageQualityManager.getInstance().getLowQualityUrl(ImageQualityManager.FROM.FEED_AVATAR, urlAvatar);
                } else {
                    urlAvatar = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.FEED_AVATAR, urlAvatar);
                }
                Picasso.with(context).load(urlAvatar)
                        .placeholder(R.drawable.ic_personal_headportrait)
                        .resize(avatarSize, avatarSize)
                        .priority(Picasso.Priority.HIGH)
                        .transform(avatarTransformation).into(viewHolder.mAvatar);

            }
            // INVISIBLE keeps the badge's space in the layout, unlike the GONE used for the
            // comment badge.
            viewHolder.mV.setVisibility(isV ? View.VISIBLE : View.INVISIBLE);
            viewHolder.mNickname.setText(nickname);
            //内容
            if (TextUtils.isEmpty(content)) {
                viewHolder.mContent.setVisibility(View.GONE);
            } else {
                viewHolder.mContent.setVisibility(View.VISIBLE);
                viewHolder.mContent.setText(content);
            }
            //时间
            viewHolder.mCreate.setText(createString);
            //显示图片
            if (!Utility.isEmpty(images)) {
                // Each image URL is used both as the thumbnail and as the large image.
                List<ImageInfo> mDatas = new ArrayList<>();
                for (String image : images) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(image);
                    imageInfo.setBigImageUrl(image);
                    mDatas.add(imageInfo);
                }
                viewHolder.mNineGridView.setVisibility(View.VISIBLE);
                viewHolder.mNineGridView.setAdapter(new ClickNineGridViewAdapter(context, mDatas));
            } else {
                viewHolder.mNineGridView.setVisibility(View.GONE);
            }
            //显示相关话题和相关链接
            FeedAdapter.bindRelatedViews(feed, viewHolder.relatedLayout, viewHolder.relatedTopicView, viewHolder.relatedGameView);

            viewHolder.mLikeIconView.setImageResource(feed.isLike() ? R.drawable.ic_common_praise_highlighted_like_pressed : R.drawable.ic_common_praise_highlighted_like_normal);
            viewHolder.mLikeCountView.setText("" + likeCount);
            viewHolder.mCommentView.setText(commentCountStr);
            // The follow button is hidden only when both conditions hold; in every other case it
            // is shown again, which resets a recycled row.
            if (hideFollowButton && feed.isFollowing()) {
                if (viewHolder.mRightButton.getVisibility() != View.GONE)
                    viewHolder.mRightButton.setVisibility(View.GONE);
            } else {
                viewHolder.mRightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills a comment row from getComment(position). A null comment leaves empty text, no avatar
     * and zero likes, and keeps the reply button's previous label.
     */
    private void bindComment(CommentViewHolder holder, int position) {
        String nickname = "";
        String commentTime = "";
        String content = "";
        boolean isV = false;
        String avatar_url = null;
        int likeCount = 0;
        boolean isLiked = false;
        Comment comment = getComment(position);
        if (comment != null) {
            content = comment.getContent();
            commentTime = DateUtil.formatRelativeTime(comment.getCreated_at());
            User user = comment.getUser();
            if (user != null) {
                nickname = user.getNickname();
                avatar_url = user.getAvatar_url();
                isV = user.isV();
            }
            likeCount = comment.getLikes_count();
            isLiked = comment.isIs_liked();
            // Own comments get a delete label; the click handler likewise sends them to
            // replyClickListener instead of the reply screen.
            holder.replyBtn.setText(comment.isMySelf() ? R.string.delete : R.string.reply);
        }

        holder.contentTV.setText(content);
        holder.timeTV.setText(commentTime);
        holder.userNameTV.setText(nickname);
        if (!TextUtils.isEmpty(avatar_url)) {
            if (ImageQualityManager.getInstance().isLowQualityMode()) {
                avatar_url = ImageQualityManager.getInstance().getLowQualityUrl(ImageQualityManager.FROM.FEED_AVATAR, avatar_url);
            } else {
                avatar_url = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.FEED_AVATAR, avatar_url);
            }
            Picasso
                    .with(context).load(avatar_url)
                    .resize(avatarSize,
                            avatarSize)
                    .priority(Picasso.Priority.HIGH).transform(avatarTransformation)
                    .into(holder.userIconIV);
        } else {
            // Cancelling any earlier load for this reused image view stops an older avatar from
            // landing on top of the placeholder.
            Picasso.with(context).cancelRequest(holder.userIconIV);
            holder.userIconIV.setImageResource(R.drawable.ic_personal_headportrait);
        }
        holder.vLayout.setVisibility(isV ? View.VISIBLE : View.GONE);

        // A zero count is hidden rather than shown as 0.
        if (likeCount == 0) {
            holder.likeCountTV.setVisibility(View.GONE);
        } else {
            holder.likeCountTV.setVisibility(View.VISIBLE);
            holder.likeCountTV.setText(UIUtil.formatChineseCount(likeCount, false));
        }
        holder.likeBtn.setImageResource(isLiked ? R.drawable.ic_details_toolbar_praise_pressed : R.drawable.ic_details_toolbar_praise_normal);

    }

    /**
     * The load-more label and its click handler are only set up when newest comments exist.
     */
    private void bindLoadMore(ComicDetailAdapter.LoadMoreViewHolder viewHolder) {
        if (Utility.isEmpty(newComments)) {
            viewHolder.more.setVisibility(View.GONE);
        } else {
            viewHolder.more.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof Activity) {
                        ReadAllFeedCommentsModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAllFeedComments);
                        model.TriggerPage = "FeedPage";
                        // TriggerItem is 1 for this row, where the post's comment button uses 0.
                        model.TriggerItem = 1;
                        if (null != feed && null != feed.getUser()) {
                            model.AuthorID = feed.getUser().getId();
                            model.NickName = feed.getUser().getNickname();
                            model.FeedLikeNumber = feed.getLikesCount();
                            model.FeedCommentNumber = feed.getCommentsCount();
                            model.FeedID = String.valueOf(feed.getId());
                            model.PicNumber = feed.getImages() == null? 0 : feed.getImages().length;
                            model.FeedLength = !TextUtils.isEmpty(feed.getContentText()) ? feed.getContentText().length() : 0;
                        }
                        // Opens the full comment list for this feed with the same arguments that
                        // the post row's comment button passes.
                        CommentListActivity.start(context, feed.getId(), 1, feed == null?-1:feed.getUserId());
                    }
                }
            });
        }
    }

    /**
     * Turns an adapter row into a comment. Rows past the newest title index newComments from 0;
     * the others index hotComments from row 2. With 3 hot comments (start 5), row 6 is newest[0]
     * and row 2 is hot[0]. Lookups go through getSafe, so out-of-range or title rows give whatever
     * getSafe returns for a bad index.
     */
    public Comment getComment(int position) {
        Comment comment;
        int start = getNewCommentsStartPosition();
        if (position > start) {
            comment = Utility.getSafe(newComments, position - start - 1);
        } else {
            comment = Utility.getSafe(hotComments, position - 2);
        }
        return comment;
    }

    /**
     * The newest title's row: 1 with no hot comments, otherwise 1 + hot count + 1 for the hot
     * title and its entries; 3 hot comments give 5.
     */
    public int getNewCommentsStartPosition() {
        int start = 1;
        if (!Utility.isEmpty(hotComments)) {
            start = start + hotComments.size() + 1;
        }
        return start;
    }

    @Override
    public int getItemCount() {
        // Count for 3 hot and 2 newest: 1 post + 1 newest title + (3 + 1) + 2 + 1 load-more + 1
        // legal = 10.
        int count = 0;

        if (feed != null) {

            count++;//feed
            count++;// 最新评论title

            if (hotComments != null) {
                int size = hotComments.size();
                // The hot title row exists only when there is at least one hot comment, so an
                // empty list adds nothing.
                if (size > 0) {// hot comments title
                    size = size + 1;
                }
                count = count + size;
            }

            if (newComments != null && newComments.size() > 0) {
                count = count + newComments.size();
            }

            count++;// 加载更多
            count++;// Legal
        }
        return count;
    }

    /**
     * Empties both lists in place and sends no notification, so the caller has to refresh the
     * view.
     */
    public void clearComments(){
        if (hotComments != null){
            hotComments.clear();
        }
        if (newComments != null){
            newComments.clear();
        }
    }


    /**
     * Row 0, the post itself. Its clicks act on the adapter's current feed.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.top_line)
        View topLine;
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
        @BindView(R.id.related_layout)
        View relatedLayout;
        @BindView(R.id.related_topic_link)
        TextView relatedTopicView;
        @BindView(R.id.related_game_link)
        TextView relatedGameView;

        /**
         * The field binding has to happen first, because the listeners and layout changes below
         * use the bound views.
         */
        public FeedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mRightButton.setImageResource(R.drawable.ic_subscribe_button);
            mAvatar.setOnClickListener(this);
            mCommentView.setOnClickListener(this);
            mLikeLayout.setOnClickListener(this);
            mRightButton.setOnClickListener(this);
            relatedTopicView.setOnClickListener(this);
            relatedGameView.setOnClickListener(this);
            // Moves the top line down by the toolbar height. If the view has no RelativeLayout
            // params yet, new ones are made that match the parent's width and are 1 px high. The
            // line is then hidden anyway.
            ViewGroup.LayoutParams layoutParams = topLine.getLayoutParams();
            int imageSize = UIUtil.getDimensionPixelSize(R.dimen.toolbar_height);
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams) layoutParams;
                temp.topMargin = imageSize;
                topLine.requestLayout();
            } else {
                RelativeLayout.LayoutParams temp = new RelativeLayout.LayoutParams(-1, 1);
                temp.topMargin = imageSize;
                topLine.setLayoutParams(temp);
            }
            topLine.setVisibility(View.INVISIBLE);
        }


        @Override
        public void onClick(final View v) {
            int id = v.getId();
            switch (id) {
                case R.id.feed_user_avatar://头像
                    // The tracking model is filled in before the user page opens, so the event
                    // carries this author.
                    if (null != feed && null != feed.getUser() && context instanceof Activity) {
                        ReadAuthorHomePageModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAuthorHomePage);
                        model.TriggerPage = "AuthorHomePage";
                        model.TriggerOrderNumber = 0;
                        model.AuthorID = feed.getUser().getId();
                        model.NickName = feed.getUser().getNickname();
                        CommonUtil.openUserHomePage(context, feed.getUser());
                    }
                    break;
                case R.id.feed_action_like://喜欢按钮
                    if (null != feed && context instanceof Activity) {
                        // The toggle gets the like views so it can update them itself.
                        FeedManager.toggleLike((Activity) context, feed, mLikeLayout, mLikeIconView, mLikeCountView,  -1,  1);
                    }
                    break;
                case R.id.feed_comment: {
                    if (null != feed && context instanceof Activity) {
                        ReadAllFeedCommentsModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAllFeedComments);
                        model.TriggerPage = "FeedPage";
                        model.TriggerItem = 0;
                        if (null != feed && null != feed.getUser()) {
                            model.AuthorID = feed.getUser().getId();
                            model.NickName = feed.getUser().getNickname();
                            model.FeedLikeNumber = feed.getLikesCount();
                            model.FeedCommentNumber = feed.getCommentsCount();
                            model.FeedID = String.valueOf(feed.getId());
                            model.PicNumber = feed.getImages() == null? 0 : feed.getImages().length;
                            model.FeedLength = !TextUtils.isEmpty(feed.getContentText()) ? feed.getContentText().length() : 0;
                        }
                        CommentListActivity.start(context, feed.getId(), 1, feed.getUserId());
                    }
                }
                break;
                case R.id.right_button://订阅
                    // Following needs a logged-in user: otherwise the login screen opens and
                    // nothing is toggled.
                    if (!UserUtil.isLoggedIn(FeedDetailAdapter.this.context)) {
                        LoginActivity.launch(FeedDetailAdapter.this.context);
                        return;
                    }
                    if (null != feed && null != feed.getUser() && context instanceof Activity) {
                        FeedManager.toggleSubscribe((Activity) context, true, UserUtil.getUserId(context), feed.getUser(), mRightButton, 1, feed);
                    }
                    break;
                case R.id.related_topic_link:
                    FeedPageTracker.prepareReadTopic("FeedPage", -1, feed);
                    CommonUtil.openTopic(context, feed.getRelatedTopicId());
                    break;
                case R.id.related_game_link:
                    FeedPageTracker.trackClickAdsOnStart("FeedPage", -1, feed.getRelatedLinkName());
                    ContentValues contentValues = new ContentValues();
                    // These extras name the tracking event and trigger page for the web screen
                    // that is opened.
                    contentValues.put("_EXTRA_UNIQUE_TRACK_NAME_", "RELATED_LINK_READ_ADS_ON_START");
                    contentValues.put("_TRACK_TRIGGER_PAGE_", "FeedPage");
                    contentValues.put("USE_TARGET", -1);
                    contentValues.put("LINK_NAME", feed.getRelatedLinkName());
                    CommonHybridActivity.start(context, WebUtils.processUrl(feed.getRelatedLink()), contentValues);
                    break;
            }
        }
    }

    /**
     * Title row, used for both the hot and the newest section headers.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_view_title)
        TextView title;
        @BindView(R.id.driver)
        View driver;
        @BindView(R.id.empty_text)
        TextView emptyView;

        @BindView(R.id.title_layout)
        View titleLayout;
        @BindView(R.id.bottom_line)
        View bottom;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The divider is visible by default. showLines also makes it visible on every bind.
            driver.setVisibility(View.VISIBLE);
        }

        /**
         * Changes visibility only when it differs from the current state.
         */
        private void hideView(View view) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }

        private void showView(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }


        public void showLines() {
            showView(driver);
            showView(titleLayout);
            showView(bottom);
        }

    }

    /**
     * A single comment row. The handlers look up the comment from the holder's current adapter
     * position when the click happens, not from the position at bind time.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.comment_user_icon)
        ImageView userIconIV;
        @BindView(R.id.user_v_layout)
        ImageView vLayout;
        @BindView(R.id.comment_user_name)
        TextView userNameTV;
        @BindView(R.id.comment_content)
        EmojiconTextView contentTV;
        @BindView(R.id.comment_time)
        TextView timeTV;
        @BindView(R.id.comment_like_count)
        TextView likeCountTV;
        @BindView(R.id.comment_like_btn)
        ImageView likeBtn;
        @BindView(R.id.reply)
        TextView replyBtn;
        @BindView(R.id.reporton)
        TextView reporton;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            likeBtn.setOnClickListener(this);
            userIconIV.setOnClickListener(this);
            userNameTV.setOnClickListener(this);
            replyBtn.setOnClickListener(this);
            reporton.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = this.getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, for example while the row is being removed. Such
            // clicks are ignored.
            if (position == -1) {
                return;
            }

            final Comment comment = getComment(position);
            if (comment == null) {
                return;
            }

            int id = v.getId();
            switch (id) {
                case R.id.comment_user_icon://头像
                case R.id.comment_user_name://昵称
                    User user = comment.getUser();
                    // Only users that pass UserUtil.isUserVip lead to a home page. Clicks on other
                    // users do nothing.
                    if (null != user && UserUtil.isUserVip(user)) {
                        ReadAuthorHomePageModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAuthorHomePage);
                        model.TriggerPage = "AuthorHomePage";
                        model.TriggerOrderNumber = position;
                        model.AuthorID = user.getId();
                        model.NickName = user.getNickname();
                        CommonUtil.openUserHomePage(context, user);
                    }
                    break;
                case R.id.comment_like_btn://喜欢按钮
                    if (commentLikeListener != null) {
                        // The listener gets the new state, and the row is then updated locally
                        // without waiting. Nothing happens at all when no listener is set.
                        commentLikeListener.onCommentLike(comment, !comment.isIs_liked());
                        if (!comment.isIs_liked()) {
                            likeCountTV.setVisibility(View.VISIBLE);
                            likeCountTV.setText(UIUtil.formatChineseCount(comment.getLikes_count() + 1, false));
                            comment.setIs_liked(true);
                            comment.setLikes_count(comment.getLikes_count() + 1);
                        } else {
                            // For example, unliking at a count of 1 shows 0 and then hides the
                            // count, matching how bindComment treats zero.
                            likeCountTV.setText(UIUtil.formatChineseCount(comment.getLikes_count() - 1, false));
                            if ((comment.getLikes_count() - 1) == 0) {
                                likeCountTV.setVisibility(View.GONE);
                            }

                            comment.setIs_liked(false);
                            comment.setLikes_count(comment.getLikes_count() - 1);
                        }
                        likeBtn.setImageResource(comment.isIs_liked() ? R.drawable.ic_details_toolbar_praise_pressed : R.drawable.ic_details_toolbar_praise_normal);
                        // The icon reflects the updated state before the animation plays.
                        likeBtn.startAnimation(new PageLikeAnimation(false, 1.8F, 0.8F, 1.0F));
                    }
                    break;
                case R.id.reply://回复
                    if (!comment.isMySelf()) {
                        // The reply screen reads the comment user's nickname. With no user, an
                        // empty nickname is passed, as bindComment shows.
                        CommonUtil.startComment(context, comment.getId(), comment.getUser() == null ? "" : comment.getUser().getNickname(), false, false, 3);
                    } else {
                        // Own comments, labelled delete in bindComment, are passed by row position
                        // to the adapter's listener.
                        if (replyClickListener != null) {
                            replyClickListener.onClick(position);
                        }
                    }

                    break;
                case R.id.reporton:

                    CommonUtil.reportComment(context, comment.getId());
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Long presses on rows without a position are ignored as well.
            int position = this.getAdapterPosition();
            if (position == -1) {
                return false;
            }

            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(position);
            }
            // Returns false, so the long press is reported as not consumed even after the listener
            // has run.
            return false;
        }
    }


    /**
     * Footer row with static content. onBindViewHolder has no case for it.
     */
    public class LegalViewHolder extends RecyclerView.ViewHolder {

        public LegalViewHolder(View itemView) {
            super(itemView);
        }
    }

}
