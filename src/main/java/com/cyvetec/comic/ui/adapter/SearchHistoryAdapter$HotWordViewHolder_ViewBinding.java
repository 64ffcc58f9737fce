/*
 * Wires the hot-word row holder to its layout. The constructor finds the refresh button, the flow
 * layout that holds the word chips and the load-failure panel by id and assigns them to the
 * holder. Unbind clears all three and the target.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.FlowLayout;

public class SearchHistoryAdapter$HotWordViewHolder_ViewBinding<T extends SearchHistoryAdapter.HotWordViewHolder> implements Unbinder {
    protected T target;

    public SearchHistoryAdapter$HotWordViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.mBtnRefresh = (ImageView) Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'mBtnRefresh'", ImageView.class);
        target.mLayoutHotWords = (FlowLayout) Utils.findRequiredViewAsType(source, R.id.layout_hot_words, "field 'mLayoutHotWords'", FlowLayout.class);
        // The failure panel is only shown or hidden, so it is fetched as a plain View with no type
        // check.
        target.mLayoutLoadFailed = Utils.findRequiredView(source, R.id.layout_load_failed, "field 'mLayoutLoadFailed'");
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnRefresh = null;
        target.mLayoutHotWords = null;
        target.mLayoutLoadFailed = null;
        this.target = null;
    }
}
