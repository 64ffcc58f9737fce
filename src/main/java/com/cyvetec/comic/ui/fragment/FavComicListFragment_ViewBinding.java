/*
 * Connects FavComicListFragment's three view fields to the views in an inflated layout, and
 * disconnects them. The constructor looks up each id in the source view, requires it to be present
 * and of the given type, and writes it into the target's field. unbind nulls those fields and
 * drops the target, so a second unbind throws.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.MultiSwipeRefreshLayout;

public class FavComicListFragment_ViewBinding<T extends FavComicListFragment> implements Unbinder {
    protected T target;

    public FavComicListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", MultiSwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran. Calling it again throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
