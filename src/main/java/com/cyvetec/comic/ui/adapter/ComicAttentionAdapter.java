package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.view.MobileNetworkDialog;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.UIUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页
 * 关注 adapter: the new comics of the followed topics. Row 0 is the scroll header, then one card
 * per comic, or one empty row that leads to another tab when nothing is followed.
 */
public class ComicAttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_COMIC = 1;
    private static final int VIEW_TYPE_EMPTY = 2;

    /**
     * Static, so turning the mobile network dialog off applies to every instance of this adapter.
     */
    private static boolean mobileNetworkDialogEnabled = true;
    /**
     * Comics already cached on the device open without the mobile network dialog.
     */
    private String[] cachedComicIds;

    private Context context;
    private List<Comic> comics;
    private ComicRefreshListener refreshListener;
    private ComicOperationListener operationListener;

    /**
     * The adapter keeps the caller's list and changes it in place (clear, addAll), so the list
     * must be mutable, and the caller sees every change.
     */
    public ComicAttentionAdapter(Context context, List<Comic> comics, ComicRefreshListener refreshListener,
                                 ComicOperationListener operationListener) {
        this.context = context;
        this.comics = comics;
        this.refreshListener = refreshListener;
        this.operationListener = operationListener;
    }

    /**
     * Static: the setting holds for every instance until it is set again.
     */
    public static void setMobileNetworkDialogEnabled(boolean enabled) {
        mobileNetworkDialogEnabled = enabled;
    }

    /**
     * Ids are matched as strings against String.valueOf of the comic id. Null means nothing counts
     * as cached.
     */
    public void setCachedComicIds(String[] ids) {
        this.cachedComicIds = ids;
    }

    /**
     * This also empties the caller's list, since the adapter holds that same list.
     */
    public void clear() {
        comics.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place because the adapter keeps the caller's list reference.
     */
    public void setComics(List<Comic> list) {
        clear();
        appendComics(list, true);
    }

    public void appendComics(List<Comic> list, boolean refreshAll) {
        if (list == null) {
            return;
        }
        // Taken before addAll. With the header row this count is the position of the first new
        // row: with 3 comics it is 4, and the new rows start at position 4.
        int oldCount = getItemCount();
        boolean wasEmpty = comics.isEmpty();
        comics.addAll(list);
        // An empty list had the header and the empty row. That empty row turns into a comic row,
        // so a range insert would not describe the change and everything is redrawn.
        if (refreshAll || wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldCount, list.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, with or without comics.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return comics.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_COMIC;
    }

    @Override
    public int getItemCount() {
        // The header, then the comics or the single empty row.
        return comics.isEmpty() ? 2 : comics.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.view_scroll_toolbar_header, parent, false));
            case VIEW_TYPE_EMPTY:
                return new EmptyViewHolder(inflater.inflate(R.layout.listitem_attention_empty, parent, false));
            // Any type other than header or empty gets a comic card.
            default:
                return new ComicViewHolder(inflater.inflate(R.layout.listitem_comic_day_recom, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header and empty rows have nothing to bind.
        if (holder instanceof ComicViewHolder) {
            ((ComicViewHolder) holder).bind(comics.get(position - 1));
            // The next page is asked for when the last comic binds.
            if (position == getItemCount() - 1 && refreshListener != null) {
                refreshListener.onLoadMore();
            }
        }
    }

    /**
     * A linear scan over the cached ids for each opened comic.
     */
    private boolean isCached(Comic comic) {
        if (cachedComicIds != null) {
            for (String id : cachedComicIds) {
                if (String.valueOf(comic.getId()).equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void openComic(Comic comic, int index) {
        // The dialog shows only when all three hold: mobile network, dialog enabled, comic not
        // cached. Otherwise the comic opens at once.
        if (NetWorkUtil.isMobileNetwork(context) && mobileNetworkDialogEnabled && !isCached(comic)) {
            MobileNetworkDialog mobileNetworkDialog = new MobileNetworkDialog(context);
            // The owner activity is set only when the context is a MainActivity.
            if (context instanceof MainActivity) {
                mobileNetworkDialog.setOwnerActivity((MainActivity) context);
            }
            mobileNetworkDialog.setComicInfo(comic.getId(), comic.getTitle(), index);
            mobileNetworkDialog.show();
        } else {
            CommonUtil.openComic(context, comic.getId(), comic.getTitle());
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.attention_find_btn)
        TextView findButton;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            findButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Not null-checked: a tap throws if the adapter was built with a null operation
            // listener.
            operationListener.onSwitchTab();
        }
    }

    public class ComicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.cover_image)
        ImageView coverIV;
        @BindView(R.id.topic_title)
        TextView topicTitleTV;
        @BindView(R.id.comic_all)
        View all;
        @BindView(R.id.comic_title)
        TextView comicTitleTV;
        @BindView(R.id.comic_detail_action_comment)
        LinearLayout commentLayout;
        @BindView(R.id.comic_comment_count)
        TextView comicCommentTV;
        @BindView(R.id.comic_detail_action_like)
        LinearLayout likeLayout;
        @BindView(R.id.comic_likes_count)
        TextView comicLikesTV;
        @BindView(R.id.comic_like_ic)
        ImageView comicLikeIcon;

        /**
         * All six tap targets share onClick, which tells them apart by view id.
         */
        public ComicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            all.setOnClickListener(this);
            topicTitleTV.setOnClickListener(this);
            coverIV.setOnClickListener(this);
            comicTitleTV.setOnClickListener(this);
            likeLayout.setOnClickListener(this);
            commentLayout.setOnClickListener(this);
        }

        void bind(Comic comic) {
            String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.COMIC_BRIEF_H5, comic.getCover_image_url());
            Picasso.with(context).load(imageUrl).priority(Picasso.Priority.HIGH).fit().centerCrop()
                    .placeholder(R.drawable.ic_common_placeholder_l).into(coverIV);
            // A comic without a topic shows an empty topic title.
            topicTitleTV.setText(comic.getTopic() == null ? "" : comic.getTopic().getTitle());
            comicTitleTV.setText(comic.getTitle());
            comicCommentTV.setText(UIUtil.formatChineseCountUnit(comic.getComments_count()));
            comicLikesTV.setText(UIUtil.formatChineseCountUnit((long) comic.getLikes_count()));
            comicLikeIcon.setImageResource(comic.is_liked() ? R.drawable.ic_home_praise_pressed : R.drawable.ic_home_praise_normal);
        }

        @Override
        public void onClick(View v) {
            // The header row comes first, so the list index is one less than the position.
            int index = getAdapterPosition() - 1;
            // NO_POSITION (-1) gives an index of -2 and is dropped here, as is a row already
            // removed from the list.
            if (index < 0 || index >= comics.size()) {
                return;
            }
            Comic comic = comics.get(index);
            switch (v.getId()) {
                case R.id.comic_all:
                case R.id.topic_title:
                    CommonUtil.openTopic(context, comic.getTopic());
                    break;
                case R.id.cover_image:
                case R.id.comic_title:
                    openComic(comic, index);
                    break;
                case R.id.comic_detail_action_like:
                    // The listener gets the icon and count views so it can update them itself.
                    operationListener.onLikeClick(comic, comicLikeIcon, comicLikesTV, index);
                    break;
                case R.id.comic_detail_action_comment:
                    operationListener.onCommentClick(comic, index);
                    break;
            }
        }
    }

    public interface ComicRefreshListener {

        void onLoadMore();
    }

    public interface ComicOperationListener {

        void onLikeClick(Comic comic, ImageView likeIcon, TextView likeCountView, int index);

        void onCommentClick(Comic comic, int triggerItem);

        void onSwitchTab();
    }
}
