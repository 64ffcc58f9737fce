/*
 * Shows a pageable list of followed authors in a RecyclerView, with a rounded Picasso avatar,
 * nickname, intro and a badge for users whose isV() is true. The adapter keeps the caller's list
 * by reference and changes it in place on add, clear and remove, so that list must be mutable.
 * Binding the second-to-last row asks for more data, and clicks and long clicks go to the two
 * callbacks.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.comic.util.UIUtil;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class FavAuthorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<User> users;
    private ListRefreshListener refreshListener;
    private FavAuthorLongClickListener longClickListener;
    private FavAuthorClickListener clickListener;
    /**
     * The corner radius is half the 48dp dimension, halved in integer pixels before the float
     * cast: 144px gives 72, and 97px gives 48. A 48dp square avatar is therefore drawn nearly
     * circular even with oval(false).
     */
    private Transformation transformation = new RoundedTransformationBuilder()
            .borderWidthDp(1.0f)
            .borderColor(UIUtil.getColor(R.color.color_10000000))
            .cornerRadius((float) (UIUtil.getDimensionPixelSize(R.dimen.dimens_48dp) / 2)).oval(false)
            .build();

    public FavAuthorListAdapter(Context context, List<User> users, ListRefreshListener refreshListener, FavAuthorLongClickListener longClickListener, FavAuthorClickListener clickListener) {
        this.context = context;
        this.users = users;
        this.refreshListener = refreshListener;
        this.longClickListener = longClickListener;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_fav_author, parent, false);
        return new FavUserViewHolder(view, longClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavUserViewHolder userViewHolder = (FavUserViewHolder) holder;
        userViewHolder.bind(position);
        // 加载更多计算
        if (position == getItemCount() - 2) {
            refreshListener.onLoadMore(users.size());
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void addUsers(List<User> users) {
        // The old count is both the insert index and the start of the notified range, so new users
        // go at the end: 20 existing plus 10 new inserts at 20 and notifies rows 20 to 29.
        int oldItemCount = getItemCount();
        this.users.addAll(oldItemCount, users);
        notifyItemRangeInserted(oldItemCount, users.size());
    }

    public void clear() {
        // Read before clearing, because afterwards getItemCount() returns zero and the removed
        // range would be empty.
        int oldItemCount = getItemCount();
        users.clear();
        notifyItemRangeRemoved(0, oldItemCount);
    }

    public void removeUser(int position) {
        users.remove(position);
        notifyItemRemoved(position);
    }

    public void setUsers(List<User> users) {
        // The list is assigned, not copied, so later changes the caller makes to it show up in the
        // adapter; every row is rebound.
        this.users = users;
        notifyDataSetChanged();
    }

    public User getUser(int position) {
        return users.get(position);
    }

    public class FavUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.detail_comic_avatar)
        ImageView authorAvatar;

        @BindView(R.id.user_v_layout)
        ImageView vLayout;

        @BindView(R.id.author_name)
        TextView authorName;

        @BindView(R.id.author_topic_name)
        TextView uInfoView;

        /**
         * Row index and user are saved at bind time; onClick reports these, while onLongClick asks
         * for the current layout position.
         */
        int position;
        User user;

        FavAuthorLongClickListener longClickListener;

        public FavUserViewHolder(View itemView, FavAuthorLongClickListener longClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.longClickListener = longClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            itemView.setLongClickable(true);
        }

        public void bind(int position){
            this.position = position;
            user = users.get(position);
            // A null entry skips every view update for this row.
            if (user != null) {
                Picasso
                        .with(context)
                        .load(user.getAvatar_url())
                        .placeholder(R.drawable.ic_personal_headportrait)
                        .transform(transformation)
                        .priority(Picasso.Priority.HIGH)
                        .fit()
                        .centerInside().into(authorAvatar);

                // Both branches set the colour and the badge visibility, so a recycled row never
                // keeps the styling of the user bound before.
                if (user.isV()) {
                    authorName.setTextColor(UIUtil.getColor(R.color.color_E77018));
                    vLayout.setVisibility(View.VISIBLE);
                } else {
                    authorName.setTextColor(UIUtil.getColor(R.color.color_G0));
                    vLayout.setVisibility(View.GONE);
                }

                authorName.setText(user.getNickname());
                uInfoView.setText(user.getUintro());

            }
        }

        @Override
        public void onClick(View v) {
            clickListener.onAuthorClick(position, user);
        }

        @Override
        public boolean onLongClick(View v) {
            // The listener's result decides whether the long press is consumed; true stops Android
            // from also delivering a click.
            return longClickListener.onAuthorLongClick(getLayoutPosition());
        }
    }

    public interface FavAuthorLongClickListener {
        boolean onAuthorLongClick(int position);
    }

    public interface FavAuthorClickListener {
        void onAuthorClick(int position, User user);
    }
}
