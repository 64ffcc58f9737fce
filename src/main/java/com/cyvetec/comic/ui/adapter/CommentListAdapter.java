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
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.listener.OnClickListener;
import com.cyvetec.comic.ui.listener.OnItemLongClickListener;
import com.cyvetec.comic.ui.view.PageLikeAnimation;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.UIUtil;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * All the comments of a comic (comment type 0) or a feed (type 1), one row each, drawn with the
 * comment row of the feed detail page. Binding the last row asks the host for the next page.
 */
public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Comment> comments = new ArrayList<>();
    private CommentLikeListener likeListener;
    private CommentRefreshListener refreshListener;
    private CommentItemOnClickListener itemOnClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnClickListener replyClickListener;
    private int commentType;

    /**
     * Measured once, so every row resizes the avatar to the same square.
     */
    private final int avatarSize;
    private final Transformation avatarTransformation;

    public CommentListAdapter(Context context, CommentLikeListener likeListener, CommentRefreshListener refreshListener,
                              CommentItemOnClickListener itemOnClickListener) {
        this.context = context;
        this.likeListener = likeListener;
        this.refreshListener = refreshListener;
        this.itemOnClickListener = itemOnClickListener;
        avatarSize = UIUtil.getDimensionPixelSize(R.dimen.comic_detail_author_avatar);
        // Half the side as the corner radius makes the square avatar round. With a 40 px size the
        // radius is 20; an odd 41 px size still gives 20 through integer division.
        avatarTransformation = new RoundedTransformationBuilder()
                .borderWidth(1.0F)
                .borderColor(UIUtil.getColor(R.color.color_10000000))
                .cornerRadius((float) (avatarSize / 2))
                .oval(false)
                .build();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnClickListener(OnClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    /**
     * Only 0 is taken as the comic type; any other value replies from the feed page.
     */
    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    /**
     * Returns null for an out-of-range position, including NO_POSITION (-1), so callers need no
     * bounds check of their own.
     */
    public Comment getComment(int position) {
        if (position < 0 || position >= comments.size()) {
            return null;
        }
        return comments.get(position);
    }

    public int getCommentCount() {
        return comments.size();
    }

    /**
     * Every existing row moves down by one position.
     */
    public void addCommentAtTop(Comment comment) {
        comments.add(0, comment);
        notifyItemInserted(0);
    }

    public void appendComment(Comment comment) {
        comments.add(comment);
        notifyItemInserted(comments.size() - 1);
    }

    /**
     * Copies the entries into the adapter's own list; null leaves the list empty.
     */
    public void setComments(List<Comment> list) {
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addComments(List<Comment> list) {
        if (list == null) {
            return;
        }
        // Taken before addAll, so it is the position of the first new row.
        int positionStart = comments.size();
        comments.addAll(list);
        notifyItemRangeInserted(positionStart, list.size());
    }

    /**
     * Drops the comment with this id, if it is in the list: the callers pass the id of a comment
     * just deleted (notify types 6 and 7).
     */
    public void refreshComment(long commentId) {
        // Only the first match is removed. Null entries are skipped.
        for (int i = 0; i < comments.size(); i++) {
            Comment comment = comments.get(i);
            if (comment != null && comment.getId() == commentId) {
                comments.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommentViewHolder) holder).bind(getComment(position));
        // Fires again each time the last row rebinds, so the listener must ignore a load that is
        // already running. With no comments there is no row, so it never fires.
        if (position == getItemCount() - 1 && refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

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

        void bind(Comment comment) {
            // A null comment leaves whatever the recycled row showed before.
            if (comment == null) {
                return;
            }
            User user = comment.getUser();
            String avatarUrl = user == null ? null : user.getAvatar_url();
            userNameTV.setText(user == null ? "" : user.getNickname());
            vLayout.setVisibility(user != null && user.isV() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.COMMENT_AVATAR, avatarUrl);
                Picasso.with(context).load(avatarUrl)
                        .placeholder(R.drawable.ic_personal_headportrait)
                        .resize(avatarSize, avatarSize)
                        .priority(Picasso.Priority.HIGH)
                        .transform(avatarTransformation).into(userIconIV);
            } else {
                // Cancels any pending load, so a recycled row does not later receive the avatar of
                // the comment it showed before.
                Picasso.with(context).cancelRequest(userIconIV);
                userIconIV.setImageResource(R.drawable.ic_personal_headportrait);
            }
            contentTV.setText(comment.getContent());
            timeTV.setText(DateUtil.formatRelativeTime(comment.getCreated_at()));
            // Your own comments show delete instead of reply.
            replyBtn.setText(comment.isMySelf() ? R.string.delete : R.string.reply);
            bindLike(comment);
        }

        private void bindLike(Comment comment) {
            // A zero count is hidden rather than shown as 0.
            if (comment.getLikes_count() == 0) {
                likeCountTV.setVisibility(View.GONE);
            } else {
                likeCountTV.setVisibility(View.VISIBLE);
                likeCountTV.setText(UIUtil.formatChineseCount(comment.getLikes_count(), false));
            }
            likeBtn.setImageResource(comment.isIs_liked() ? R.drawable.ic_details_toolbar_praise_pressed : R.drawable.ic_details_toolbar_praise_normal);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION or a removed row gives null here, and the tap is ignored.
            final Comment comment = getComment(position);
            if (comment == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.comment_user_icon:
                case R.id.comment_user_name:
                    if (comment.getUser() != null && itemOnClickListener != null) {
                        itemOnClickListener.onItemClick(comment.getUser().getId());
                    }
                    break;
                case R.id.comment_like_btn:
                    if (likeListener != null) {
                        // The listener gets the new state before the local change. Example: an
                        // unliked comment with 5 likes becomes liked with 6.
                        boolean like = !comment.isIs_liked();
                        likeListener.onCommentLike(comment, like);
                        // The change shows at once; the listener does the request.
                        comment.setIs_liked(like);
                        comment.setLikes_count(comment.getLikes_count() + (like ? 1 : -1));
                        bindLike(comment);
                        likeBtn.startAnimation(new PageLikeAnimation(false, 1.8F, 0.8F, 1.0F));
                    }
                    break;
                case R.id.reply:
                    if (!comment.isMySelf()) {
                        // Trigger page 1 is the comic's and 2 the feed's all-comments page.
                        CommonUtil.startComment(context, comment.getId(), comment.getUserNickname(), false, false,
                                commentType == 0 ? 1 : 2);
                    } else if (replyClickListener != null) {
                        // Your own comment's button reads delete, so the host receives the
                        // position. With no header row, that position is also the list index.
                        replyClickListener.onClick(position);
                    }
                    break;
                case R.id.reporton:
                    CommonUtil.reportComment(context, comment.getId());
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(position);
            }
            // Returns false even after handling, so the long press is reported as not consumed.
            return false;
        }
    }

    /**
     * Has the same method as ComicDetailAdapter.CommentLikeListener but is a separate type, so one
     * cannot stand in for the other.
     */
    public interface CommentLikeListener {
        void onCommentLike(Comment comment, boolean isLike);
    }

    public interface CommentRefreshListener {
        void onLoadMore();
    }

    public interface CommentItemOnClickListener {
        void onItemClick(long userId);
    }
}
