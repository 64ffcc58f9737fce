/*
 * Connects the search-history header holder to its layout. The constructor finds the clear button
 * by id and stores it in the holder, and unbind drops that reference.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class SearchHistoryAdapter$HistoryHeaderViewHolder_ViewBinding<T extends SearchHistoryAdapter.HistoryHeaderViewHolder> implements Unbinder {
    protected T target;

    public SearchHistoryAdapter$HistoryHeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.mBtnClear = (ImageView) Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'mBtnClear'", ImageView.class);
    }

    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already nulled and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnClear = null;
        this.target = null;
    }
}
