/*
 * Drives an author search screen that shows one of two lists, chosen by viewMode. In history mode
 * it lists past search strings, each with a delete icon, plus a final row that clears them all. In
 * search result mode it lists matched users with avatar, badge, intro and a follow button.
 * setSearchResults switches to result mode, appendUsers adds later pages, and binding the
 * second-to-last result asks DataLoadListener for more. Follow state is updated from outside
 * through markFollowing or setFollowing, and taps go to ItemClickListener, AuthorAttentionListener
 * or straight into navigation.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.TopicListActivity;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadAuthorHomePageModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class SearchAuthorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HISTORY = 1002;
    private static final int VIEW_TYPE_CLEAR = 1004;
    private static final int VIEW_TYPE_SEARCH_RESULT = 1003;
    public Context context;
    /**
     * Search strings shown in history mode; a null or empty list gives zero rows, so no clear row
     * appears either.
     */
    List<String> history;
    List<User> users;
    private Transformation transformation;
    private AuthorAttentionListener attentionListener;
    private DataLoadListener dataLoadListener;
    private ItemClickListener itemClickListener;

    /**
     * Starts in history mode; only setSearchResults changes it, and nothing here switches back.
     */
    private VIEW_MODE viewMode = VIEW_MODE.HISTORY_MODE;

    enum VIEW_MODE {
        HISTORY_MODE,
        SEARCH_RESULT_MODE
    }

    public SearchAuthorsAdapter(Context context, AuthorAttentionListener attentionListener, DataLoadListener dataLoadListener, ItemClickListener itemClickListener) {
        this.context = context;
        this.attentionListener = attentionListener;
        this.dataLoadListener = dataLoadListener;
        this.itemClickListener = itemClickListener;
        // One rounded-corner transformation is shared by every avatar load: a 1 dp border in
        // color_10000000 and a radius of half the dimens_48dp size, so 96 px gives a 48 px radius.
        this.transformation = new RoundedTransformationBuilder()
                .borderWidthDp(1.0F)
                .borderColor(UIUtil.getColor(R.color.color_10000000))
                .cornerRadius((float) (UIUtil.getDimensionPixelSize(R.dimen.dimens_48dp) / 2))
                .oval(false)
                .build();
    }

    public void setSearchResults(List<User> users) {
        // The old list is emptied before the reference is replaced, so passing the list object
        // already held leaves the adapter with no results.
        this.viewMode = VIEW_MODE.SEARCH_RESULT_MODE;
        if (this.users != null) {
            this.users.clear();
        }
        this.users = users;
        notifyDataSetChanged();
    }

    public void appendUsers(List<User> users) {
        // Needs a non-null list from setSearchResults first: in result mode getItemCount equals
        // users.size(), so with 20 users and 10 new ones they land at index 20 and
        // notifyItemRangeInserted(20, 10) is sent.
        int oldSize = getItemCount();
        this.users.addAll(oldSize, users);
        int newSize = users.size();
        notifyItemRangeInserted(oldSize, newSize);
    }

    /**
     * Marks only the first user with this id and refreshes the whole list; setFollowing instead
     * updates every match, skips ids of zero or below, and refreshes just the changed rows.
     */
    public void markFollowing(long userId) {
        if (users != null) {
            for (User user : users) {
                if (user.getId() == userId) {
                    user.setFollowing(true);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemView = null;
        // VIEW_TYPE_SEARCH_RESULT has no case of its own and reaches the author layout through
        // default.
        switch (viewType) {
            case VIEW_TYPE_HISTORY:
                itemView = new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.search_history_item_view, parent, false));
                break;
            case VIEW_TYPE_CLEAR:
                itemView = new ClearViewHolder(LayoutInflater.from(context).inflate(R.layout.view_clear, parent, false));
                break;
            default:
                itemView = new FavAuthorViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_fav_author, parent, false));
                break;
        }
        return itemView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (viewMode == VIEW_MODE.HISTORY_MODE) {
            // With three history entries, positions 0 to 2 are entries and position 3 is the clear
            // row, matching getItemViewType.
            if (position >= 0 && position < history.size()) {
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
                historyViewHolder.mHistoryItemTv.setText(history.get(position));
                // Both click handlers keep the position given at bind time; each removal or clear
                // calls notifyDataSetChanged, which rebinds the rows with their new positions.
                historyViewHolder.mHistoryDelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        history.remove(position);
                        notifyDataSetChanged();
                    }
                });
                historyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens TopicListActivity with the stored search string.
                        TopicListActivity.launch(context, 4, history.get(position), "", -1, "");
                    }
                });
            } else {
                // the row after the history entries clears the whole history
                ClearViewHolder clearViewHolder = (ClearViewHolder) holder;
                clearViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        history.clear();
                        notifyDataSetChanged();
                    }
                });
            }
        } else if (viewMode == VIEW_MODE.SEARCH_RESULT_MODE) {
            ((FavAuthorViewHolder) holder).bind(users.get(position));
            // request more results shortly before the end is reached
            if (users != null && dataLoadListener != null && position == getItemCount() - 2) {
                // With 20 users this fires while position 18 is bound and passes 20, the count
                // already held; a single-user list never triggers it because no position equals
                // -1.
                dataLoadListener.onDataLoaded(users.size());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (viewMode) {
            case HISTORY_MODE:
                return position < history.size() ? VIEW_TYPE_HISTORY : VIEW_TYPE_CLEAR;
            case SEARCH_RESULT_MODE:
                return VIEW_TYPE_SEARCH_RESULT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        switch (viewMode) {
            case HISTORY_MODE:
                // One extra row is added for the clear action, but only when there is at least one
                // entry: 3 entries give 4 rows, none give 0.
                return history != null && history.size() > 0 ? history.size() + 1 : 0;
            case SEARCH_RESULT_MODE:
                return users != null ? users.size() : 0;
        }
        return 0;
    }

    public void setFollowing(long userId, boolean isFollowing) {
        if (userId > 0 && users != null) {
            for (int i = 0; i < users.size(); i++) {
                User user = users.get(i);
                if (user != null && userId == user.getId()) {
                    user.setFollowing(isFollowing);
                    notifyItemChanged(i);
                }
            }
        }
    }

    public void clearSearchResults() {
        // The mode stays on search results, so the list shows zero rows rather than going back to
        // history.
        if (users != null) users.clear();
        notifyDataSetChanged();
    }

    public interface AuthorAttentionListener {
        void onAttentionClick(User user);
    }

    public interface DataLoadListener {
        void onDataLoaded(int pos);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Row for one history string; the adapter sets its click handlers on each bind.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_history_item_tv)
        TextView mHistoryItemTv;

        @BindView(R.id.search_history_item_del)
        ImageView mHistoryDelTv;

        public HistoryViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }

    public class FavAuthorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_view)
        RelativeLayout favItemView;

        @BindView(R.id.detail_comic_avatar)
        ImageView authorAvatar;

        @BindView(R.id.user_v_layout)
        ImageView vLayout;

        @BindView(R.id.author_name)
        TextView authorName;

        @BindView(R.id.author_topic_name)
        TextView uInfoView;

        @BindView(R.id.btn_fav)
        ImageView favAuthorBtn;

        /**
         * The user from the latest non-null bind, kept so onClick acts on the row's current user;
         * null until then.
         */
        private User user;

        public FavAuthorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            favItemView.setOnClickListener(this);
            favAuthorBtn.setOnClickListener(this);
            favAuthorBtn.setVisibility(View.VISIBLE);
        }

        public void bind(User user) {
            if (user != null) {
                this.user = user;
                Picasso.with(context)
                        .load(user.getAvatar_url())
                        .placeholder(R.drawable.ic_personal_headportrait)
                        .transform(transformation)
                        .priority(Picasso.Priority.HIGH)
                        .fit()
                        .centerInside()
                        .into(authorAvatar);

                // When isV is true the name turns color_E77018 and the badge shows; otherwise only
                // the badge is hidden.
                if (user.isV()) {
                    authorName.setTextColor(UIUtil.getColor(R.color.color_E77018));
                    vLayout.setVisibility(View.VISIBLE);
                } else {
                    vLayout.setVisibility(View.GONE);
                }

                // When logged out, the follow button always shows; when logged in, it hides for
                // users already followed and for the id UserUtil.isCurrentUser accepts.
                if (UserUtil.isLoggedIn(context)) {
                    if (user.isFollowing() || UserUtil.isCurrentUser(this.user.getId())) {
                        favAuthorBtn.setVisibility(View.GONE);
                    } else {
                        favAuthorBtn.setVisibility(View.VISIBLE);
                        favAuthorBtn.setBackgroundResource(R.drawable.ic_subscribe_button_normal);
                    }
                } else {
                    favAuthorBtn.setVisibility(View.VISIBLE);
                    favAuthorBtn.setBackgroundResource(R.drawable.ic_subscribe_button_normal);
                }
                authorName.setText(user.getNickname());
                uInfoView.setText(user.getUintro());
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_view: {
                    if (itemClickListener != null) {
                        // The layout position, not the adapter position, goes both to the listener
                        // and to the tracking model.
                        int pos = getLayoutPosition();
                        itemClickListener.onItemClick(pos);
                    }

                    // Fills the ReadAuthorHomePage tracking model with the source page name and
                    // row position, plus the author id and nickname when a user is bound, before
                    // opening the home page.
                    ReadAuthorHomePageModel readAuthorHomePageModel = KKTrackAgent.getInstance().getModel(EventType.ReadAuthorHomePage);
                    readAuthorHomePageModel.TriggerPage = "SearchPage";
                    readAuthorHomePageModel.TriggerOrderNumber = getLayoutPosition();
                    if (user != null) {
                        readAuthorHomePageModel.AuthorID = user.getId();
                        readAuthorHomePageModel.NickName = user.getNickname();
                    }
                    CommonUtil.openUserHomePage(context, user);
                    break;
                }
                case R.id.btn_fav: {
                    // Follow taps are dropped when no listener was given or no user has been bound
                    // yet.
                    if (attentionListener != null && user != null) {
                        attentionListener.onAttentionClick(user);
                    }
                    break;
                }
            }
        }
    }

    public class ClearViewHolder extends RecyclerView.ViewHolder {
        /**
         * The clear row binds no fields; onBindViewHolder sets its click handler.
         */
        public ClearViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
