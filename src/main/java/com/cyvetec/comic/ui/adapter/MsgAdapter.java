/*
 * Shows the current user's received comment replies in a RecyclerView, with one layout for every
 * row. getItemViewType sorts each reply by its target type and comment type into a code from 0 to
 * 3. onBindViewHolder uses that code to decide whether the quoted target comment is shown and
 * which image quality category the cover is requested with. Each bind stores the reply as a tag on
 * the clickable views, and the holder's click handler reads it back to open the comic or feed,
 * show the action dialog, or open a user's home page. Binding the row four from the end asks the
 * listener for more, and addReplies appends the next page.
 */
package com.cyvetec.comic.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.CommentReply;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.FeedDetailActivity;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadAuthorHomePageModel;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Picasso;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for image loading and screen launches. The action dialog is shown only when this is an
     * Activity.
     */
    Context context;
    /**
     * Null until setReplies is called. addReplies adds into this same list object, so it must
     * already be set and be mutable.
     */
    private List<CommentReply> replies;
    /**
     * Must be non-null, because onBindViewHolder calls it without a check.
     */
    private MsgOnLoadMoreListener loadMoreListener;

    public interface MsgOnLoadMoreListener {
        void onLoadMore();
    }

    public MsgAdapter(final Context context, MsgOnLoadMoreListener loadMoreListener) {
        this.context = context;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Every view type inflates the same layout; the codes from getItemViewType only steer binding.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_msg, parent, false);
        return new RepliesViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Type 0 marks a reply whose target/comment combination is not recognised; it is still
        // bound so a recycled view does not keep data from an earlier row.
        final int type = getItemViewType(position);
        if (holder == null) {
            return;
        }
        final RepliesViewHolder viewHolder = (RepliesViewHolder) holder;
        final CommentReply reply = replies.get(position);
        // The reply is stored as a tag on each bind so that clicks on recycled rows read the
        // current reply.
        viewHolder.commentReplyContainer.setTag(reply);

        viewHolder.comment.setText(reply.getContent() == null ? "" : reply.getContent());
        viewHolder.commentTime.setText(DateUtil.formatRelativeTime(reply.getCreated_at()));

        // Every reply must carry a user and a target comic, since both are dereferenced here
        // without checks.
        viewHolder.userName.setText(reply.getUser().getNickname());
        viewHolder.userName.setTag(reply);
        viewHolder.userAvatar.setTag(reply);
        if (!TextUtils.isEmpty(reply.getUser().getAvatar_url())) {
            String userAvatarUrl = reply.getUser().getAvatar_url();
            String avatarUrl;
            if (ImageQualityManager.getInstance().isLowQualityMode()) {
                avatarUrl = ImageQualityManager.getInstance().getLowQualityUrl(
                        ImageQualityManager.FROM.MSG_AVATAR,
                        userAvatarUrl);
            } else {
                avatarUrl = ImageQualityManager.getInstance().getHighQualityUrl(
                        ImageQualityManager.FROM.MSG_AVATAR,
                        userAvatarUrl);
            }
            // The avatar is requested at low or high quality depending on the global mode, resized
            // to 144×144 and rounded.
            Picasso.with(context).load(avatarUrl).resize(144, 144).transform(UIUtil.roundedTransformBorder).into(viewHolder.userAvatar);
        } else {
            // Cancelling any pending load first keeps an earlier request for this recycled view
            // from replacing the default avatar.
            Picasso.with(context).cancelRequest(viewHolder.userAvatar);
            viewHolder.userAvatar.setImageResource(R.drawable.ic_personal_headportrait);
        }

        // The grade is compared as the string "1". Both branches set the name colour and vLayout
        // visibility so that recycled rows are reset.
        if ("1".equals(reply.getUser().getGrade())) {
            viewHolder.userName.setTextColor(UIUtil.getColor(R.color.color_E77018));
            viewHolder.vLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.userName.setTextColor(UIUtil.getColor(R.color.color_7A7C7D));
            viewHolder.vLayout.setVisibility(View.GONE);
        }

        // Type 3 always hides the quoted comment; types 0, 1 and 2 show it whenever a target
        // comment exists.
        if (type != 3 && reply.getTarget_comment() != null) {
            viewHolder.targetComment.setVisibility(View.VISIBLE);
            viewHolder.targetComment.setText(reply.getTarget_comment().content == null ? "" :
                    reply.getTarget_comment().content);
        } else {
            viewHolder.targetComment.setVisibility(View.GONE);
        }

        // A new listener is created on each bind so that it captures this row's reply.
        viewHolder.btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.startComment(context, reply.getId(),
                        reply.getUser().getNickname(), false, false, 4);
            }
        });

        viewHolder.targetComicContainer.setTag(reply);

        viewHolder.targetComicTitle.setText(reply.getTarget_comic().title);
        viewHolder.targetComicTopic.setText(reply.getTarget_comic().topic_title);

        String url;
        String coverImageUrl = reply.getTarget_comic().cover_image_url;
        // With no cover, the author avatar is requested in the MSG_PIC category. If there is no
        // avatar either, url stays null and nothing is loaded.
        if (TextUtils.isEmpty(coverImageUrl)) {
            String url1 = reply.getTarget_comic().author_avatar_url;
            if (!TextUtils.isEmpty(url1)) {
                if (ImageQualityManager.getInstance().isLowQualityMode()) {
                    url = ImageQualityManager.getInstance().getLowQualityUrl(
                            ImageQualityManager.FROM.MSG_PIC, url1);
                } else {
                    url = ImageQualityManager.getInstance().getHighQualityUrl(
                            ImageQualityManager.FROM.MSG_PIC, url1);
                }
            } else {
                url = null;
            }
        } else {
            ImageQualityManager.FROM from = null;
            // Example: target type 1 with comment type 0 gives type 3, which selects
            // FEED_IMAGE_MANY. Type 0 selects no category, so the cover is cancelled and cleared
            // instead.
            if (type == 1) {
                from = ImageQualityManager.FROM.MSG_PIC;
            } else if (type == 2 || type == 3) {
                from = ImageQualityManager.FROM.FEED_IMAGE_MANY;
            }
            if (from != null) {
                if (ImageQualityManager.getInstance().isLowQualityMode()) {
                    url = ImageQualityManager.getInstance().getLowQualityUrl(from,
                            coverImageUrl);
                } else {
                    url = ImageQualityManager.getInstance().getHighQualityUrl(from,
                            coverImageUrl);
                }
            } else {
                url = null;
                Picasso.with(context).cancelRequest(viewHolder.targetComicCover);
                viewHolder.targetComicCover.setImageDrawable(null);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(viewHolder.targetComicCover);
        }
        // Example: with 20 replies, binding position 16 triggers loading.
        if (position == (getItemCount() - 4)) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Any combination not listed returns 0. This includes target type 0 with comment type 0, and
     * every target type other than 0 or 1.
     */
    @Override
    public int getItemViewType(int position) {
        CommentReply reply = replies.get(position);
        int commentType = reply.getComment_type();
        int targetType = reply.getTarget_type();
        if (targetType == 0) {
            if (commentType == 1) {
                return 1;// 我的评论在漫画底部被回复
            }
        } else if (targetType == 1) {
            if (commentType == 1) {
                return 2;// 我的评论在feed底部被回复
            } else if (commentType == 0) {
                return 3;// 我的评论在漫画底部被feed 回复
            }
        }
        return 0;
    }

    /**
     * setReply and setPosition must be called before show, because onCreateDialog and its item
     * clicks read these fields.
     */
    public static class CommentReplyDialog extends DialogFragment {
        CommentReply reply;
        int position;

        public void setReply(CommentReply reply) {
            this.reply = reply;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Activity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The four items map to which values 0 to 3. Cancel (3) falls through to default, and
            // the list dialog closes after any choice.
            builder.setItems(new CharSequence[]{getString(R.string.reply),
                            getString(R.string.reporton_title),
                            getString(R.string.view_detail),
                            getString(android.R.string.cancel)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    CommonUtil.startComment(getActivity(),
                                            reply.getId(), reply.getUser().getNickname(), false, false, 4);
                                    break;
                                case 1:
                                    CommonUtil.reportComment(getActivity(), reply.getId());
                                    break;
                                case 2:
                                    // Uses the same routing as the row's target container click:
                                    // target type 0 records the read and opens the comic, and type
                                    // 1 opens the feed with the saved position.
                                    if (reply.getTarget_comic() == null) {
                                        break;
                                    }
                                    if (reply.getTarget_type() == 0) {
                                        trackReadComic(position);
                                        CommonUtil.openComic(getActivity(),
                                                reply.getTarget_comic().id, "");
                                    } else if (1 == reply.getTarget_type()) {
                                        FeedDetailActivity.launchWithFeedId(getActivity(), reply.getTarget_comic().id, position);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            Dialog dialog = builder.create();
            // Removes the title area; this must happen before the dialog's content is shown.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }
    }

    @Override
    public int getItemCount() {
        return replies != null ? replies.size() : 0;
    }

    /**
     * Appends at the end and notifies only the new range, so existing rows are not rebound.
     */
    public void addReplies(List<CommentReply> replies) {
        int itemCount = getItemCount();
        this.replies.addAll(itemCount, replies);
        notifyItemRangeInserted(itemCount, replies.size());
    }

    /**
     * Keeps the caller's list by reference and refreshes every row.
     */
    public void setReplies(List<CommentReply> replies) {
        this.replies = replies;
        notifyDataSetChanged();
    }

    public boolean hasReplies() {
        return replies != null && replies.size() > 0;
    }

    /**
     * Fills fields of the ReadComic model held by KKTrackAgent with the message page, a trigger
     * item of 0, the row position, the tab name and the current edition name. Callers run it just
     * before opening the comic.
     */
    static void trackReadComic(int position) {
        ReadComicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
        model.TriggerPage = "MyMessagePage";
        model.TriggerItem = 0;
        model.TriggerOrderNumber = position;
        model.MyMessagePageTabName = "评论";
        model.GenderType = DataCategoryManager.getInstance().getEditionName();
    }


    /**
     * Fields are filled by ButterKnife in the constructor. Four of the views share this holder as
     * their click listener, and onClick dispatches on the view id.
     */
    public class RepliesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.comment_reply_container)
        View commentReplyContainer;
        @BindView(R.id.user_v_layout)
        ImageView vLayout;
        @BindView(R.id.user_avatar)
        ImageView userAvatar;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.comment_time)
        TextView commentTime;

        @BindView(R.id.comment_content)
        EmojiconTextView comment;
        @BindView(R.id.comment_target)
        EmojiconTextView targetComment;
        @BindView(R.id.btn_reply)
        Button btnReply;

        @BindView(R.id.target_comic_container)
        RelativeLayout targetComicContainer;
        @BindView(R.id.target_comic_cover)
        ImageView targetComicCover;
        @BindView(R.id.target_comic_title)
        TextView targetComicTitle;
        @BindView(R.id.target_comic_topic)
        TextView targetComicTopic;

        public RepliesViewHolder(View itemView) {
            super(itemView);
            // The click listeners below can be attached only after binding, since the fields are
            // null until then.
            ButterKnife.bind(this, itemView);
            targetComicContainer.setOnClickListener(this);
            commentReplyContainer.setOnClickListener(this);
            userName.setOnClickListener(this);
            userAvatar.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.target_comic_container:
                    Object tag = v.getTag();
                    // The tag check also covers a view that has never been bound.
                    if (tag instanceof CommentReply) {
                        CommentReply reply = (CommentReply) tag;
                        if (reply.getTarget_comic() == null) {
                            break;
                        }
                        if (reply.getTarget_type() == 0) {
                            // getLayoutPosition gives the position as currently laid out on
                            // screen.
                            trackReadComic(this.getLayoutPosition());
                            CommonUtil.openComic(context, reply.getTarget_comic().id, "");
                        } else if (1 == reply.getTarget_type()) {
                            FeedDetailActivity.launchWithFeedId(context, reply.getTarget_comic().id, this.getLayoutPosition());
                        }
                    }
                    break;
                case R.id.comment_reply_container:
                    // Showing the DialogFragment needs an Activity's FragmentManager; with any
                    // other context the tap does nothing.
                    if (context instanceof Activity) {
                        tag = v.getTag();
                        if (tag != null && tag instanceof CommentReply) {
                            CommentReplyDialog dialog = new CommentReplyDialog();
                            dialog.setReply((CommentReply) tag);
                            dialog.setPosition(this.getLayoutPosition());
                            dialog.show(((Activity) context).getFragmentManager(), "comment_reply_dialog");
                        }
                    }
                    break;
                case R.id.user_name:
                case R.id.user_avatar:
                    tag = v.getTag();
                    if (tag != null && tag instanceof CommentReply) {
                        CommentReply commentReply = (CommentReply) tag;
                        User user = commentReply.getUser();
                        // Only users that UserUtil reports as VIP get their home page opened after
                        // the ReadAuthorHomePage model is filled; taps on other users do nothing.
                        if (UserUtil.isUserVip(commentReply.getUser())) {

                            ReadAuthorHomePageModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAuthorHomePage);
                            model.TriggerPage = "MyMessagePage";
                            model.TriggerOrderNumber = this.getLayoutPosition();
                            model.AuthorID = user.getId();
                            model.NickName = user.getNickname();
                            CommonUtil.openUserHomePage(context, user);
                        }
                    }

                    break;
                default:
                    break;
            }

        }
    }
}
