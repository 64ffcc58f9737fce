/*
 * Feeds a RecyclerView with notification messages, optionally preceded by a login prompt row. The
 * loggedIn flag decides whether that prompt exists, and every position mapping depends on it:
 * getItemCount adds one row and onBindViewHolder subtracts one when logged out. Messages arrive
 * through resetMessages and appendMessages, and binding a row near the end asks the listener for
 * more. Each bound message row reports an exposure through the track listener when enabled. A tap
 * reports a click through the shared tracking agent before the banner view performs the message's
 * action.
 */
package com.cyvetec.comic.ui.adapter;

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
import com.cyvetec.comic.business.tracker.MessagePageTracker;
import com.cyvetec.comic.business.tracker.listener.OnTrackListener;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.MessageNoti;
import com.cyvetec.comic.ui.view.BannerImageView;
import com.cyvetec.comic.ui.view.FixedAspectRatioFrameLayout;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ClickNoticeModel;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MsgNotiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types: 0 is the login prompt, which can only be row 0, and 1 is a message row.
     */
    private static final int VIEW_TYPE_NO_LOGIN = 0;
    private static final int VIEW_TYPE_MSG_NOTI = 1;

    private List<MessageNoti> messages;
    private Context context;
    private MsgOnLoadMoreListener loadMoreListener;
    /**
     * Set by each reset or append; while false, bound rows send no exposure events.
     */
    private boolean exposureEnabled = false;
    /**
     * Read once at construction and afterwards changed only by setLoggedIn; decides whether row 0
     * is the login prompt.
     */
    private boolean loggedIn;
    private OnTrackListener trackListener;

    public MsgNotiAdapter(Context context, MsgOnLoadMoreListener loadMoreListener) {
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        loggedIn = UserUtil.isLoggedIn(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View viewItem;
        // Unknown types fall back to a message row, which is what getItemViewType returns for
        // every row except the prompt.
        switch (viewType) {
            case VIEW_TYPE_NO_LOGIN:
                viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_noti_not_login, parent, false);
                holder = new NotLoginHolder(viewItem);
                break;
            case VIEW_TYPE_MSG_NOTI:
                viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_message_noti, parent, false);
                holder = new NotiViewHolder(viewItem);
                break;
            default:
                viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_message_noti, parent, false);
                holder = new NotiViewHolder(viewItem);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_MSG_NOTI:
                // Logged out, row 0 is the prompt, so row 3 shows messages.get(2); logged in, rows
                // and messages line up one to one.
                int notiPosition = loggedIn ? position : position - 1;
                NotiViewHolder notiViewHolder = ((NotiViewHolder) holder);
                MessageNoti message = messages.get(notiPosition);
                // The previous message decides whether this row starts a new day; the first
                // message has none.
                MessageNoti preMessage = notiPosition > 0 ? messages.get(notiPosition - 1) : null;
                notiViewHolder.bindMessage(message, preMessage, notiPosition);
                // Exposure is reported on every bind, so a row that scrolls out and back is
                // reported again, with the message index as its order.
                notiViewHolder.trackReadNotice(message, notiPosition);
                break;
            default:
                break;
        }
        // Fires when the fifth row from the end is bound, e.g. at position 15 with 20 rows. With
        // fewer than five rows it never fires, and it fires again whenever that row is rebound.
        if (position == getItemCount() - 5) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the login prompt when logged out; with no list yet the count is just
        // that row or zero.
        int count = loggedIn ? 0 : 1;
        return messages != null ? count + messages.size() : count;
    }

    @Override
    public int getItemViewType(int position) {
        return !loggedIn && position == 0 ? VIEW_TYPE_NO_LOGIN : VIEW_TYPE_MSG_NOTI;
    }

    /**
     * The start index is taken before adding, so with a prompt and 10 messages the new rows begin
     * at 11. The list must already be set by resetMessages, because addAll runs on it directly.
     */
    public void appendMessages(List<MessageNoti> messages, boolean exposureEnabled) {
        int index = getItemCount();
        this.exposureEnabled = exposureEnabled;
        this.messages.addAll(messages);
        notifyItemRangeInserted(index, messages.size());
    }

    /**
     * Keeps the given list itself, so later appends add to that same list.
     */
    public void resetMessages(List<MessageNoti> messages, boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
        this.messages = messages;
        notifyDataSetChanged();
    }

    public boolean hasMessages() {
        return messages != null && messages.size() > 0;
    }

    public void setTrackListener(OnTrackListener trackListener) {
        this.trackListener = trackListener;
    }

    /**
     * Also empties the current list, so after switching only the prompt row, or nothing, remains
     * until messages are reset or appended again.
     */
    public void setLoggedIn(boolean loggedIn) {
        if (messages != null) {
            messages.clear();
        }
        this.loggedIn = loggedIn;
        notifyDataSetChanged();
    }

    /**
     * An inner class, so it uses the adapter's context, exposure flag and track listener. It
     * remembers the bound message and its index for the click handler.
     */
    class NotiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.noti_layout)
        RelativeLayout notiLayout;
        @BindView(R.id.day_view)
        TextView dayView;
        @BindView(R.id.user_avatar)
        ImageView userAvatar;
        @BindView(R.id.user_nick_name)
        TextView userNickName;
        @BindView(R.id.cover_image_border)
        FixedAspectRatioFrameLayout notiImageLayout;
        @BindView(R.id.noti_image)
        ImageView notiImage;
        @BindView(R.id.noti_title)
        TextView notiTitle;
        @BindView(R.id.noti_desc)
        TextView notiDesc;
        @BindView(R.id.click_op_layout)
        RelativeLayout clickOpLayout;
        @BindView(R.id.click_op_view)
        TextView clickOpView;


        private BannerImageView bannerView;
        private MessageNoti message;
        private int position;

        NotiViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One banner view per holder, not added to the layout here, used only to carry out a
            // message's action on tap.
            bannerView = new BannerImageView(context);

            notiLayout.setOnClickListener(this);
        }

        void bindMessage(MessageNoti message, MessageNoti preMessage, int position) {
            // A null message leaves the row showing whatever it held before.
            if (message == null) {
                return;
            }
            this.position = position;
            this.message = message;
            // show date
            boolean isSameDay = preMessage != null && DateUtil.isSameDay(message.getNotify_at(), preMessage.getNotify_at());
            // The day header appears on the first message and wherever the day changes; two
            // messages on one day show a header only above the first.
            if (isSameDay) {
                dayView.setVisibility(View.GONE);
            } else {
                dayView.setVisibility(View.VISIBLE);
                dayView.setText(DateUtil.formatDate(message.getNotify_at()));
            }

            // set Avatar
            Picasso.with(context).cancelRequest(userAvatar);
            // Together with the cancelled request, clearing the avatar and name keeps a recycled
            // row from showing the previous sender when this message has none.
            userAvatar.setImageDrawable(null);
            userNickName.setText("");
            if (message.getSend_user() != null) {
                // An empty avatar or nickname leaves the views cleared above.
                if(!TextUtils.isEmpty(message.getSend_user().getAvatar_url())){
                    String picUrl = message.getSend_user().getAvatar_url();
                    Picasso.with(context)
                            .load(picUrl)
                            .priority(Picasso.Priority.HIGH)
                            .fit()
                            .centerCrop()
                            .into(userAvatar);
                }
                if(!TextUtils.isEmpty(message.getSend_user().getNickname())){
                    userNickName.setText(message.getSend_user().getNickname());
                }

            }
            // set Image
            if(!TextUtils.isEmpty(message.getMessage_image())){
                notiImageLayout.setVisibility(View.VISIBLE);
                // The raw image address goes through ImageQualityManager for the comic-item source
                // before loading.
                String url = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.COMIC_ITEM, message.getMessage_image());
                Picasso.with(context)
                        .load(url)
                        .priority(Picasso.Priority.HIGH)
                        .fit()
                        .centerCrop()
                        .into(notiImage);
            } else {
                notiImageLayout.setVisibility(View.GONE);
            }
            // set Title
            if(!TextUtils.isEmpty(message.getTitle())){
                notiTitle.setVisibility(View.VISIBLE);
                notiTitle.setText(message.getTitle());
            }else{
                notiTitle.setVisibility(View.GONE);
            }
            // set Description
            if(!TextUtils.isEmpty(message.getDescription())){
                // A message type other than 0 is clamped to two ellipsized lines, while type 0
                // allows up to 50. Ellipsize is never reset, so a recycled view keeps END. An
                // empty description clears the text.
                if(message.getMessage_type()!=0){
                    notiDesc.setMaxLines(2);
                    notiDesc.setEllipsize(TextUtils.TruncateAt.END);
                }else {
                    notiDesc.setMaxLines(50);
                }
                notiDesc.setText(message.getDescription());
            }else{
                notiDesc.setText("");
            }
            // set Click Op
            if(message.getAction_type() == 0 || message.getAction_type() == 13){
                clickOpLayout.setVisibility(View.GONE);
            }else {
                clickOpLayout.setVisibility(View.VISIBLE);
                // An empty guide name leaves the text the view already had, which on a recycled
                // row belongs to an earlier message.
                if(!TextUtils.isEmpty(message.getTarget_guide_name()))
                    clickOpView.setText(message.getTarget_guide_name());
            }
        }

        @Override
        public void onClick(View v) {
            // Only the row container registers this listener, so other ids fall through without
            // effect.
            switch (v.getId()) {
                case R.id.noti_layout:
                    if (bannerView != null && message != null) {
                        trackClickNotice(message, position);
                        bannerView.setAction(message);
                        bannerView.setFrom("MyMessagePage");
                        // For action type 3, the shared ReadComic model gets the tab name and
                        // edition before the banner view acts.
                        if(message.getAction_type() == 3) {
                            ReadComicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
                            model.MyMessagePageTabName = "通知";
                            model.GenderType = DataCategoryManager.getInstance().getEditionName();
                        }
                        bannerView.handleClick(null);
                    }
                    break;
            }
        }

        /**
         * Sends nothing unless exposure is enabled and a listener is set. The sender's nickname is
         * added only when there is a sender; otherwise noticeSource stays unset.
         */
        public void trackReadNotice(MessageNoti message, int position) {
            if (!exposureEnabled || trackListener == null || message == null) {
                return;
            }
            MessagePageTracker.MessagePageTrack track = new MessagePageTracker.MessagePageTrack();
            track.noticeName = message.getTitle();
            track.messageId = message.getId();
            track.messageOrder = position;
            track.messageTime = DateUtil.formatDateTime(message.getNotify_at());
            if (message.getSend_user() != null) {
                track.noticeSource = message.getSend_user().getNickname();
            }
            trackListener.onTrack(EventType.ReadNotice, track);
        }

        /**
         * Unlike exposure, clicks go straight to the tracking agent: the shared ClickNotice model
         * is filled in place and then tracked, with no enable flag or listener involved.
         */
        public void trackClickNotice(MessageNoti message, int position) {
            if (message == null) {
                return;
            }
            ClickNoticeModel clickNoticeModel = KKTrackAgent.getInstance().getModel(EventType.ClickNotice);
            clickNoticeModel.NoticeName = message.getTitle();
            clickNoticeModel.MessageID = message.getId();
            clickNoticeModel.MessageOrder = position;
            clickNoticeModel.MessageTime = DateUtil.formatDateTime(message.getNotify_at());
            if (message.getSend_user() != null) {
                clickNoticeModel.NoticeSource = message.getSend_user().getNickname();
            }
            KKTrackAgent.getInstance().track(context, EventType.ClickNotice);
        }

    }

    /**
     * Holder for the prompt row; only its button listens for taps.
     */
    public class NotLoginHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.login_layout)
        RelativeLayout mLoginLayout;
        @BindView(R.id.account_login_btn)
        TextView mLoginBtn;

        public NotLoginHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mLoginBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.account_login_btn:
                    // Starts the login flow through UserUtil; the adapter's own loggedIn flag is
                    // not touched here and changes only through setLoggedIn.
                    UserUtil.startLoginIfNeeded(context);
                default:
                    break;
            }
        }
    }

    /**
     * Called from onBindViewHolder when the fifth row from the end is bound, possibly more than
     * once for the same page.
     */
    public interface MsgOnLoadMoreListener {
        void onLoadMore();
    }
}
