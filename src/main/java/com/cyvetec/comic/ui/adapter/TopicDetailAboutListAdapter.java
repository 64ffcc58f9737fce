/*
 * Feeds a RecyclerView with one author-info row, one review header row and one row per review, in
 * that order, so review i sits at adapter position i + 2. getItemViewType picks the row kind from
 * the position alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it from the topicDetail and reviews fields. The owner replaces or edits those fields through
 * setReviews, appendReviews, updateReview, removeReview, setPageCursor and setHeaderHeight.
 * Binding the row three places before the end asks the ReviewRefreshListener for more reviews, and
 * row clicks open author, review, editor or login screens and fill tracking models.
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
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.business.review.ReviewManager;
import com.cyvetec.comic.rest.model.Review;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.rest.model.TopicDetail;
import com.cyvetec.comic.ui.ReviewDetailActivity;
import com.cyvetec.comic.ui.ReviewEditActivity;
import com.cyvetec.comic.ui.view.PageLikeAnimation;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.AddReviewModel;
import com.cyvetec.library.tracker.entity.ReadAuthorHomePageModel;
import com.cyvetec.library.tracker.entity.ReadReviewPageModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class TopicDetailAboutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * May be null; the info row then leaves its author texts as they were and hides the badge.
   */
  private TopicDetail topicDetail;
  /**
   * Held by reference, so appendReviews and removeReview change the caller's list in place; null
   * means no reviews, and getItemCount then reports only the two header rows.
   */
  private List<Review> reviews;
  /**
   * Pixel size for resizing review avatars, read once from the same dimension the review
   * transformation uses for its corner radius.
   */
  private final int avatarSize;

  private Transformation authorAvatarTransformation;
  private Transformation reviewAvatarTransformation;

  private ReviewRefreshListener refreshListener;
  private Context context;
  /**
   * Only stored and returned here; -1 until something is set.
   */
  private int selectedPosition = -1;
  /**
   * Minimum height applied to the scroll header in the info row; set by setHeaderHeight.
   */
  private int headerHeight = 0;

  /**
   * A negative value marks the review list as complete: the last review row then shows the
   * no-more-reviews text.
   */
  private long pageCursor = 0;

  public TopicDetailAboutListAdapter(Context context, TopicDetail topicDetail, List<Review> reviews,
                                     ReviewRefreshListener listener) {
    this.context = context;
    this.topicDetail = topicDetail;
    this.reviews = reviews;
    refreshListener = listener;

    avatarSize = UIUtil.getDimensionPixelSize(R.dimen.topic_detail_review_author_avatar);
    // Corner radius is half the avatar dimension in whole pixels, e.g. 45 px gives 22, because the
    // division is done on ints before the cast.
    authorAvatarTransformation = new RoundedTransformationBuilder()
      .borderWidthDp(1.f)
      .borderColor(UIUtil.getColor(R.color.color_10000000))
      .cornerRadius((float) (context.getResources().getDimensionPixelSize(R.dimen.topic_detail_author_avatar) / 2))
      .oval(false)
      .build();

    // Same shape as the author transformation but sized from the review-avatar dimension.
    reviewAvatarTransformation = new RoundedTransformationBuilder()
      .borderWidthDp(1.f)
      .borderColor(UIUtil.getColor(R.color.color_10000000))
      .cornerRadius((float) (context.getResources().getDimensionPixelSize(R.dimen.topic_detail_review_author_avatar) / 2))
      .oval(false)
      .build();
  }

  /**
   * Does not notify; the new detail shows only on the next bind.
   */
  public void setTopicDetail(TopicDetail topicDetail) {
    this.topicDetail = topicDetail;
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // getItemViewType yields only 1001, 1002 and 1003, so each position gets one of the three
    // holders below.
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case 1001:
        holder = new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_topic_detail_about_info, parent, false));
        break;
      case 1002:
        holder = new ReviewHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_topic_detail_review_header, parent, false));
        break;
      case 1003:
        holder = new ReviewItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_topic_detail_review_item, parent, false));
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case 1001:
        InfoViewHolder infoViewHolder = (InfoViewHolder) holder;

        // Sets the minimum height, then measures the header with unconstrained specs so its
        // measured height reflects the new minimum right away.
        infoViewHolder.mScrollHeader.setMinimumHeight(headerHeight);
        int w = View.MeasureSpec.makeMeasureSpec(0,
          View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
          View.MeasureSpec.UNSPECIFIED);
        infoViewHolder.mScrollHeader.measure(w, h);

        // Name, description and counts are set whenever a user exists; the avatar loads only when
        // an avatar URL exists.
        if (topicDetail != null && topicDetail.getUser() != null) {
          if (!TextUtils.isEmpty(topicDetail.getUser().getAvatar_url())) {
            Picasso.with(context).load(topicDetail.getUser().getAvatar_url())
              .resize(context.getResources().getDimensionPixelSize(R.dimen.topic_detail_author_avatar), context.getResources().getDimensionPixelSize(R.dimen.topic_detail_author_avatar))
              .transform(authorAvatarTransformation).into(infoViewHolder.mDetailAuthorAvatarImg);
          }
          infoViewHolder.mDetailAuthorNameText.setText(topicDetail.getUser().getNickname());
          infoViewHolder.mDetailAuthorAboutText.setText(topicDetail.getDescription());
          infoViewHolder.mDetailHotCountText.setText(String.format(UIUtil.getString(R.string.topic_detail_about_hot_count), UIUtil.formatChineseCountUnit(topicDetail.getViewCount()).trim()));
          infoViewHolder.mDetailFollowCountText.setText(String.format(UIUtil.getString(R.string.topic_detail_about_follow_count), UIUtil.formatChineseCountUnit(topicDetail.getFav_count()).trim()));
        }
        // Visibility is set in both branches so a reused holder never keeps a badge from an
        // earlier bind.
        if (topicDetail != null && topicDetail.getUser() != null && "1".equals(topicDetail.getUser().getGrade())) {
          infoViewHolder.mVLayout.setVisibility(View.VISIBLE);
        } else {
          infoViewHolder.mVLayout.setVisibility(View.GONE);
        }

        break;
      case 1002:
        ReviewHeaderViewHolder headerViewHolder = (ReviewHeaderViewHolder) holder;

        // The empty-state view shows when the list is null or empty.
        if (reviews != null && reviews.size() > 0) {
          headerViewHolder.mLayoutReviewEmpty.setVisibility(View.GONE);
        } else {
          headerViewHolder.mLayoutReviewEmpty.setVisibility(View.VISIBLE);
        }

        break;
      case 1003:
        ReviewItemViewHolder reviewItemViewHolder = (ReviewItemViewHolder) holder;
        // toReviewIndex returns a negative value for positions past the list, which skips binding
        // below.
        int index = toReviewIndex(position);

        if (reviews != null && index >= 0) {
          Review review = reviews.get(index);

          reviewItemViewHolder.mTvUserName.setText(review.getUser().getNickname());
          reviewItemViewHolder.mTvCreateAt.setText(DateUtil.formatDate(review.getCreated_at()));
          reviewItemViewHolder.mTvLikeCount.setText(UIUtil.formatChineseCountUnit(review.getLikes_count()));
          reviewItemViewHolder.mEtvReviewContent.setText(review.getContent() == null ? "" : review.getContent());
          if (!TextUtils.isEmpty(review.getUser().getAvatar_url())) {
            Picasso.with(context).load(review.getUser().getAvatar_url()).resize(avatarSize, avatarSize)
              .priority(Picasso.Priority.HIGH).transform(reviewAvatarTransformation).into(reviewItemViewHolder.mImgUserAvatar);
          } else {
            // Cancels any pending load aimed at this recycled ImageView so an earlier avatar
            // request cannot replace the default image.
            Picasso.with(context).cancelRequest(reviewItemViewHolder.mImgUserAvatar);
            reviewItemViewHolder.mImgUserAvatar.setImageResource(R.drawable.ic_personal_headportrait);
          }
          if (review.getUser().isV()) {
            reviewItemViewHolder.mImgVLayout.setVisibility(View.VISIBLE);
          } else {
            reviewItemViewHolder.mImgVLayout.setVisibility(View.GONE);
          }

          if (review.is_liked()) {
            reviewItemViewHolder.mImgLikeStatus.setImageResource(R.drawable.ic_topic_detail_review_liked);
          } else {
            reviewItemViewHolder.mImgLikeStatus.setImageResource(R.drawable.ic_topic_detail_review_unlike);
          }

          // Shows the end marker only under the last review and only once pageCursor is negative,
          // e.g. 5 reviews and cursor -1 show it at position 6 (index 4).
          if (toReviewIndex(position) >= 0 && pageCursor < 0 && toReviewIndex(position) + 1 == reviews.size()) {
            reviewItemViewHolder.mTvNoMoreReviews.setVisibility(View.VISIBLE);
          } else {
            reviewItemViewHolder.mTvNoMoreReviews.setVisibility(View.GONE);
          }

          // Fires on each bind of the row three places before the end: with 10 reviews
          // getItemCount is 12 and the trigger is position 8 (review index 6); with fewer than 4
          // reviews that position is a header row or below zero, so it never fires.
          if (position == getItemCount() - 4) {
            refreshListener.loadMoreReviews();
          }

        }
        break;
    }
  }

  @Override
  public int getItemCount() {
    // Two header rows always precede the reviews, even when the list is null or empty.
    return reviews == null ? 2 : 2 + reviews.size();
  }
  
  public int getReviewCount() {
    return reviews != null ? reviews.size() : 0;
  }

  // 1001: author info, 1002: review header, 1003: review item
  @Override
  public int getItemViewType(int position) {
    // The row kind depends only on position, so the header rows must stay at positions 0 and 1.
    if (position == 0) {
      return 1001;
    }
    if (position == 1) {
      return 1002;
    }

    return 1003;
  }

  // Maps an adapter position to an index in the review list (two header rows come first)
  private int toReviewIndex(int position) {
    // Subtracts the two header rows, e.g. position 4 gives index 2. With a null or empty list the
    // raw offset comes back as is; otherwise an offset past the end becomes -3, e.g. position 5
    // with 3 reviews. An input of -1 gives -3 in either branch.
    int i = position - 2;
    if (reviews == null || reviews.isEmpty()) {
      return i;
    }
    if (i >= reviews.size()) {
      return -3;
    }

    return i;
  }

  public void appendReviews(List<Review> moreReviews) {
    // Inserting at the current size appends, and the new rows start two positions later, e.g. 5
    // reviews plus 3 new ones become rows 7 to 9. reviews must be non-null here.
    int position = getReviewCount();
    reviews.addAll(position, moreReviews);
    notifyItemRangeInserted(position + 2, moreReviews.size());
  }

  public void setReviews(List<Review> newReviews) {
    // Replaces the list reference outright; the full refresh covers the changed count and the
    // header's empty state.
    reviews = newReviews;
    notifyDataSetChanged();
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public void setHeaderHeight(float headerHeight) {
    // Truncates toward zero, e.g. 120.7 becomes 120, then rebinds every row so the info row picks
    // up the new minimum.
    this.headerHeight = (int) headerHeight;
    notifyDataSetChanged();
  }

  public void updateReview(Review review, boolean isLike) {
    // Ids of zero or below and a null list are ignored; only the first entry with the same id is
    // replaced, and null entries are skipped.
    if (review.getReview_id() <= 0) {
      return;
    }
    if (reviews == null) {
      return;
    }

    int i;
    for (i = 0; i < reviews.size(); ++i) {
      Review rv = reviews.get(i);
      if (rv != null) {
        if (rv.getReview_id() == review.getReview_id()) {
          reviews.set(i, review);
          // A like change replaces the stored Review without rebinding the row, so its current
          // views stay as they are until the next bind.
          if (!isLike) {
            notifyItemChanged(i + 2);
          }
          break;
        }
      }
    }
  }

  public void removeReview(long reviewId) {
    if (reviewId <= 0) {
      return;
    }
    if (reviews == null) {
      return;
    }

    int i;
    for (i = 0; i < reviews.size(); ++i) {
      Review rv = reviews.get(i);
      if (rv != null) {
        if (reviewId == rv.getReview_id()) {
          // Removes the first match only and notifies its row at list index + 2.
          reviews.remove(i);
          notifyItemRemoved(i + 2);
          break;
        }
      }
    }

    // Rebinds the header row so it shows the empty state once the last review is gone.
    if (reviews.size() == 0) {
      notifyItemChanged(1);
    }
  }

  public void setPageCursor(long cursor) {
    pageCursor = cursor;
  }

  /**
   * Binds one review row; both the like area and the whole row take clicks.
   */
  class ReviewItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.layout_item_topic_review)
    View mLayout;

    @BindView(R.id.img_user_avatar)
    ImageView mImgUserAvatar;

    @BindView(R.id.user_v_layout)
    ImageView mImgVLayout;

    @BindView(R.id.layout_like)
    View mLayoutLike;

    @BindView(R.id.img_like_status)
    ImageView mImgLikeStatus;

    @BindView(R.id.tv_like_count)
    TextView mTvLikeCount;

    @BindView(R.id.tv_user_name)
    TextView mTvUserName;

    @BindView(R.id.tv_create_at)
    TextView mTvCreateAt;

    @BindView(R.id.etv_topic_review_content)
    EmojiconTextView mEtvReviewContent;

    @BindView(R.id.tv_no_more_reviews)
    TextView mTvNoMoreReviews;

    ReviewItemViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      mLayoutLike.setOnClickListener(this);
      mLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // A row without an adapter position maps to -3 through toReviewIndex and is dropped here.
      final int index = toReviewIndex(getAdapterPosition());
      if (index < 0 || index >= reviews.size()) {
        return;
      }
      final Review selectedReview = reviews.get(index);
      if (selectedReview == null) {
        return;
      }
      switch (v.getId()) {
        case R.id.layout_like:
          // Hands the selected review, its list index and this row's like views to ReviewManager,
          // with the liked and unliked drawables and the page label "TopicPage".
          ReviewManager.toggleLike((Activity) context, selectedReview,
              index, topicDetail, mLayoutLike, mImgLikeStatus, mTvLikeCount,
              R.drawable.ic_topic_detail_review_liked, R.drawable.ic_topic_detail_review_unlike,
              new PageLikeAnimation(false, 1.8f, 0.8f, 1.0f), 0, "TopicPage");
          break;
        case R.id.layout_item_topic_review:
          // Logs the read event before opening the review detail screen for this topic and review
          // index.
          if (getAdapterPosition() != -1) {
            trackReadReview(selectedReview, index);
            ReviewDetailActivity.start(context, new Topic(topicDetail), selectedReview, index);
          }
          break;
      }
    }
  }

  /**
   * Review header row; its contribute button opens the review editor.
   */
  class ReviewHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.btn_review_contribute)
    TextView mBtnReviewContribute;

    @BindView(R.id.layout_review_empty)
    TextView mLayoutReviewEmpty;

    ReviewHeaderViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      mBtnReviewContribute.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.btn_review_contribute:
          // Signed-in users are tracked and sent to the editor for this topic; others go to login
          // instead.
          if (UserUtil.isLoggedIn(context)) {
            trackAddReview();
            ReviewEditActivity.startForTopic(context, topicDetail.getId());
          } else {
            LoginActivity.launch(context);
          }
          break;
      }
    }
  }

  /**
   * Author info row; the author area opens the author's home page.
   */
  public class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    @BindView(R.id.about_comic_layout)
    LinearLayout mAboutComicLayout;

    @BindView(R.id.scroll_header)
    View mScrollHeader;

    @BindView(R.id.fragment_detail_author_about)
    TextView mDetailAuthorAboutText;

    @BindView(R.id.fragment_detail_author_layout)
    LinearLayout mDetailAuthorLayout;

    @BindView(R.id.fragment_detail_author_avatar)
    ImageView mDetailAuthorAvatarImg;

    @BindView(R.id.user_v_layout)
    ImageView mVLayout;

    @BindView(R.id.fragment_detail_author_name)
    TextView mDetailAuthorNameText;

    @BindView(R.id.topic_detail_about_hot_count)
    TextView mDetailHotCountText;

    @BindView(R.id.topic_detail_about_follow_count)
    TextView mDetailFollowCountText;

    InfoViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      mDetailAuthorLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.fragment_detail_author_layout:
          // Returns before touching the tracking model when there is no detail, author or context.
          if (topicDetail == null || topicDetail.getUser() == null || context == null) {
            return;
          }
          // Fills the model returned for EventType.ReadAuthorHomePage with topic and author fields
          // before opening the author's page.
          ReadAuthorHomePageModel authorModel = KKTrackAgent.getInstance().getModel(EventType.ReadAuthorHomePage);
          if (topicDetail != null) {
            authorModel.TopicID = topicDetail.getId();
            authorModel.TopicName = topicDetail.getTitle();
            if (topicDetail.getUser() != null) {
              authorModel.AuthorID = topicDetail.getUser().getId();
              authorModel.NickName = topicDetail.getUser().getNickname();
            }
          }
          authorModel.TriggerPage = "TopicPage";
          authorModel.TriggerOrderNumber = 0;
          CommonUtil.openUserHomePage(context, topicDetail.getUser());
          break;
      }
    }

    /**
     * Updates the follow count text in place with the same format as the bind path, without a
     * rebind.
     */
    public void setFollowCount(long newCount) {
      mDetailFollowCountText.setText(String.format(UIUtil.getString(R.string.topic_detail_about_follow_count), UIUtil.formatChineseCountUnit(newCount).trim()));
    }
  }

  /**
   * Fills the read-review model from the topic and the tapped review, then records the event;
   * ReviewOrderNumber is the zero-based list index and the review id is sent as a string.
   */
  private void trackReadReview(Review selectedReview, int index) {
    ReadReviewPageModel model = KKTrackAgent.getInstance().getModel(EventType.ReadReviewPage);
    if (topicDetail != null) {
      model.TopicID = topicDetail.getId();
      model.TopicName = topicDetail.getTitle();
      if (topicDetail.getUser() != null) {
        model.AuthorID = topicDetail.getUser().getId();
        model.NickName = topicDetail.getUser().getNickname();
      }
    }

    if (selectedReview != null) {
      model.TopicReviewID = selectedReview.getReview_id() + "";
      model.ReviewOrderNumber = index;
      if (selectedReview.getUser() != null) {
        model.ReviewUserName = selectedReview.getUser().getNickname();
        // "0" maps to 普通 (regular user), any other value to 作者
        // (author).
        model.ReviewUserGrade = "0".equals(selectedReview.getUser().getGrade()) ? "普通" : "作者";
      }
      model.ReviewLikeNumber = selectedReview.getLikes_count();
    }

    KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.ReadReviewPage);
  }

  /**
   * Fills the add-review model with topic and author fields from topicDetail when present.
   */
  private void trackAddReview() {
    AddReviewModel addReviewModel = KKTrackAgent.getInstance().getModel(EventType.AddReview);
    if (topicDetail != null) {
      addReviewModel.TopicID = topicDetail.getId();
      addReviewModel.TopicName = topicDetail.getTitle();
      if (topicDetail.getUser() != null) {
        addReviewModel.AuthorID = topicDetail.getUser().getId();
        addReviewModel.NickName = topicDetail.getUser().getNickname();
      }
    }
  }

  /**
   * Implemented by the owner; called from onBindViewHolder whenever the row three places before
   * the end is bound.
   */
  public interface ReviewRefreshListener {
    void loadMoreReviews();
  }
}
