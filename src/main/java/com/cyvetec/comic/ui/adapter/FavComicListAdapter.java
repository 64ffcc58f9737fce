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
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.comic.util.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * RecyclerView adapter for the favourite comics; the list passed in is held and modified in place
 * by addData, clear and removeItem, not copied.
 */
public class FavComicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Comic> comics;
    private ListRefreshListener refreshListener;
    private FavComicLongClickListener longClickListener;
    private FavComicClickListener clickListener;
    /**
     * Offset of the last page asked for, so one end of the list asks only once.
     */
    private int page;

    public FavComicListAdapter(Context context, List<Comic> comics, ListRefreshListener refreshListener, FavComicLongClickListener longClickListener, FavComicClickListener clickListener) {
        this.context = context;
        this.comics = comics;
        this.refreshListener = refreshListener;
        this.longClickListener = longClickListener;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_fav_comic, parent, false);
        return new FavComicViewHolder(view);
    }

    /**
     * Asks for more when the second-to-last row binds, and only if the list has grown past the
     * last offset asked for. With 20 comics and page 0, binding row 18 sets page to 20 and calls
     * onLoadMore(20). Rebinding row 18 then asks nothing until more rows arrive. A one-row list
     * never asks.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FavComicViewHolder) holder).bind(position);
        // 加载更多计算
        if (position == getItemCount() - 2 && comics.size() > page) {
            // Recorded before the call, so a rebind while the page loads does not ask again.
            page = comics.size();
            refreshListener.onLoadMore(page);
        }
    }

    @Override
    public int getItemCount() {
        return comics.size();
    }

    /**
     * The host resets this, for example to 0 after a refresh, so the end of the new list asks
     * again. A value at or above the list size stops asking.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void addData(List<Comic> list) {
        // The count is read before the insert, so the notified range covers exactly the new rows.
        int oldItemCount = getItemCount();
        comics.addAll(oldItemCount, list);
        notifyItemRangeInserted(oldItemCount, list.size());
    }

    public void setData(List<Comic> list) {
        comics.clear();
        comics.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        // Read before clearing, because afterwards the count is 0 and no removal would be
        // reported.
        int oldItemCount = getItemCount();
        comics.clear();
        notifyItemRangeRemoved(0, oldItemCount);
    }

    public void removeItem(int position) {
        // Later rows shift up by one. A position out of range throws IndexOutOfBoundsException
        // before anything is notified.
        comics.remove(position);
        notifyItemRemoved(position);
    }

    public Comic getItem(int position) {
        return comics.get(position);
    }

    public class FavComicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.comic_cover)
        ImageView cover;
        @BindView(R.id.comic_title)
        TextView comicTitle;
        @BindView(R.id.topic_title)
        TextView topicTitle;
        @BindView(R.id.comic_update)
        TextView updateTime;

        public FavComicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            Comic comic = comics.get(position);
            // A null entry binds nothing, so a recycled row keeps what it showed before.
            if (comic != null) {
                String url = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.COMIC_ITEM, comic.getCover_image_url());
                Picasso.with(context).load(url).fit().centerCrop()
                        .placeholder(R.drawable.ic_common_placeholder_s_115).into(cover);
                comicTitle.setText(comic.getTitle());
                // A comic without a topic shows an empty topic line.
                topicTitle.setText(comic.getTopic() == null ? "" : comic.getTopic().getTitle());
                updateTime.setText(DateUtil.formatDate(comic.getUpdated_at()));
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is RecyclerView.NO_POSITION (-1) while the row is being
            // removed; it is passed on as is.
            clickListener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows it.
            return longClickListener.onItemLongClick(getAdapterPosition());
        }
    }

    public interface FavComicLongClickListener {
        boolean onItemLongClick(int position);
    }

    public interface FavComicClickListener {
        void onItemClick(int position);
    }
}
