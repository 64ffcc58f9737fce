/*
 * Fills a search-history row holder's text field and delete-icon field from the inflated row by
 * id. On unbind it nulls both fields and its own target, so the holder no longer keeps the views.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class SearchHistoryAdapter$HistoryViewHolder_ViewBinding<T extends SearchHistoryAdapter.HistoryViewHolder> implements Unbinder {
    protected T target;

    public SearchHistoryAdapter$HistoryViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent from the row layout, so a missing view fails when
        // the holder is built, not at first use.
        target.mHistoryItemTv = (TextView) Utils.findRequiredViewAsType(source, R.id.search_history_item_tv, "field 'mHistoryItemTv'", TextView.class);
        target.mHistoryDelTv = (ImageView) Utils.findRequiredViewAsType(source, R.id.search_history_item_del, "field 'mHistoryDelTv'", ImageView.class);
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mHistoryItemTv = null;
        target.mHistoryDelTv = null;
        this.target = null;
    }
}
