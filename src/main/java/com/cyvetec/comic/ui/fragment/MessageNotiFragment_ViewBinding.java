/*
 * Binds and releases the four views that MessageNotiFragment reads. The constructor looks up each
 * id in the given root view and assigns it to the target's package-visible field, and unbind nulls
 * those fields and drops the target.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class MessageNotiFragment_ViewBinding<T extends MessageNotiFragment>  implements Unbinder {
    protected T target;

    public MessageNotiFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the quoted field name appears in that error.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadFailLayout = Utils.findRequiredViewAsType(source, R.id.load_fail_layout, "field 'mLoadFailLayout'", ImageView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mLoadFailLayout = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
