package com.cyvetec.comic.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.Comment;

/**
 * The comic detail list's shared parts: its comment like and favourite callbacks and its
 * load-more row, which the feed detail list reuses.
 */
public class ComicDetailAdapter {

    /**
     * isLike is the state after the tap: true to like, false to unlike.
     */
    public interface CommentLikeListener {
        void onCommentLike(Comment comment, boolean isLike);
    }

    /**
     * favourite is the state after the tap.
     */
    public interface OnFavBtnClickListener {
        void onFavResult(boolean favourite);
    }

    /**
     * The "load more" row at the end of a comment list (layout feed_load_more).
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public View more;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            // Null if the inflated layout has no view with id load_more.
            more = itemView.findViewById(R.id.load_more);
        }
    }
}
